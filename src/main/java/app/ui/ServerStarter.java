/*
 * Binds one Netty listening socket per enabled protocol at startup, then registers a shutdown hook
 * that closes those sockets. The enabled set comes from the EnabledProtocols setting and defaults
 * to HTTP then HTTPS. For each protocol, the injected ServerService builds the child pipeline
 * initializer. The listen address is derived from the configuration and recorded in the channel
 * registry, and then the bootstrap binds and waits. Every bootstrap's event loops run on one
 * executor created once per start call. The bound channels collect in a group, which the hook
 * closes together with the registry's client channels.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ReflectiveChannelFactory;
import io.netty.channel.ServerChannel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// start the server channel
@Singleton
public class ServerStarter implements Startable {
    private static final Logger logger= LoggerFactory.getLogger(ServerStarter.class);

    /**
     * Holds every bound listening channel so the shutdown hook can close them as one group;
     * GlobalEventExecutor completes the group's close futures.
     */
    private ChannelGroup channels = new DefaultChannelGroup("server-channels", GlobalEventExecutor.INSTANCE);
    private List shutdownHooks = new ArrayList();
    @Inject private Configuration2 config;
    @Inject private ChannelRegistry2 channelRegistry;

    @Inject private ServerService initializerFactory;

    public ServerStarter(){
    }

    /**
     * Needs the injected fields in place before it runs, and each call binds every enabled
     * protocol again.
     */
    @Override
    public final void start() throws ConfigurationException {
        Executors.newCachedThreadPool();
        // One executor serves every protocol's event loop group, so threads for all listeners come
        // from this pool.
        final ExecutorService shared=ThreadPools.createFixedPool("Upstream",50);

        // The LinkedHashSet default keeps the configured order, so protocols bind and log in that
        // order, and a duplicate entry binds only once.
        final Set<ServicePort2> protocols=(Set<ServicePort2>)config.getValue(new LinkedSetConverter(ServicePort2.class),"EnabledProtocols",
            new LinkedHashSet(Arrays.asList(ServicePort2.HTTP,ServicePort2.HTTPS)));

        for(ServicePort2 protocol : protocols){

            final Configuration2 config=ConfigManager.getConfiguration();

            final ChannelInitializer initializer=initializerFactory.createInitializer(protocol);
            // The address is built from the global configuration, the section named after the enum
            // constant (for example HTTPS), and the protocol's default port; it is registered
            // before the bind.
            final InetSocketAddress address=ChannelUtils.createListenAddress(config,config.getSection(protocol.name()),protocol.getDefaultPort());
            channelRegistry.registerAddress(protocol,address);

            // Configure the server.
            final ServerBootstrap serverBootstrap = new ServerBootstrap();

            // Five event loops per protocol, all backed by the shared executor; passing one group
            // makes it serve both the accepting channel and its children.
            serverBootstrap.group(new NioEventLoopGroup(5,shared));
            serverBootstrap.channelFactory(new ReflectiveChannelFactory<ServerChannel>(NioServerSocketChannel.class));
            serverBootstrap.childHandler(initializer);
            serverBootstrap.childOption(ChannelOption.TCP_NODELAY, true);
            serverBootstrap.childOption(ChannelOption.SO_KEEPALIVE, true);
            // Each accepted connection gets 1 MiB kernel send and receive buffers.
            serverBootstrap.childOption(ChannelOption.SO_SNDBUF,1024*1024);
            serverBootstrap.childOption(ChannelOption.SO_RCVBUF,1024*1024);

            // An accepted channel turns unwritable once more than 64 KiB is queued and writable
            // again after it drains below 32 KiB.
            serverBootstrap.childOption(ChannelOption.WRITE_BUFFER_LOW_WATER_MARK,32768);
            serverBootstrap.childOption(ChannelOption.WRITE_BUFFER_HIGH_WATER_MARK,65536);

            // Waits for the bind to finish, so a bind failure is reported here.
            final Channel channel=serverBootstrap.bind(address).syncUninterruptibly().channel(); // start listening
            // Only channels that bound successfully reach the group. A bind failure throws from
            // syncUninterruptibly and leaves the loop, so the shutdown hook below is not
            // registered.
            channels.add(channel);

            logger.info("listening on: "+LogSanitizer.sanitizeAddress(address)+" - protocol: "+protocol);
        }

        // Registered once, after every protocol is bound; shutdownHooks is passed in as the hook's
        // factory list.
        ShutdownManager.getInstance().register(new ShutdownHook(channels,channelRegistry.getChannels(),shutdownHooks));
    }
}
