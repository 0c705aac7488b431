/*
 * Ties the shared contract-info building to the BDM licsym and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class BdmContractInfoBuilder extends AbstractContractInfoBuilder {

	/*
	 * CONSTRUCTOR
	 */

	public BdmContractInfoBuilder() {
		super(ExchangeLicsym.BDM);
	}

}
