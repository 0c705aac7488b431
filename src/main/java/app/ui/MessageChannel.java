/*
 * Contract for a session's outbound channel: binding a handler, sending, checking connection
 * status and closing, with an optional final message.
 */
package app.ui;

public interface MessageChannel
{

  void setHandler(SessionHandle sessionHandle);

  Outbound getEndpoint();

  boolean isConnected();

  void send(byte[] message);

  void close();

  void closeWith(byte[] message);

}
