/*
 * Supplies the contracts a drag starts with; ContractTransferHandler wraps them in a
 * ContractTransferable.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;

public interface ContractSource {
	public GLContract[] getContracts();
}
