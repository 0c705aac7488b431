package app.ui;

/**
 * Quote of one leg built by QuoteBuilder: the maturity symbol, its price, and whether the price
 * was derived from a volatility (BaseQuote passes that on when it looks up the outright).
 */
final class LegQuote {
	private final String symbol;
	private final double price;
	/**
	 * Records only how the price was derived. The price held is the same either way, and nothing
	 * here can change after construction.
	 */
	private final boolean volatility;

	LegQuote(String symbol, double price, boolean volatility) {
		this.symbol = symbol;
		this.price = price;
		this.volatility = volatility;
	}

	public final String getSymbol() {
		return symbol;
	}

	public final double getPrice() {
		return price;
	}

	public final boolean hasVolatility() {
		return volatility;
	}
}
