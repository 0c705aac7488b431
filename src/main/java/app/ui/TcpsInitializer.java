/*
 * Builds the pipeline for the TCPS listener. After the shared part from the parent, it adds a
 * connection limit on the shared channel registry, a message decoder and an initial handler bound
 * to the session manager. No HTTP codec is added.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

/**
 * Channel initializer for TCPS server.
 */
public final class TcpsInitializer extends AbstractServerInitializer
{
    /**
     * Constructs a new instance. 
     * 
     * @param ssl
     * @param inactive
     * @param eventLoopsIn
     * @param serverContextIn
     */
    public TcpsInitializer(final boolean ssl,
                           final boolean inactive,
                           final ChannelRegistry2 eventLoopsIn,
                           final SessionManagerApi serverContextIn)
    {
        // The ssl flag comes from protocol.isSecure() in ServerService.
        super(ssl, inactive, eventLoopsIn, serverContextIn);
    }

    
    @Override
    protected final void initChannel(final Channel channel) throws KeyManagementException, KeyStoreException,
                NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException
    {
        // The parent's handlers, including any idle handler, come before the ones added below.
        super.initChannel(channel);
        final ChannelPipeline pipeline = channel.pipeline();

        ChannelUtils.addHandler(pipeline, new ConnectionLimitHandler(eventLoops));
        ChannelUtils.addHandler(pipeline, new MessageDecoder());

        ChannelUtils.addHandler(pipeline, new InitialHandler(serverContext)); 
    }
} // end class
