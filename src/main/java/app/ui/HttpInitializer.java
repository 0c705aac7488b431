package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpRequestDecoder;
import io.netty.handler.codec.http.HttpResponseEncoder;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

/**
 * Channel initializer for HTTP server.
 */
public final class HttpInitializer extends AbstractServerInitializer
{

    /**
     * Constructs a new instance.
     *
     * @param bandwidthMonitorEnabledIn
     * @param eventLoopsIn
     * @param serverContextIn
     */
    public HttpInitializer(final boolean bandwidthMonitorEnabledIn, final ChannelRegistry2 eventLoopsIn,
                           final SessionManagerApi serverContextIn)
    {
        // Plain HTTP never uses TLS, whatever the protocol flag says.
        super(false, bandwidthMonitorEnabledIn, eventLoopsIn, serverContextIn);
    }

    
/** (non-Javadoc)
 * @see AbstractServerInitializer#initChannel(io.netty.channel.Channel)
 */
@Override
protected final void initChannel(final Channel channel) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException
{
    super.initChannel(channel);
    final ChannelPipeline pipeline = channel.pipeline();

    ChannelUtils.addHandler(pipeline, new ConnectionLimitHandler(eventLoops));
    ChannelUtils.addHandler(pipeline, new HttpRequestDecoder());
    // The encoder sits before the redirect handler, so the responses it writes on its own context
    // pass through it on their way out.
    ChannelUtils.addHandler(pipeline, new HttpResponseEncoder());
    
    PublicIpTracker.getInstance();
    if (PublicIpTracker.isEnabled())
        ChannelUtils.addHandler(pipeline, new ForwardedAddressHandler(serverContext));

    // The redirect handler comes before the aggregator so requests are answered before any body is
    // gathered.
    ChannelUtils.addHandler(pipeline, new HttpsRedirectHandler(eventLoops, serverContext));

    // A limit of 1 byte means any request with a body larger than that is rejected by the
    // aggregator.
    ChannelUtils.addHandler(pipeline, new HttpObjectAggregator(1));
} // end method
} // end class
