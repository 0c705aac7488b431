/*
 * Supplies, for each leg, the strike list for that leg's type at the maturity symbol chosen for
 * the same index; ValueSeries then searches these lists.
 */
package app.ui;

import java.util.List;

final class LegStrikeValues implements ValueProvider {
	private StrategyLegs legs;
	private List symbols;

	LegStrikeValues(QuoteBuilder base, StrategyLegs legs, List symbols) {
		this.legs = legs;
		this.symbols = symbols;
	}

	@Override
	public final Object valueAt(int index) {
		return ValueList.forStrikes(legs.instrument(), legs.legType(index), (String) symbols.get(index));
	}
}
