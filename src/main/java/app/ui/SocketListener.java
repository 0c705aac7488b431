/*
 * Passes socket session events on to the SecureSocketTransport listener. CONNECTED and
 * DISCONNECTED become the matching TransportStatus, other statuses are dropped, and each message
 * goes through unchanged.
 */
package app.ui;

final class SocketListener implements SocketListener2 {
   private SecureSocketTransport transport;

   SocketListener(SecureSocketTransport transport) {
      this.transport = transport;
   }

   @Override
   public final void onStatusChanged(SocketStatus status) {
      switch(status) {
      case CONNECTED:
         this.transport.listener.onStatus(TransportStatus.CONNECTED);
         break;
      case DISCONNECTED:
         this.transport.listener.onStatus(TransportStatus.DISCONNECTED);
         break;
      default:
         break;
      }

   }

   @Override
   public final void onMessage(byte[] message) {
      this.transport.listener.onMessage(message);
   }
}
