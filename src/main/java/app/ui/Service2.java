/*
 * Represents one configured external service and its socket connection: the constructor builds the
 * connection with a ServiceReader for framing and a ServiceEventListener for status changes and
 * incoming packets. That listener flips the connected flag and stores the init message and last
 * heartbeat in the package-visible fields, and send checks the flag before encoding and queuing a
 * packet. Services order by their numeric id.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.net.InetSocketAddress;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A handler for a particular external service that exchanges messages with it
 * over a managed network connection.
 */
public final class Service2 implements Comparable {

   static final Logger log = LoggerFactory.getLogger(Service2.class);

   /** identifier assigned when the service is created */
   private final Integer serviceId;

   /** type of service */
   final String serviceType;

   /** name of service */
   final String serviceName;

   /** network connection to the service */
   private final Connection4 connection;

   /**
    * Set by the listener on connect and cleared on disconnect; volatile because it is read by
    * callers of send, which may run on other threads than the listener.
    */
   volatile boolean connected;

   volatile PublicKeyEncryptor initMessage;

   volatile SessionHeartbeat2 heartbeat;

   final MessageFrameCodec codec = MessageFrameCodec.getInstance();

   final StatusMonitor eventLog;

   public Service2(int id, String name, Configuration2 config, SessionManagerApi handler, StatusMonitor eventLog) throws ConfigurationException {
      AppUtils.requireVisibleText(name);
      AppUtils.requireNonNull((Object)handler);
      AppUtils.requireNonNull((Object)eventLog);
      this.serviceId = Integer.valueOf(id);
      this.serviceName = name;
      this.eventLog = eventLog;
      // Service type defaults to the connection name when ServiceType is not configured.
      this.serviceType = config.getValue(String.class, "ServiceType", (Object) name);
      this.connection = AppUtils.createSession(new ServiceReader(this), new SocketConfig(name, config), true, true);
      this.connection.setListener(new ServiceEventListener(this, name, handler, id));
   }

   public final PublicKeyEncryptor getInitMessage() {
      return this.initMessage;
   }

   public final Integer getServiceId() {
      return this.serviceId;
   }

   public final String getServiceType() {
      return this.serviceType;
   }

   public final String getServiceName() {
      return this.serviceName;
   }

   public final String getDisplayName() {
      // Type is appended only when it differs from the name ignoring case; e.g. name "Feed" with
      // type "feed" gives "Feed", and with type "quotes" gives "Feed (quotes)".
      return this.serviceName + (Values.equalsIgnoreCaseNullSafe(this.serviceName, this.serviceType) ? "" : " (" + this.serviceType + ")");
   }

   public final String getFullName() {
      return this.serviceName + " / " + this.getConnectionName();
   }

   public final String getConnectionName() {
      return this.connection.getName();
   }

   public final InetSocketAddress getAddress() {
      return this.connection.getRemoteAddress();
   }

   public final void connect() {
      this.connection.connect();
   }

   @SneakyThrows
   public final void send(Packet message) throws IOException, InterruptedException {
      // Packets to a disconnected service are dropped and logged as a warning, except that a
      // SESSION_DISCONNECTED packet is dropped without the warning.
      if (!this.connected) {
         if (message.getType() != MessageType.SESSION_DISCONNECTED) {
            log.warn("trying to send message to disconnected service: " + message);
         }
         return;
      }

      byte[] bytes = this.codec.encodeMessage(message);
      // A false return from the connection is treated as a full send queue: the connection is
      // dropped and the caller gets an Exception, which escapes undeclared through SneakyThrows.
      if (!this.connection.send(bytes, false)) {
         this.connection.disconnect();
         throw new Exception("failed to send message to service (service send queue full): " + this.getFullName()); 
      }
   }

   public final Connection4 getConnection() {
      return this.connection;
   }

   public final boolean isConnected() {
      return this.connected;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();

      builder.append("serviceId: ").append(this.serviceId);
      builder.append(", serviceName: ").append(this.serviceName);
      builder.append(", address: ").append(this.connection.getRemoteAddress());
      builder.append(", isConnected: ").append(this.connected);

      return builder.toString();
   }

   @Override
   public final int compareTo(Object other) {
      // Orders by service id; the argument must be a Service2 or the cast fails.
      return this.serviceId.compareTo(((Service2)other).serviceId);
   }
}
