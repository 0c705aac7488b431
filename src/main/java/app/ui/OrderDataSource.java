package app.ui;

import ca.odell.glazedlists.EventList;

import java.rmi.RemoteException;

public interface OrderDataSource
{
	/**
	 * Reading the list can fail remotely.
	 */
	EventList getEventList() throws RemoteException;

	EventList getFilteredEventList();
	
	void refresh();

	String getTitle();
}
