/*
 * Fixes AbstractContractInfoBuilder to ExchangeLicsym.TIFFC and adds no behaviour of its own.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class TiffcExchange extends AbstractContractInfoBuilder {
	public TiffcExchange() {
		super(ExchangeLicsym.TIFFC);
	}
}
