/*
 * Concrete selector that runs contract fetches through FetchContractsTask and passes contracts on
 * to a ContractAction.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class DictionarySelector extends AbstractDictionarySelector {

	public DictionarySelector(final TreeContext context) {
		super(context);
	}
	
	@Override
	public final String getName() {
		return "Dictionary Selector";
	}

	@Override
	public final void subscribe(final ContractTarget request,
			final ContractAction action) {
		// A null action skips the fetch entirely.
		if (action != null) {
			new FetchContractsTask(this, request, action).start();
		}
	}
	
	@Override
	public final void applyUpdates(final Contract[] leaves,
			final ContractAction action) {
		if (action != null) {
			// Two or more contracts go as one list to handleContracts; exactly one goes to
			// handleContract, and an empty array throws ArrayIndexOutOfBoundsException at
			// leaves[0].
			if (leaves.length > 1) {
				final List result = new ArrayList(leaves.length);
				for (Contract leaf : leaves) {
					result.add(leaf);
				}
				action.handleContracts(result);
			} else {
				action.handleContract(leaves[0]);
			}
		}
	}
	
}
