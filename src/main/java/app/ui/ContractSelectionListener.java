/*
 * Callback fired by ContractField with each selected contract.
 */
package app.ui;

public interface ContractSelectionListener {
	public void onContractSelected(Contract contract);
}
