/*
 * Turns decoded exchange messages into UI events. Order-refresh replies to strategy creation
 * become CreateMarketEvents, and replies to price or cross requests become RfqEvents. Each is
 * built only when the record carries a symbol in field 5 and names this session's server. Any
 * other message gives null, so callers must check. Static helpers build order update and delete
 * events.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.RejectTextLookup;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.caldalix.sclib.codec.Record;

public final class OrderEventFactory {

    public final OrderEvent createOrderEvent(V5DecodedMessage message) {
		if (SleOrderMessages.isStrategyCreation(message)
				&& message.getType() == MessageType3.ORDER_REFRESH) {

			final Record record = message.getFirstField();

			final int tag17 = 5;

			final String symbol = AppUtils.getStringFieldOrDefault(record,
					tag17, null);

			if (!Values.isNotBlank(symbol)) {
				return null;
			}

			if (!isOwnSession(record)) {
				return null;
			}

            final RejectTextLookup rejectTextLookup = RejectTextLookup.getInstance();
            // This text becomes the event's error; a null result marks the create-market request
            // as successful.
            final String errorMessage = rejectTextLookup.buildRejectTextFromRecord(record);

			final GLContract contract = AppUtils.readContract(record);

			OrderEvent event = new CreateMarketEvent(contract, symbol, errorMessage);

			return event;
		}

		return null;
    }

    public final OrderEvent createRfqEvent(V5DecodedMessage message) {
        if (SleOrderMessages.isPriceOrCrossRequest(message)
                && message.getType() == MessageType3.ORDER_REFRESH) {
            final Record record = message.getFirstField();
            final int tag17 = 5;

            final String symbol = AppUtils.getStringFieldOrDefault(record, tag17, null);

            if (!Values.isNotBlank(symbol)) {
                return null;
            }

            if (!isOwnSession(record)) {
                return null;
            }

            // Field 33 holds the integer code that is mapped to the RFQ message type, which
            // RfqEvent requires to be visible text.
            final String msgType = CreateRFQ.getMsgType(record.getInt(33));
            final String text = RejectTextLookup.getInstance().buildRejectTextFromRecord(record);

            OrderEvent event = new RfqEvent(msgType, text);
            return event;
        }
        return null;
    }

    private static boolean isOwnSession(final Record record) {
        // Field 995 carries the trader the create-market and price requests name (the server
        // name); a comparison that is null on both sides still matches.
        return Values.equalsNullSafe(record.getString(995), ContextHolder.getContext().getServerName());
    }

	public static OrderEvent createOrderUpdate(OrderNode info) {
		// The change type is derived from the node's order state.
		OrderUpdateEvent2 event = new OrderUpdateEvent2(info);
		return event;
	}

	/**
	 * Removes the order from the registry as a side effect, and returns null when no order is
	 * stored under the key.
	 */
	public static OrderEvent createDeleteEvent(OrderRegistry orderRegistry, String key) {
		return orderRegistry.removeOrder(key)
				.map(order -> new OrderUpdateEvent2(ChangeType.DELETE, order))
				.orElse(null);
	}
}
