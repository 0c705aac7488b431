/*
 * Supplies, for each leg, the maturity list for that leg's type on the legs' instrument.
 */
package app.ui;

final class LegTypeValues implements ValueProvider {
	private StrategyLegs legs;

	LegTypeValues(QuoteBuilder base, StrategyLegs legs) {
		this.legs = legs;
	}

	@Override
	public final Object valueAt(int index) {
		return ValueList.forLegType(legs.instrument(), legs.legType(index));
	}
}
