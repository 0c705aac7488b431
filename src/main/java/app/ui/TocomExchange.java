/*
 * Fixes AbstractContractInfoBuilder to ExchangeLicsym.TOCOM and adds no behaviour of its own.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class TocomExchange extends AbstractContractInfoBuilder {
	public TocomExchange() {
		super(ExchangeLicsym.TOCOM);
	}
}
