/*
 * Orders maturity codes by elapsed months: 12 times the year-prefix difference plus the month-code
 * index difference. If the prefixes differ by 1 and the month indexes are 2 and 11, the result is
 * 12 + 2 − 11 = 3. A start of "3M+" makes direction GREATER and limits accepted items to future
 * contracts. Any other start accepts every item and takes its direction from the numeric
 * comparison in StringComparator.
 */
package app.ui;

public final class MonthComparator extends StringComparator {
	public MonthComparator(String start, String end) {
		super(start, end);
	}
	/**
	 * Only direction reaches this String overload; compare goes through compareMonths instead.
	 */
	protected final int compareValues(String startValue, String endValue) {
		if (startValue.equals("3M+"))
			return Comparison.GREATER ;
		return super.compareValues(startValue, endValue);
	}
	private boolean acceptsMonth(String item) {
		return start.equals("3M+") ? ContractUtil.isFutureContract(item) : super.accepts(item);
	}
	private int compareMonths(String item1, String item2) {
		String start=item1;
		String end=item2;
		return 12 * (ContractUtil.parseYearPrefix(start) - ContractUtil.parseYearPrefix(end))
				+ ContractUtil.monthCodeIndex(start) - ContractUtil.monthCodeIndex(end);
	}
	@Override
	public final int compareValues(Comparable item1, Comparable item2) {
		return compareMonths((String)item1, (String)item2);
	}	
	@Override
	public final boolean accepts(Comparable item) {
		return acceptsMonth((String) item);
	}
	@Override
	public final boolean accepts(Object item) {
		return acceptsMonth((String)item);
	}
	@Override
	public final int compare(Object item1, Object item2) {
		return compareMonths((String)item1, (String) item2);
	}
}
