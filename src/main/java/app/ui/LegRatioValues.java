/*
 * Gives, for each leg index, the strategy rule's leg ratio, widened to a double and boxed.
 */
package app.ui;

final class LegRatioValues implements ValueProvider 
{
	private RuleLegSeries s;
	
	LegRatioValues(RuleLegSeries ruleLegSeries) 
	{
		this.s = ruleLegSeries;
	}
	
	@Override
	public final Object valueAt(int index) 
	{
		return (double)s.rule.getLegs()[index].getRatio();
	}
}
