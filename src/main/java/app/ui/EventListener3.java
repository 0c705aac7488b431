package app.ui;

/**
 * Receives order events; implementations are called once for each delivered event.
 */
public interface EventListener3 {

	/**
	 * This method is invoked when an event is received
	 *
	 * @param event an event description
	 */
	void onEvent(OrderEvent event);
}
