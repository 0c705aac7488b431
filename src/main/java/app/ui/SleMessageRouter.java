/*
 * Routes decoded order-book replies and order refreshes to an SleListener while keeping two
 * stores: order messages keyed by order key and execution messages keyed by execution key.
 * processMessage notifies the listener, takes one branch by message category that may update the
 * order store, and then handles fill reports separately in both stores. queryMessages drains both
 * stores for a session ref into a sink.
 */
package app.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderStatusParser;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.RejectTextLookup;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.order.OmsEventUtil;
import com.caldalix.sclib.codec.Record;

public abstract class SleMessageRouter {

  private MessageStore orderIdStore = new OrderIdStore();

  private MessageStore executionStore = new ExecutionKeyStore();

  private static Logger LOG = LoggerFactory.getLogger(SleMessageRouter.class);

  static {
    if (LOG.isDebugEnabled()) {}
  }

  public final SleMessage[] getOrderMessages() {
    return orderIdStore.getMessages();
  }

  public final SleMessage[] getExecutionMessages() {
    return executionStore.getMessages();
  }

  /**
   * Order-store entries for the session go to the sink first, flagged true, then execution
   * entries, flagged false. Both sets are removed from their stores as they are collected.
   */
  public final void queryMessages(String sessionRef, QueryResultSink resultSink) {
    Consumer<Boolean> onQuery =
        matchedMessages -> queryStore(message -> true, matchedMessages, sessionRef, resultSink);
    onQuery.accept(true);
    onQuery.accept(false);
  }

  /**
   * True selects the order store and false the execution store; the same flag tags the results
   * sent to a sink.
   */
  protected final MessageStore selectStore(boolean orderIds) {
    return orderIds ? orderIdStore : executionStore;
  }

  private void queryStore(Predicate<SleMessage> predicate, boolean matched, String sessionRef,
      QueryResultSink resultSink) {
    MessageStore store = selectStore(matched);

    // getMessagesFor removes the returned messages, so with a null sink they are simply discarded.
    List<KeyedMessageRef> messages = store.getMessagesFor(sessionRef);

    if (resultSink != null) {
      resultSink.onResults(matched, messages);
    }

  }

  protected final void processMessage(V5DecodedMessage decodedMessage, SleListener listener) {

    AppUtils.requireNonNull(decodedMessage);

    if (decodedMessage.getType() != MessageType3.ORDER_BOOK_REPLY
        && decodedMessage.getType() != MessageType3.ORDER_REFRESH) {
      return;
    }

    SleMessage message = new SleMessage(decodedMessage);
    Record record = decodedMessage.getFirstField();

    // Every accepted message reaches onOrderMessage, and trade or update messages also reach
    // onRawMessage, before the category branch below runs.
    listener.onOrderMessage(message);

    if (SleOrderMessages.isTradeOrUpdate(decodedMessage)) {
      listener.onRawMessage(decodedMessage);
    }

    if (SleOrderMessages.isStatusReplyType(decodedMessage)) {
      String sessionRef = SleMessageUtils.getRequestSessionRef(message);

      String key = SleMessageUtils.getKeyFromRequest(message);
      // A status reply drains every execution message stored for its session, then drops the order
      // stored under its key, and only then signals that the refresh is complete.
      queryStore(other -> Values.equalsNullSafe(SleMessageUtils.getOrderKey((other.getMessage())),
          key), false, sessionRef, null);

      MessageStore store = selectStore(true);
      QueryResultSink resultSink = null;

      Optional<KeyedMessageRef> optionalMessage = store.removeMessage(key);
      if (resultSink != null) {
        resultSink.onResult(true, optionalMessage);
      }

      listener.onRefreshComplete();
    } else if (SleOrderMessages.isExecutionAck(decodedMessage)) {
      // keyOf throws IllegalArgumentException when the ack carries no order key.
      String key = orderIdStore.keyOf(message);

      SleMessage newMessage;

      // When isMiddleAckCancel holds and an order is already stored, a copy of the stored order
      // gets a change description in field 1033, built from the old and new messages and marked as
      // cancel by the record's status. Otherwise the ack itself replaces the stored order.
      if (SleOrderStatusParser.isMiddleAckCancel(record) && orderIdStore.getMessage(key) != null) {
        SleMessage oldMessage = orderIdStore.getMessage(key);
        V5DecodedMessage decodedAckMessage = SleOrderMessages.copyMessage(oldMessage.getMessage());

        Record recordAckMessage = decodedAckMessage.getFirstField();

        boolean isCancel = SleOrderStatusParser.isCancelledStatus(record);

        String changeDescription =
            OmsEventUtil.buildChangeDescription(isCancel, oldMessage.getMessage(), decodedMessage);

        recordAckMessage.setString(changeDescription, 1033);

        newMessage = new SleMessage(decodedAckMessage);
      } else {
        newMessage = message;
      }

      orderIdStore.putMessage(key, newMessage);

      listener.onOrderUpdate(newMessage);

    } else if (SleOrderMessages.isRejectReport(decodedMessage)) {
      String key = orderIdStore.keyOf(message);

      // A reject rebuilds the stored order copy (or a copy of the report itself when none is
      // stored) with the reject fields and reason copied across.
      SleMessage oldMessage = orderIdStore.getMessage(key);
      V5DecodedMessage decodedAckMessage =
          SleOrderMessages.copyMessage((oldMessage != null ? oldMessage : message).getMessage());

      Record recordAckMessage = decodedAckMessage.getFirstField();
      SleMessage newMessage = new SleMessage(decodedAckMessage);

      recordAckMessage.copyField(record, 73);
      recordAckMessage.copyField(record, 994);
      recordAckMessage.copyField(record, 47);
      recordAckMessage.copyField(record, 42);
      recordAckMessage.copyField(record, 91);
      recordAckMessage.copyField(record, 92);

      String relatedText = RejectTextLookup.getInstance().buildRejectTextFromRecord(recordAckMessage);
      // When no reject text can be built from the copy, field 73 is set to a generic message.
      if (!Values.isNotBlank(relatedText)) {
        recordAckMessage.setString("Change rejected", 73);
      }

      // Field 1033 is where the ack branch writes a change description; it is stripped here, so
      // the rebuilt order carries none.
      recordAckMessage.remove(1033);

      orderIdStore.putMessage(key, newMessage);

      listener.onOrderReplace(newMessage);
    } else if (SleOrderMessages.isAllocation(decodedMessage)) {

    } else if (SleOrderMessages.isStrategyCreation(decodedMessage)) {
      // Strategy creations signal refresh start, and price or cross requests signal snapshot end,
      // only when they arrive in a refresh.
      if (decodedMessage.getType() == MessageType3.ORDER_REFRESH) {
        listener.onRefreshStart();
      }

    } else if (SleOrderMessages.isPriceOrCrossRequest(decodedMessage)) {
      if (decodedMessage.getType() == MessageType3.ORDER_REFRESH) {
        listener.onSnapshotEnd();
      }
    }

    // This check runs after the branches above, not instead of them, so a message that matched one
    // of them is still handled here if it is a fill report.
    if (SleOrderMessages.isFillReport(decodedMessage)) {

      // The execution key is resolved first, and ExecutionKeyStore.keyOf leaves it in field 12 of
      // this message's first record before the order key is read. A fill whose reply type is not
      // an execution throws here.
      executionStore.addMessage(message);

      String key = orderIdStore.keyOf(message);

      SleMessage newMessage;
      SleMessage matchMessage = orderIdStore.getMessage(key);
      // Without a stored order, or when the legs cannot be merged, the listener gets null and the
      // order store stays as it was. Otherwise the merged message replaces the stored order.
      if (matchMessage == null) {
        newMessage = null;
      } else {
        V5DecodedMessage sideMessage =
            SleOrderMessages.mergeStrategyLegs(matchMessage.getMessage(), decodedMessage);

        if (sideMessage == null) {
          newMessage = null;
        } else {
          newMessage = new SleMessage(sideMessage);

          orderIdStore.putMessage(key, newMessage);
        }
      }

      listener.onOrderCancel(newMessage);
    }
  }

  public void reset() {
    orderIdStore.clear();
    executionStore.clear();
  }
}
