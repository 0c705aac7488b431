/*
 * A BoundedComparator over strings with two compareValues overloads. The String pair parses both
 * sides as integers and maps the result to a Comparison code; direction applies it to start and
 * end. The Comparable pair is a plain compareTo, used for ordering in compare. So a start of "5"
 * and an end of "12" give SMALLER, even though "5" sorts after "12" as text. accepts always
 * returns true here, and subclasses narrow it.
 */
package app.ui;

public class StringComparator implements BoundedComparator {
	protected final String start ;
	private String end;
	public StringComparator(String start ,String end) {
		this.start=start;
		this.end=end;
	}
	protected int compareValues(String startValue,String endValue) {
		// parseInt throws NumberFormatException for a non-numeric start or end.
		switch (Integer.valueOf(Integer.parseInt(startValue)).compareTo(Integer.valueOf(Integer.parseInt(endValue)))) {		
		case -1: return Comparison.SMALLER; 
		case 0: return Comparison.EQUAL;		
		case 1: return Comparison.GREATER;
		default:throw new IllegalArgumentException();	
		}
	}	
	public static BoundedComparator numericOrder(String start,String end) {
		return new StringComparator(start, end);
	}	
	public static BoundedComparator monthOrder(String start ,String end) {
		return new MonthComparator(start, end);
	}	
	public boolean accepts(Comparable item){
		return true;
	}
	public int compareValues(Comparable item1,Comparable item2){
		return item1.compareTo(item2);
	}
	@Override
	public final int direction() {
		return compareValues(start, end);
	}
	@Override
	public boolean accepts(Object item) {
		return accepts((Comparable) item);
	}
	@Override
	public int compare(Object item1, Object item2) {
		return compareValues((Comparable)item1, (Comparable) item2);
	}
}
