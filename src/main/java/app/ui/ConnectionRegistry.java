/*
 * Process-wide singleton mapping each user id to a ChannelHolder for that user's channel, backed
 * by a concurrent map so lookups, registrations and removals may come from different threads.
 */
package app.ui;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of channels by user id.
 * 
 */
public final class ConnectionRegistry {

   private static final ConnectionRegistry INSTANCE = new ConnectionRegistry();

   private final Map connections = new ConcurrentHashMap();

   public final ChannelHolder get(String userId) {
      return (ChannelHolder) this.connections.get(userId);
   }

   public final ChannelHolder remove(String userId) {
      return (ChannelHolder) this.connections.remove(userId);
   }

   /**
    * Replaces any holder already stored for the id and returns the previous one, or null when the
    * id is new; a null id is rejected by ConcurrentHashMap.
    */
   public final ChannelHolder register(String userId, Channel channel) {
      ChannelHolder holder = new ChannelHolder(userId, channel, (byte) 0);
      return (ChannelHolder) this.connections.put(userId, holder);
   }

   public static ConnectionRegistry getInstance() {
      return INSTANCE;
   }
   
   private ConnectionRegistry() {}
}
