/*
 * Callback given the ContractAction that was chosen.
 */
package app.ui;

public interface SelectionListener2 {
	
	void accept(ContractAction action);
	
}
