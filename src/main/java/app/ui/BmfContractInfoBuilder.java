/*
 * Ties the shared contract-info building to the BMF licsym and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class BmfContractInfoBuilder extends AbstractContractInfoBuilder {

	/*
	 * CONSTRUCTOR
	 */

	public BmfContractInfoBuilder() {
		super(ExchangeLicsym.BMF);
	}

}
