/*
 * A quote that takes the volatility leg's symbol from the LegView's leg name instead of a maturity
 * list; every other leg behaves as in the wrapped BaseQuote.
 */
package app.ui;

final class OverriddenQuote extends QuoteView {
	private LegView source;

	OverriddenQuote(QuoteBuilder base, BaseQuote quote, LegView source) {
		super(quote);
		this.source = source;
	}

	@Override
	public final String symbolAt(int index) {
		if (isVolatilityLeg(index))
			return source.getLegName(index);
		return super.symbolAt(index);
	}
}
