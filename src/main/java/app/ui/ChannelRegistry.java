package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Maps service types to listening ports both ways, plus the group of client channels.
 */
@Singleton
public class ChannelRegistry implements ChannelRegistry2 {
  private final Map/**<ServicePort2, Integer>*/ typeToPort = new EnumKeyedMap(ServicePort2.class, Integer.class);
  private final Map/**<Integer, ServicePort2>*/ portToType = new HashMap();
  private final ChannelGroup channels = new DefaultChannelGroup("client-channels", GlobalEventExecutor.INSTANCE);

  @Override
  public final ChannelGroup getChannels() {
    return channels;
  }

  @Override
  public final void addChannel(Channel channel) {
    channels.add(channel);
  }

  /**
   * Later registration for the same type or port overwrites; an old reverse entry can remain if a
   * type moves port.
   */
  @Override
  public final void registerAddress(ServicePort2 type, InetSocketAddress address) {
    typeToPort.put(type, address.getPort());
    portToType.put(address.getPort(), type);
  }

  @Override
  public final ServicePort2 getProtocol(Channel ch) {
    InetSocketAddress address;
    ServicePort2 type;

    // Looks up by the channel's local port, so this only works for channels accepted on a
    // registered listening port; otherwise returns null.
    address = (InetSocketAddress) ch.localAddress();
    type = (ServicePort2) portToType.get(address.getPort());

    return type;
  }

  @Override
  public final Integer getListeningPort(ServicePort2 type) {
    return (Integer) typeToPort.get(type);
  }

}
