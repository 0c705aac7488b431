/*
 * Fixes AbstractContractInfoBuilder to ExchangeLicsym.WSE and adds no behaviour of its own.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class WseExchange extends AbstractContractInfoBuilder {
	public WseExchange() {
		super(ExchangeLicsym.WSE);
	}
}
