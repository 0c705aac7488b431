package app.ui;

/**
 * Takes something to refresh when the handler's state changes.
 */
public interface ResultHandler
{

	public void handle(Refreshable4 result);
}
