package app.ui;

/**
 * For each rule leg, the first character of its type.
 */
final class LegTypeValues2 implements ValueProvider 
{
	private RuleLegSeries s;
	
	LegTypeValues2(RuleLegSeries ruleLegSeries)
	{
		s = ruleLegSeries;
	}
	
	@Override
	public final Object valueAt(int index) 
	{
		// first character of the leg type, or '\0' when there is none
		String str = s.rule.getLegs()[index].getType();
		// A null or blank type gives '\0', which then matches only a '\0' from the other series.
		char c = Values.isNotBlank(str)?str.charAt(0): 0;
		return c;
	}
}
