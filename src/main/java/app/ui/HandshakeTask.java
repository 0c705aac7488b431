/*
 * Processes a client's handshake confirmation on the handler thread. It decrypts the client info
 * and reads the password outcome from the service delegate. If authentication passed, it creates a
 * session unless the user already holds one. It then builds a SessionHandshakeServer reply from
 * the server's raw time-zone offset, any disconnect info and the client's token, and sends it in
 * every case. For a new session, the handler's onError runs before the reply is sent and onConnect
 * after. On an exception, a disconnect goes out for the session number, or the session is closed
 * if one was made.
 */
package app.ui;

import com.obvevex.ostp.clientserver.password.PasswordException;

import java.util.TimeZone;

final class HandshakeTask extends TimedTask
{
   /* Fields */
   // instance/object variables
   private SessionHandshakeConfirm handshake;
   private Connection2 connection;
   private MessageHandler handler2;

   /* Constructors */
   HandshakeTask(final MessageHandler messageHandler, final String taskName, final InboundMessage inboundMessage, final Packet packet, final Connection2 connection1, final SessionHandshakeConfirm sessionHandshakeConfirm)
   {
      super(messageHandler, taskName, inboundMessage, packet);
      this.handler2 = messageHandler;
      this.connection = connection1;
      this.handshake = sessionHandshakeConfirm;
   }

   /* Methods */
   @Override
   public final void execute()
   {
      final MessageHandler handler = this.handler2;
      Session session = null;

      try
      {
         MessageHandler.LOG.info(new StringBuilder("id: ").append(this.connection.getId()).append(" / received handshake request: ").append(this.handshake).toString());
         final SessionConfig sessionConfig;
         (sessionConfig = this.handshake.getClientHandshake().getClientInfo()).decrypt(handler.service.getRegistry());
         final Activatable activatable;
         final ServerService serverService;
         final PasswordException.Type passwordType;
         DisconnectInfo disconnectInfo;
         // A null password type means authentication passed. Any other value is the failure
         // reason, and it is carried back in the DisconnectInfo.
         if((passwordType = (serverService = (activatable = handler.service.getHandler().getCodec()).getDelegate()).getPasswordType()) == null)
         {
            final Session existing;
            // An existing session for the user is checked first. If the check fails,
            // validateSession closes that session, which removes it from the registry, so
            // createSession below can succeed; if it passes, createSession refuses.
            if((existing = handler.sessions.findByUser(sessionConfig.getUsername())) != null)
               SessionManager3.validateSession(existing);
            // createSession returns null when the username is already mapped, which is turned into
            // the already-logged-in rejection.
            if((session = handler.sessions.createSession(this.connection, this.handshake)) == null)
               disconnectInfo = new DisconnectInfo("User already logged in", DisconnectType.ALREADY_LOGGED_IN_SHUTDOWN, PasswordException.Type.LOGIN_ALREADY);
            else
            {
               session.setAttachment(serverService.getPasswordData());
               disconnectInfo = null;
            }
         }
         else
            disconnectInfo = new DisconnectInfo("Invalid Credentials", DisconnectType.INVALID_CREDENTIALS_SHUTDOWN, passwordType);
         final SessionHandshakeServer reply;
         // getRawOffset is the zone's offset from UTC in milliseconds without daylight saving,
         // e.g. 3600000 for UTC+1.
         reply = new SessionHandshakeServer(TimeZone.getDefault().getRawOffset(), disconnectInfo, this.handshake.getToken());
         final String username;
         username = sessionConfig.getUsername();
         // Exactly one of these three logs runs: authentication failed, user already connected, or
         // success.
         if(passwordType != null)
         {
            MessageHandler.LOG.warn(new StringBuilder("id: ").append(this.connection.getId()).append(" / rejecting new session request - authentication failed [").append(passwordType).append("]: ").append(username).toString());
         }
         else if(session == null)
         {
            final Session loggedIn;
            loggedIn = handler.sessions.findByUser(username);
            MessageHandler.LOG.warn(new StringBuilder("id: ").append(this.connection.getId()).append(" / rejecting new session request for connected user: ").append(username).append(" / logged in session: ").append(loggedIn).toString());
         }
         else
         {
            MessageHandler.LOG.info(new StringBuilder("id: ").append(this.connection.getId()).append(" / handshake success: ").append(session).toString());
            session.setHandshakeReply(reply);
         }
         if(session != null)
            handler.service.getHandler().onError(session);
         handler.service.send(this.connection, reply);
         if(session != null)
            handler.service.getHandler().onConnect(session);
      }
      catch(Exception e)
      {
         MessageHandler.LOG.error(new StringBuilder("id: ").append(this.connection.getId()).append(" / ").append("error processing client handshake: ").append(this.handshake).toString(), e);
         // With no session yet, only a disconnect for the handshake's session number is sent.
         // Otherwise close removes the session, informs the handler and notifies the gateway.
         if(session == null)
            handler.service.sendDisconnect(this.connection, this.handshake.getSessionNo().intValue(), new DisconnectInfo("error processing handshake", DisconnectType.ERROR_PROCESSING_MESSAGE, null));
         else
            session.close(LogLevel.ERROR, "handshake failed", true, new DisconnectInfo("error processing handshake", DisconnectType.ERROR_PROCESSING_MESSAGE, null));
      }
   }
}
