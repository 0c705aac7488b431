/*
 * Formats decoded messages as text for logging. Each message becomes a block that opens and closes
 * with a line of five equals signs, names its type, then dumps each record on its own line.
 * dumpAll and dumpIds put a caller prefix in front.
 */
package app.ui;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.caldalix.sclib.codec.Record;

public final class SleMessageDump {

  private static final Logger LOG = LoggerFactory.getLogger(SleMessageDump.class);

  private SleMessageDump() {}

  public static String dump(V5DecodedMessage message) {
    StringBuilder builder = new StringBuilder();
    appendMessage(builder, message);

    return builder.toString();
  }

  /**
   * Produces the prefix, then field 0, then " / ", then field 42 of the first record, with no
   * trailing newline.
   */
  public static String dumpIds(String prefix, V5DecodedMessage decodedMessage) {
    Record record = decodedMessage.getFirstField();
    StringBuilder builder = new StringBuilder();
    builder.append(prefix);
    builder.append(record.getString(0));
    builder.append(" / ");
    builder.append(record.getString(42));
    return builder.toString();
  }

  public static String dumpAll(String prefix, V5DecodedMessage... messages) {
    StringBuilder builder = new StringBuilder();
    builder.append(prefix);
    return appendAll(builder, messages);
  }

  /**
   * Each message starts on a new line. With more than one message each is labelled, so two
   * messages give "multi message [1/2] " and then "multi message [2/2] ".
   */
  private static String appendAll(StringBuilder builder, V5DecodedMessage... messages) {
    int multiCount = Values.arrayLength(messages);
    for (int i = 0; i < multiCount; i++) {
      V5DecodedMessage message = messages[i];

      builder.append('\n');
      if (multiCount > 1) {
        builder.append("multi message [" + (i + 1) + "/" + multiCount + "] ");
      }
      appendMessage(builder, message);
    }
    return builder.toString();
  }

  private static void appendMessage(StringBuilder builder, V5DecodedMessage message) {
    appendFields(builder, message.getType().getMessageNumber(), message.getFields());
  }

  public static void appendFields(StringBuilder builder, int messageType,
      ArrayList<Record> fields) {

    builder.append("=====\n");
    MessageType3 type = MessageType3.fromMessageNumber(messageType);
    // A number that maps to no type, or maps to UNKNOWN, prints as UNKNOWN with the number, for
    // example [UNKNOWN[7]].
    builder.append(
        "[" + (type == null || type == MessageType3.UNKNOWN ? "UNKNOWN[" + messageType + "]"
            : type.toString()) + "]\n");
    for (Record record : fields) {
      builder.append(record.dump()).append('\n');
    }
    builder.append("=====\n");
  }
}
