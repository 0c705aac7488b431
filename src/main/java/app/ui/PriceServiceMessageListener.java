/*
 * Receives price service session events: connection states are forwarded to the status reporter
 * and mapped to ConnectionState3 values for the connection listener. Incoming bytes are
 * deserialized and price service replies have their payload queued through PriceProcessor.enqueue;
 * any other message is logged and dropped.
 */
package app.ui;

import com.caldalix.valdilator.common.message.external.app.priceservice.TransportMesasgePriceServiceReply;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class PriceServiceMessageListener implements SessionDataListener {

	private static final Logger logger = LoggerFactory.getLogger(PriceServiceMessageListener.class);
	
	private final ConnectionStateListener connectionStatus;

	private final MessageSerializer codec;

	private final PriceProcessor handler;

	private final SessionStatusListener stateMonitor;

	PriceServiceMessageListener(ConnectionStateListener connectionStatus, PriceReceiverAdapter priceReceiver, PriceProcessor handler, SerializerFactory serializerFactory) {
		// Null arguments fail here, before any field is set.
		AppUtils.requireNonNull(connectionStatus);
		AppUtils.requireNonNull(priceReceiver);
		AppUtils.requireNonNull(handler);
		this.connectionStatus = connectionStatus;
		this.codec = serializerFactory.createSerializer(true);
		this.handler = handler;
		// Every state change also goes to a reporter for the price service.
		this.stateMonitor = new ServiceStatusReporter(ServiceType.PRICE_SERVICE);
	}
	
	@Override
	public void onStatusChanged(ConnectionState2 oldState, ConnectionState2 newState) {
		stateMonitor.onStatusChanged(oldState, newState);
		// A state not listed here reaches only the reporter.
		switch (newState) {
		case PHYSICAL_CONNECTED: 
			connectionStatus.onStateChanged(ConnectionState3.PHYSICALLY_CONNECTED);
			break;
		case LOGICAL_CONNECTED: 
			connectionStatus.onStateChanged(ConnectionState3.LOGICALLY_CONNECTED);
			break;
		case LOGICAL_DISCONNECTED: 
			connectionStatus.onStateChanged(ConnectionState3.LOGICALLY_DISCONNECTED);
			break;
		case PHYSICAL_DISCONNECTED: 
		    // A physical drop reports a logical disconnect first, then the physical one, so
		    // listeners see both states in that order.
		    connectionStatus.onStateChanged(ConnectionState3.LOGICALLY_DISCONNECTED);
			connectionStatus.onStateChanged(ConnectionState3.PHYSICALLY_DISCONNECTED);
		}
	}

	@Override
	public void onData(byte[] data) 
	{
		WireMessage message = this.codec.deserialize(data);
		
		if (message instanceof TransportMesasgePriceServiceReply) {
			TransportMesasgePriceServiceReply priceServiceReply = (TransportMesasgePriceServiceReply) message;
			Object obj = priceServiceReply.getObj();
			// The reply's payload is queued through the static PriceProcessor.enqueue.
			PriceProcessor.enqueue(obj);
		} else {
			// Unknown message types are logged and discarded; nothing is thrown to the session.
			logger.error("unknown message: " + message);			
		}			
	}



}
