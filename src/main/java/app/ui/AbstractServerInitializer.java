package app.ui;

import io.netty.handler.timeout.IdleStateHandler;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Channel initializer.
 */
public abstract class AbstractServerInitializer extends SslChannelInitializer
{
    /**
     * This runs once when the first initializer class loads; zero, negative or missing values
     * leave idle handling off.
     */
    static
    {
        try
        {
            final Configuration2 conf = ConfigManager.getConfiguration();
            final Integer idle = conf.getValue(Integer.class, "IdleConnectionSeconds", (Integer)null);
            if ((idle != null) && (idle > 0))
            {
                // The handler built here is not kept or added to any pipeline.
                new IdleStateHandler(0, 0, idle);
                final Thread hook = new Thread(new ShutdownTask(), "IdleStateHandler-ShutdownHook");
                Runtime.getRuntime().addShutdownHook(hook);
            } // end if
        }
        catch (final Exception e)
        {
            // Any failure here makes every initializer subclass fail to load.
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
        // The superclass receives only the ssl flag; the inactive flag is not stored.
        super(ssl);

        AppUtils.requireNonNull(eventLoopsIn);
        AppUtils.requireNonNull(serverContextIn);
        this.eventLoops = eventLoopsIn;
        this.serverContext = serverContextIn;
    }
}
