/*
 * A named action run on one contract or on a collection of contracts.
 */
package app.ui;

import java.util.Collection;

public interface ContractAction {

	String getName();
	
	boolean handleContract(Contract contractLeg);
	
	boolean handleContracts(Collection ci);
	
}
