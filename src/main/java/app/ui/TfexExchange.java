/*
 * Fixes AbstractContractInfoBuilder to ExchangeLicsym.TFEX and adds no behaviour of its own.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class TfexExchange extends AbstractContractInfoBuilder {
	public TfexExchange() {
		super(ExchangeLicsym.TFEX);
	}
}
