/*
 * Callback that forEachMessage invokes once per decoded packet, in buffer order.
 */
package app.ui;

import java.io.IOException;

public interface PacketHandler {
   void handle(Packet packet) throws IOException, InterruptedException;
}
