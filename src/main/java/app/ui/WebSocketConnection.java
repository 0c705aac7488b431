/*
 * The calls a WebSocket transport makes on one connection; connect must come before send.
 */
package app.ui;

public interface WebSocketConnection {
   void connect();

   void disconnect();

   void send(byte[] frame);
}
