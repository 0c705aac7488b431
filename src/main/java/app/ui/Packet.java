/*
 * Common view of a decoded frame: its type plus a protobuf message form.
 */
package app.ui;

import com.google.protobuf.Message;

public interface Packet {
   MessageType getType();

   Message toMessage();
}
