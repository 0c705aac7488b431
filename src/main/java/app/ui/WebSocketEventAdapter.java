/*
 * Turns WebSocket events into transport events. A binary frame may hold several messages, which
 * the encoder splits and delivers one by one, and text frames are Base64-decoded and handled the
 * same way. Connect and disconnect become TransportStatus changes, while errors are only logged.
 */
package app.ui;

import java.util.List;

final class WebSocketEventAdapter implements WebSocketEventListener {
   private WebSocketTransport transport;

   WebSocketEventAdapter(WebSocketTransport transport) {
      this.transport = transport;
   }

   @Override
   public final void onBinaryMessage(byte[] frame) {
      try {
         List<byte[]> messages = this.transport.encoder.decodeAll(frame);
         for(byte[] message : messages) {
            this.transport.listener.onMessage(message);
         }
      } catch (Exception e) {
         // A decode or listener failure drops that frame's remaining messages; any already
         // delivered stay delivered.
         this.transport.logger.error(e.getMessage(), e);
      }

   }

   @Override
   public final void onTextMessage(WebSocketConnection socket, String data) {
      this.onBinaryMessage(Base64Utils.decodeBase64(data));
   }

   @Override
   public final void onError(Throwable t) {
      this.transport.logger.error("onError: " + t.getMessage(), t);
   }

   @Override
   public final void onDisconnect(WebSocketConnection socket) {
      this.transport.logger.info("onDisconnect: " + socket);
      this.transport.listener.onStatus(TransportStatus.DISCONNECTED);
   }

   @Override
   public final void onConnect(WebSocketConnection socket) {
      this.transport.logger.info("onConnect: " + socket);
      this.transport.listener.onStatus(TransportStatus.CONNECTED);
   }
}
