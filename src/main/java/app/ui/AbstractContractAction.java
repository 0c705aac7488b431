package app.ui;

import java.util.Collection;

/**
 * Base action with a required visible-text name; batches go leg by leg.
 */
public abstract class AbstractContractAction implements ContractAction {

	private final String name;
	
	public AbstractContractAction(final String name) {
		super();
		AppUtils.requireVisibleText(name);
		this.name = name;
	}
	
	@Override
	public final String getName() {
		return name;
	}
	
	@Override
	public final boolean handleContracts(final Collection ci) {
		// Unchecked cast; any element that is not a Contract throws ClassCastException.
		for (Contract c : (Collection<Contract>)ci) {
			handleContract(c);
		}
		return false;
	}
	
}
