/*
 * Supplies a tab's event and fill lists, clears events, and names it.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import java.rmi.RemoteException;

public interface OrderDataSource
{
	EventList getEvents() throws RemoteException;

	EventList getFills();
	
	void clearEvents();

	String getTitle();
}
