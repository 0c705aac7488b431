/*
 * Callback that OrderManager.notifyDisconnected runs on each registered listener.
 */
package app.ui;

public interface OrderManagerDisconnectListener {
	public abstract void orderManagerDisconnected();
}
