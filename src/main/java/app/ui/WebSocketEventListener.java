/*
 * The callbacks a WebSocket connection raises for connect, disconnect, incoming text and binary
 * frames, and errors.
 */
package app.ui;

public interface WebSocketEventListener {
   void onConnect(WebSocketConnection socket);

   void onDisconnect(WebSocketConnection socket);

   void onTextMessage(WebSocketConnection socket, String data);

   void onBinaryMessage(byte[] frame);

   void onError(Throwable t);
}
