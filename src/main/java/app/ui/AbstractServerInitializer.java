/*
 * Sets up the part of each server channel's pipeline that the HTTP, HTTPS and TCPS initializers
 * share: whatever the parent SSL initializer adds, then an optional handler that closes idle
 * connections. The idle timeout is read from configuration once, when the class loads, and all
 * instances share it. Subclasses call initChannel first, then append their own handlers using the
 * channel registry and session manager kept here.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Channel initializer.
 */
public abstract class AbstractServerInitializer extends SslChannelInitializer
{
    /** Seconds without reads or writes after which a channel is closed; 0 leaves idle handling off. */
    private static int idleSeconds;

    static
    {
        try
        {
            final Configuration2 conf = ConfigManager.getConfiguration();
            // A missing key yields null, which leaves idle handling off.
            final Integer idle = conf.getValue(Integer.class, "IdleConnectionSeconds", (Integer)null);
            // Zero and negative values are treated the same as a missing key.
            if ((idle != null) && (idle > 0))
            {
                idleSeconds = idle;
                // The hook is registered only when idle handling is on, and once per class load.
                final Thread hook = new Thread(new ShutdownTask(), "IdleStateHandler-ShutdownHook");
                Runtime.getRuntime().addShutdownHook(hook);
            } // end if
        }
        catch (final Exception e)
        {
            // A configuration failure fails class initialization, so any later use of the class
            // throws NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }
    
    /** Channel registry. */
    protected final ChannelRegistry2 eventLoops;

    /** Server context. */
    protected final SessionManagerApi serverContext;


    /**
     * Constructs a new instance.
     *
     * @param ssl
     * @param inactive
     * @param eventLoopsIn
     * @param serverContextIn
     */
    public AbstractServerInitializer(final boolean ssl,
                                     final boolean inactive,
                                     final ChannelRegistry2 eventLoopsIn,
                                     final SessionManagerApi serverContextIn)
    {
        super(ssl);

        AppUtils.requireNonNull(eventLoopsIn);
        AppUtils.requireNonNull(serverContextIn);
        this.eventLoops = eventLoopsIn;
        this.serverContext = serverContextIn;
    }

    @Override
    protected void initChannel(final Channel channel) throws KeyManagementException, KeyStoreException,
                NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException
    {
        // The parent's handlers go in first, so the idle handler follows them. With
        // IdleConnectionSeconds 30, a channel that has neither a read nor a write for 30 seconds
        // is closed; the reader and writer timeouts of 0 are disabled.
        super.initChannel(channel);
        // Each channel gets its own idle handler, right after TLS, which closes the channel once idle.
        if (idleSeconds > 0)
            channel.pipeline().addLast("idle", new IdleStateHandler(0, 0, idleSeconds) {
                @Override
                protected void channelIdle(final ChannelHandlerContext ctx, final IdleStateEvent evt)
                {
                    // The event is not passed on, so later handlers never see idle events.
                    ctx.close();
                }
            });
    }
}
