package app.ui;

/**
 * A view that accepts orders dropped onto it.
 */
public interface OrderReceiver {

	/**
	 * Takes the dropped orders.
	 */
	void receive(OrderNode[] orders);
}
