/*
 * Builds the pipeline for the HTTPS listener. It adds the shared part from the parent, a
 * connection limit, an HTTP request decoder and an optional forwarded-address handler. Last comes
 * a request selector that receives the content limit, SSL context, certificate store and TLS
 * parameters. Unlike the plain HTTP initializer, it adds no response encoder or aggregator. The
 * settings are checked once at construction and reused for every channel.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.HttpRequestDecoder;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

/**
 * Channel initializer for HTTPS server.
 */
public final class HttpsInitializer extends AbstractServerInitializer
{
    /** Max content length bytes. */
    private final int maxContentLength;

    /** SSL context. */
    private final StatusPage sslContext;

    /** Certs. */
    private final FileServiceManager certificateStore;
    
    /** TLS parameters. */
    private final ServicePublicKeyResolver tlsParams;


    /**
     * Constructs a new instance.
     *
     * @param ssl
     * @param maxContentLengthIn
     * @param bandwidthMonitorEnabledIn
     * @param eventLoopsIn
     * @param serverContextIn
     * @param sslContextIn
     * @param certificateStoreIn
     * @param tlsParametersIn
     */
    public HttpsInitializer(final boolean ssl,
                            final int maxContentLengthIn,
                            final boolean bandwidthMonitorEnabledIn,
                            final ChannelRegistry2 eventLoopsIn,
                            final SessionManagerApi serverContextIn,
                            final StatusPage sslContextIn,
                            final FileServiceManager certificateStoreIn,
                            final ServicePublicKeyResolver tlsParametersIn)
    {
        // ServerService passes protocol.isSecure() as ssl and the BandwidthMonitorEnabled setting
        // as the second flag.
        super(ssl, bandwidthMonitorEnabledIn, eventLoopsIn, serverContextIn);

        // ServerService reads the limit from HttpChunkAggregator.maxContentLength, which defaults
        // to 1024 * 64 = 65536 bytes; zero or below fails this check.
        AppUtils.requireTrue(maxContentLengthIn > 0);
        AppUtils.requireNonNull(sslContextIn);
        AppUtils.requireNonNull(certificateStoreIn);
        AppUtils.requireNonNull(tlsParametersIn);

        this.maxContentLength = maxContentLengthIn;
        this.sslContext       = sslContextIn;
        this.certificateStore = certificateStoreIn;
        this.tlsParams        = tlsParametersIn;
    }

    
    @Override
    protected final void initChannel(final Channel channel) throws KeyManagementException, KeyStoreException,
                NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException
    {
        // The parent's handlers go first, and the calls below then add handlers in order.
        super.initChannel(channel);
        final ChannelPipeline pipeline = channel.pipeline();

        ChannelUtils.addHandler(pipeline, new ConnectionLimitHandler(eventLoops));
        ChannelUtils.addHandler(pipeline, new HttpRequestDecoder());

        PublicIpTracker.getInstance();
        // The forwarded-address handler is added only when the tracker reports itself enabled;
        // otherwise the selector is added directly after the decoder.
        if (PublicIpTracker.isEnabled())
            ChannelUtils.addHandler(pipeline, new ForwardedAddressHandler(serverContext));

        ChannelUtils.addHandler(pipeline, new RequestPipelineSelector(maxContentLength,
                serverContext, sslContext, certificateStore, tlsParams));
    }
} // end class
