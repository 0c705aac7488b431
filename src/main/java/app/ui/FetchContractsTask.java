/*
 * Task that reads contracts from a ContractTarget, has the owning selector load them as history,
 * then hands them to a ContractAction.
 */
package app.ui;

import java.util.Collection;
import java.util.List;

public final class FetchContractsTask extends BackgroundTask {
	
	private final ContractTarget source;
	private final ContractAction action;
	
	private DictionarySelector owner;
	
	public FetchContractsTask(final DictionarySelector owner, 
			final ContractTarget source,
			final ContractAction action) {
		super();
		this.owner = owner;
		this.source = source;
		this.action = action;
	}
	
	@Override
	public final void onComplete() {
		// A null result does nothing; one contract goes to handleContract unless it is null, more
		// than one go together to handleContracts, and an empty collection is ignored.
		final Collection col = (Collection)awaitResult();
		if (col != null) {
			if (col.size() == 1) {
				for (Contract c : (Collection<Contract>)col) {
					final Contract ci = c;
					if (ci != null) {
						action.handleContract(ci);
					}
				}
			} else if (col.size() > 1) {
				action.handleContracts(col);
			}
		}
	}
	
	@Override
	public final Object compute() {
		List ci = source.getItems();
		if (ci != null) {
			owner.publish(ci);
			return ci;
		} else {
			return null;
		}
	}
	
}
