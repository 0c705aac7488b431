/*
 * Derives the store key for execution messages. A key already in field 12 is used as it is.
 * Otherwise a client execution keys on its field 42, and a trade execution inherits the key of the
 * earlier reply named in field 993, or uses its own field 42 when none is named. Other reply types
 * are rejected, and the chosen key is written back into field 12.
 */
package app.ui;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.types.ReplyType;
import com.caldalix.sclib.codec.Record;

public final class ExecutionKeyStore extends MessageStore {

  private final Map<String, String> fillReplyIds = new ConcurrentHashMap<>();

  public ExecutionKeyStore() {}


  @Override
  public final String keyOf(SleMessage message) {
    V5DecodedMessage decodedMessage = message.getMessage();
    Record record = decodedMessage.getFirstField();

    String vtlId = AppUtils.getStringFieldOrDefault(record, 12,
        (String) null);

    if (Values.isNotBlank(vtlId)) {
      return vtlId;
    }

    int replyType = record.getInt(20011);

    String atlId;
    if (replyType == ReplyType.TRADE_EXECUTION_R_82.getNumericValue().intValue()) {
      String replyPreviousRef = AppUtils
          .getStringFieldOrDefault(record, 993, (String) null);

      String clientOrderId = AppUtils.getStringFieldOrDefault(record, 42, (String) null);

      if (Values.isNotBlank(replyPreviousRef)) {
        // The side map is tried first, then the stored message with that id. An unknown id, or a
        // stored message whose field 12 is blank, throws IllegalArgumentException.
        if (Values.isNotBlank((atlId = fillReplyIds.get(replyPreviousRef)))) {

        } else {
          SleMessage previousMessage = getMessage(replyPreviousRef);
          if (previousMessage == null) {
            throw new IllegalArgumentException("previousGlobalSLEReplyId unknown for fill: "
                + AppUtils.getStringFieldOrDefault(record, 42, (String) null));
          }

          atlId = previousMessage.getMessage().getFirstField().getString(12);

          if (!Values.isNotBlank(atlId)) {
            throw new IllegalArgumentException(
                "vtl fill id not set for fill: " + replyPreviousRef);
          }
        }

        // Recording the result under this fill's field 42 lets a later fill whose field 993 names
        // this one resolve from the map. For example, fill B pointing at A, which is keyed X,
        // stores B to X, and fill C pointing at B then also gets X.
        fillReplyIds.put(clientOrderId, atlId);

      } else {
        atlId = clientOrderId;
      }
    } else if (replyType == ReplyType.CLIENT_EXECUTION_U_85.getNumericValue().intValue()) {

      atlId = AppUtils.getStringFieldOrDefault(record, 42, (String) null);
    } else {

      throw new IllegalArgumentException("not execution: "
          + AppUtils.getStringFieldOrDefault(record, 42, (String) null));
    }

    record.setString(atlId, 12);

    return atlId;
  }

  @Override
  public final Optional<KeyedMessageRef> removeMessage(String messageId) {
    Optional<KeyedMessageRef> optionalRef = super.removeMessage(messageId);

    if (optionalRef.isPresent()) {
      // Map entries that resolved to the removed id are purged, so later chained fills no longer
      // inherit the key of a message that is gone.
      fillReplyIds.values().removeIf(v -> Values.equalsNullSafe(v, messageId));
    }

    return optionalRef;
  }

  @Override
  public final void clear() {
    super.clear();

    fillReplyIds.clear();
  }
}
