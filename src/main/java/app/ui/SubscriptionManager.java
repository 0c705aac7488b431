/*
 * Contract for linking keys to listeners, sending subscribe and unsubscribe requests, delivering
 * messages by key and resending every subscription.
 */
package app.ui;

import java.io.IOException;
import java.rmi.RemoteException;

public interface SubscriptionManager
{
	void subscribe(Object executionId, Object listener) throws IOException, InterruptedException;

	void unsubscribe(Object executionId, Object listener) throws IOException, InterruptedException;

	void unsubscribeAll(Object listener) throws IOException, InterruptedException;

	void broadcast(Object msg) throws RemoteException;

	void resubscribeAll();
}
