/*
 * Reads one named connection's socket settings from a Configuration2 section into immutable
 * fields, using built-in defaults for absent keys. The constructor rejects the result if any limit
 * is not positive or if the name or a file prefix is not visible text. SocketOptions builds the
 * transport options from the same section, and the overridable loadSocketType supplies the
 * transport type. The socket address is not stored; loadSocketAddress reads it from whichever
 * section the caller passes.
 */
package app.ui;

import java.net.InetSocketAddress;

import com.obvevex.ostp.configuration.Configuration2;

public class SocketConfig {

   /**
    * Static and non-final, so it is the fallback for every instance whose section lacks a
    * SocketType key.
    */
   private static TransportType3 defaultSocketType = TransportType3.IO;

   private final String name;

   private final SocketOptions socketConfigurator;

   /**
    * Defaults are 5000 and 20000 when the keys are missing, and both must be positive.
    */
   private final long reconnectInterval;
   private final long connectedWaitTime;
   private final int readQueueSize;
   private final int writeQueueSize;
   private final boolean recordInbound;
   private final boolean recordOutbound;
   private final String recordWriteFilePrefix;
   private final String recordReadFilePrefix;
   private final int recordQueueSize;
   private final TransportType3 socketType;

   /**
    * @param name
    *           - logical name for the connection
    * @param config
    *           - Configuration2 section containing socket config
    */

   public SocketConfig(String name, Configuration2 config) {
      // Checked first because every lookup below dereferences config.
      AppUtils.requireNonNull(config);

      this.name = name;

      socketConfigurator = new SocketOptions(config);

      // The casts unbox the looked-up values. A missing key yields the default, for example 5000
      // for the reconnect interval.
      reconnectInterval = (long) config.getValueOrDefault(Long.class, "SocketReconnectInterval", 5000L);
      connectedWaitTime = (long) config.getValueOrDefault(Long.class, "SocketConnectedWaitTime", 20000L);
      readQueueSize = (int) config.getValueOrDefault(Integer.class, "SocketMessageReadQueueSize", 10_000);
      writeQueueSize = (int) config.getValueOrDefault(Integer.class, "SocketMessageWriteQueueSize", 10_000);
      recordInbound = (boolean) config.getValueOrDefault(Boolean.class, "RecordInboundMessages", false);
      recordOutbound = (boolean) config.getValueOrDefault(Boolean.class, "RecordOutboundMessages", false);
      recordWriteFilePrefix = config.getValueOrDefault(String.class, "RecordMessagesWriteFilePrefix", "Outbound");
      recordReadFilePrefix = config.getValueOrDefault(String.class, "RecordMessagesReadFilePrefix", "Inbound");
      recordQueueSize = (int) config.getValueOrDefault(Integer.class, "RecordMessagesQueueSize", 10_000);
      socketType = loadSocketType(config);
      boolean nioUseDirectBuffer = (boolean) config.getValueOrDefault(Boolean.class, "SocketNioUseDirectBuffer", true);

      // validation
      AppUtils.requireVisibleText(this.name);
      // Validation runs after all lookups, so a bad value such as a SocketMessageReadQueueSize of
      // 0 fails requireTrue only once every setting has been read.
      AppUtils.requireNonNull(socketConfigurator);
      AppUtils.requireTrue(reconnectInterval > 0);
      AppUtils.requireTrue(connectedWaitTime > 0);
      AppUtils.requireTrue(readQueueSize > 0);
      AppUtils.requireTrue(writeQueueSize > 0);
      AppUtils.requireVisibleText(recordWriteFilePrefix);
      AppUtils.requireVisibleText(recordReadFilePrefix);
      AppUtils.requireTrue(recordQueueSize > 0);
      // Catches a null from a loadSocketType override or from the configured value.
      AppUtils.requireNonNull(socketType);
   }

   public final String getName() {
      return name;
   }

   /**
    * Takes its own section argument rather than the constructor's and uses getValue, so no default
    * applies.
    */
   public InetSocketAddress loadSocketAddress(Configuration2 config) {
      return config.getValue(InetSocketAddress.class, "SocketAddress");
   }

   public final SocketOptions getSocketConfigurator() {
      return socketConfigurator;
   }

   public final long getReconnectInterval() {
      return reconnectInterval;
   }

   public final long getConnectedWaitTime() {
      return connectedWaitTime;
   }

   public final int getReadQueueSize() {
      return readQueueSize;
   }

   public final int getWriteQueueSize() {
      return writeQueueSize;
   }

   public final boolean isRecordInbound() {
      return recordInbound;
   }

   public final boolean isRecordOutbound() {
      return recordOutbound;
   }

   public final String getRecordWriteFilePrefix() {
      return recordWriteFilePrefix;
   }

   public final String getRecordReadFilePrefix() {
      return recordReadFilePrefix;
   }

   public final int getRecordQueueSize() {
      return recordQueueSize;
   }

   public final TransportType3 getSocketType() {
      return socketType;
   }

   /**
    * Called from the constructor, so an override runs before the subclass's own fields are
    * initialised and can rely only on config.
    */
   protected TransportType3 loadSocketType(Configuration2 config) {
      return config.getValueOrDefault(TransportType3.class, "SocketType", defaultSocketType);
   }

   /**
    * Lists the name, options, timings, queue sizes and the two record flags. The file prefixes,
    * record queue size and socket type are left out.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[name: ").append(name);
      builder.append(", socketConfigurator: ").append(socketConfigurator);
      builder.append(", reconnectInterval: ").append(reconnectInterval);
      builder.append(", connectedWaitTime: ").append(connectedWaitTime);
      builder.append(", readQueueSize: ").append(readQueueSize);
      builder.append(", writeQueueSize: ").append(writeQueueSize);
      builder.append(", recordInbound: ").append(recordInbound);
      builder.append(", recordOutbound: ").append(recordOutbound);
      builder.append("]");
      return builder.toString();
   }
}
