/*
 * Receives a request to refresh through onRefresh.
 */
package app.ui;

public interface Refreshable
{
	public void onRefresh();
}
