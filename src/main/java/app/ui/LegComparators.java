/*
 * Hands out each leg's strike comparator as that leg's key, so a ValueSeries searches the strike
 * lists with it.
 */
package app.ui;

final class LegComparators extends BaseLegContainer {
	private StrategyLegs legs;
	
	LegComparators(StrategyLegs base,StrategyLegs legs) {
		super(base);
		this.legs=legs;
	}
	
	@Override
	public final BoundedComparator getLeg(int index) {
		return legs.strikeComparator(index);
	}
}
