package app.ui;

/**
 * Receives the result of an order request.
 */
public interface ResultHandler
{

	public void handle(OrderResult result);
}
