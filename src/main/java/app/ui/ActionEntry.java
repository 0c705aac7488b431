/*
 * Pairs a ContractAction with the InstrumentSource it belongs to, and shows and sorts by the
 * action's name.
 */
package app.ui;

public final class ActionEntry implements Comparable {

	private final ContractAction action;
	private final InstrumentSource info;
	
	public ActionEntry(final ContractAction action,
			final InstrumentSource info) {
		super();
		this.action = action;
		this.info = info;
	}

	public final String getName() {
		return action.getName();
	}
	
	public final ContractAction getAction() {
		return action;
	}
	
	public final InstrumentSource getInfo() {
		return info;
	}
	
	@Override
	public final String toString() {
		return getName();
	}
	
	@Override
	public final int compareTo(final Object other) {
		// Comparing with anything but an ActionEntry throws ClassCastException; names order
		// case-insensitively, so "alpha" sorts before "Beta".
		final ActionEntry o = (ActionEntry)other;
		return getName().compareToIgnoreCase(o.getName());
	}
	
}
