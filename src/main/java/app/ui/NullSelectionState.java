/*
 * Status source for when nothing is selected: it reports disconnected and has no session, so
 * getSession must not be called on it.
 */
package app.ui;

public final class NullSelectionState implements StatusSource {
	
	/** {@inheritDoc} */
	public final boolean isConnected() {
	  return false;
	}
	/** {@inheritDoc} */
	public final OrderCache getSession() {
		throw new IllegalArgumentException("should not be called on this class");
	}

}
