/*
 * Fixes AbstractContractInfoBuilder to ExchangeLicsym.TDEXP and adds no behaviour of its own.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class TdexpExchange extends AbstractContractInfoBuilder {
	public TdexpExchange() {
		super(ExchangeLicsym.TDEXP);
	}
}
