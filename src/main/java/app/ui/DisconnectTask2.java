/*
 * Handles a gateway's notice that one client session has ended. As a TimedTask it is queued on the
 * handler's single thread and runs under its timeout. It removes the session from the registry by
 * connection id and session number, then passes it to the service handler's onDisconnect; an
 * unknown session is only logged.
 */
package app.ui;

final class DisconnectTask2 extends TimedTask
{
   /* Fields */
   // instance/object variables
   private SessionDisconnected disconnect;
   private Connection2 connection;
   private MessageHandler handler3;

   /* Constructors */
   DisconnectTask2(final MessageHandler messageHandler, final String taskName, final InboundMessage inboundMessage, final Packet packet, final Connection2 connection1, final SessionDisconnected sessionDisconnected)
   {
      super(messageHandler, taskName, inboundMessage, packet);
      this.handler3 = messageHandler;
      this.connection = connection1;
      this.disconnect = sessionDisconnected;
   }

   /* Methods */
   @Override
   public final void execute()
   {
      final MessageHandler handler = this.handler3;
      Session session = null;
      try
      {
         // removeById returns null once a session has already been removed (for example by
         // Session.close), so onDisconnect runs at most once per session. On success it also
         // deactivates the session.
         if((session = handler.sessions.removeById(this.connection.getId(), this.disconnect.getSessionNo())) == null)
         {
            MessageHandler.LOG.info(new StringBuilder("id: ").append(this.connection.getId()).append(" / ").append("received disconnect for unknown session: ").append(this.disconnect.getSessionNo()).toString());
         }
         else
         {
            MessageHandler.LOG.info(new StringBuilder("id: ").append(this.connection.getId()).append(" / ").append("received disconnect for user: ").append(session.getSessionId()).append(" / ").append(session.getIdentity().getUsername()).toString());
            handler.service.getHandler().onDisconnect(session);
         }
      }
      catch(Exception e)
      {
         // session is still null here if the failure came during or before the removal.
         MessageHandler.LOG.error(new StringBuilder("id: ").append(this.connection.getId()).append(" / ").append("error processing client disconnect: ").append(this.disconnect).append(" / ").append("session: ").append(session).toString());
      }
   }
}
