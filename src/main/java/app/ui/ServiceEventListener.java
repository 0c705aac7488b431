/*
 * Connection listener for one Service2 that turns socket status changes and incoming frames into
 * service state and session actions. On connect it marks the service connected and sends an
 * init-server packet; on disconnect it clears the connected flag and init message and closes every
 * session bound to that service. Incoming frames are parsed into packets and dispatched by type to
 * session close, init message storage, heartbeat reply or the session manager. Exceptions in
 * either callback are logged rather than thrown back to the connection.
 */
package app.ui;

final class ServiceEventListener implements SocketListener2 {

   private Service2 service;
   private String serviceName;
   private SessionManagerApi handler;
   private int serviceId;

   ServiceEventListener(Service2 service, String name, SessionManagerApi handler, int id) {
      this.service = service;
      this.serviceName = name;
      this.handler = handler;
      this.serviceId = id;
   }

   @Override
   public final void onStatusChanged(SocketStatus status) {
      Service2.log.info(this.service.getFullName() + ": " + status);
      try {
         // Only CONNECTED and DISCONNECTED change state; any other status is only logged above.
         switch (status) {
            case CONNECTED: {
               // The flag must be set before sending, because Service2.send drops packets while
               // the service is marked disconnected.
               this.service.connected = true;
               // Status is reported under a key of type and name joined by '#', e.g.
               // "quotes#Feed".
               this.service.eventLog.updateStatus("SERVICE", this.service.serviceType + "#" + this.service.serviceName, "CONNECTED");
               ServiceId ids = new ServiceId(this.service.serviceType, this.serviceName);
               InitServerPacket initServer = new InitServerPacket(ids, SerializerProvider.registry);
               this.service.send(initServer);
               break;
            }
            case DISCONNECTED: {
               this.service.connected = false;
               this.service.eventLog.updateStatus("SERVICE", this.service.serviceType + "#" + this.service.serviceName, "DISCONNECTED");
               InitServicePacket message = null;
               Service2.log.info("init service message: " + message);
               this.service.initMessage = null;

               // Sessions are matched by identity with this service object, so only sessions
               // routed through this connection are closed.
               SessionHandle[] sessions = this.handler.getSessionHandles();
               for (SessionHandle session : sessions) {
                  if (session.getService() == this.service) {
                     session.close(LogLevel.WARN, "service disconnected: " + this.service.getFullName(), false, new DisconnectInfo("service disconnected", DisconnectType.SERVICE, null));
                  }
               }
               break;
            }
         }
      } catch (Exception ex) {
         Service2.log.error(ex.getMessage(), ex);
      }
   }

   @Override
   public final void onMessage(byte[] buffer) {
   
      Packet message = null;
      try {
         message = PacketCodec.parse(buffer);
         switch (message.getType()) {
            case SESSION_DISCONNECTED: {
               SessionDisconnected disconnected = (SessionDisconnected) message;
               Integer sessionNo = disconnected.getSessionNo();
               
               // A session number the manager does not know is logged and ignored rather than
               // treated as an error.
               SessionHandle session = this.handler.getSession(sessionNo);
               if (session == null) {
                  Service2.log.info("Service requested disconnect session - session unknown: " + disconnected);
                  break;
               }
               // The service-supplied disconnect info is passed on, so the session's close carries
               // the service's reason.
               session.close(LogLevel.INFO, "Service requested disconnect", false, disconnected.getDisconnectInfo());
               
              Service2.log.info("Service requested disconnect session: " + LogSanitizer.sanitizeString(this.service.getFullName()));
              break;
            }
            case INIT_SERVICE: {
               InitServicePacket initMessage = (InitServicePacket) message;
               Service2.log.info("init service message: " + initMessage);
               if (initMessage == null) {
                  this.service.initMessage = null;
                  break;
               }
               // Only the service name from the init packet is kept, wrapped in a
               // PublicKeyEncryptor that getInitMessage exposes.
               this.service.initMessage = new PublicKeyEncryptor(initMessage.getServiceName());
               break;
            }
            case SESSION_HEARTBEAT: {
               SessionHeartbeat2 heartbeat = (SessionHeartbeat2) message;
               // The new heartbeat receives the previously stored one, which is null for the first
               // heartbeat, before replacing it.
               heartbeat.recordReceipt(this.service.heartbeat);
               this.service.heartbeat = heartbeat;
               Service2.log.info("received heartbeat [" + this.service.getFullName() + "]: " + heartbeat.toString());
               // The reply echoes the received heartbeat id and adds this host's address
               // description.
               SessionHeartbeat2 reply = new SessionHeartbeat2(heartbeat.getHeartbeatId(), LocalHostDetails.getAddressDescription());
               this.service.send(reply);
               break;
            }
            case SESSION_HANDSHAKE_SERVER: {
               SessionHandshakeServer response = (SessionHandshakeServer) message;
               Integer.valueOf(this.serviceId);
               this.handler.handleHandshake(response);
               break;
            }
            case SERVICE_BROADCAST: {
               // Broadcasts are forwarded with this service's id so the session manager has the
               // source.
               this.handler.sendMessage((ServiceBroadcastPacket) message, Integer.valueOf(this.serviceId));
               break;
            }
            default: {
               Service2.log.error("received unknown message [" + LogSanitizer.sanitizeString(this.service.getFullName()) + "]: " + message);
               break;
            }
         }
      } catch (Exception ex) {
         // If parsing failed, message is still null and the log shows null.
         Service2.log.error("error processing message [" + this.service.getFullName() + "]: " + message, ex);
      }
   }
}
