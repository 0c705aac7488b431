/*
 * Tracks which service protocol each Netty channel serves, the listening address per protocol, and
 * the group of accepted client channels.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;

import java.net.InetSocketAddress;

public interface ChannelRegistry2 {

    ServicePort2 getProtocol(Channel channel);

    Integer getListeningPort(ServicePort2 protocol);

    void registerAddress(ServicePort2 protocol, InetSocketAddress address);

    void addChannel(Channel channel);

    ChannelGroup getChannels();
}
