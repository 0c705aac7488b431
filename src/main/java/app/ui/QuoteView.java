/*
 * Rebuilds a BaseQuote from another quote's offset, legs and items; the new quote shares the same
 * items list.
 */
package app.ui;

public class  QuoteView extends BaseQuote {
	public QuoteView(BaseQuote quote) {
		super(quote.offset,quote.legs,quote.items);
	}
}
