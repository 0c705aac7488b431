/*
 * Gives, for each leg index, the side of the strategy rule's leg at that index.
 */
package app.ui;

final class LegSideValues implements ValueProvider 
{
	private RuleLegSeries s;
	
	LegSideValues(RuleLegSeries ruleLegSeries) 
	{
		this.s = ruleLegSeries;
	}
	
	@Override
	public final Object valueAt(int index) 
	{
		return s.rule.getLegs()[index].getSide();
	}
}
