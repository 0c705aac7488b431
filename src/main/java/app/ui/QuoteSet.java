/*
 * A read-only, leg-by-leg view of a quote: contract, side, ratio and price for each index, plus
 * the leg count.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

public interface QuoteSet {
	Contract contractAt(int index);
	BuySell sideAt(int index);
	double ratioAt(int index);
	double priceAt(int index);
	int legCount();
}
