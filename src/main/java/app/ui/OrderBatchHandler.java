/*
 * Receives the message batch that ResultDispatcher resolves.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public interface OrderBatchHandler {
	void handle(V5DecodedMessage[] messages);
}
