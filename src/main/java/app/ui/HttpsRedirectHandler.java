/*
 * Answers plain-HTTP GET requests with a permanent redirect to the same path on the HTTPS
 * listener, then closes the connection. The host comes from the full request URL built by
 * ChannelUtils, the port from the ChannelRegistry2 given at construction, and the path and query
 * from the request's own URI. Non-GET methods and non-request messages close the channel without a
 * response.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.net.URI;
import java.net.URISyntaxException;

public final class HttpsRedirectHandler extends AbstractMessageHandler {
    /**
     * Queried on every request rather than cached, so the redirect uses whatever HTTPS port it
     * reports at that moment.
     */
    private final ChannelRegistry2 portResolver;

    public HttpsRedirectHandler(ChannelRegistry2 portResolver, SessionManagerApi sessionManager) {
        super(sessionManager);

        AppUtils.requireNonNull(portResolver);

        this.portResolver = portResolver;
    }

    @Override
    protected final void handleMessage(ChannelHandlerContext context, Object message) throws URISyntaxException {
        Channel channel = context.channel();

        if (message instanceof HttpRequest) {
            HttpRequest req = (HttpRequest) message;
            HttpMethod method = req.getMethod();

            if (req.getProtocolVersion() != HttpVersion.HTTP_1_1) {
                ChannelUtils.closeChannel(channel, "request not HTTP 1.1: " + ChannelUtils.toText(message));
            }

            // equalsNullSafe means a request with no method reaches this close instead of
            // throwing.
            if (!Values.equalsNullSafe(method, HttpMethod.GET)) {
                ChannelUtils.closeChannel(channel, "unknown message received: " + message);
                return;
            }

            URI fullUrl = new URI(ChannelUtils.getRequestUrl(context.channel(), req));
            URI httpsUri = URI.create("https://" + fullUrl.getHost() + ":" + this.portResolver.getListeningPort(ServicePort2.HTTPS) + req.getUri());

            if (debugEnabled) {
                log.debug("redirecting: {} -> {}", fullUrl, httpsUri);
            }

            HttpResponse resp = ChannelUtils.createResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.MOVED_PERMANENTLY);

            resp.headers().set("Location", httpsUri.toString());

            // The small HTML body repeats the target as a link, for clients that show the page
            // instead of following Location.
            StringBuilder content = new StringBuilder();

            content.append("<html>\r\n");
            content.append("<head>\r\n");
            content.append("<title>Moved</title>\r\n");
            content.append("</head>\r\n");
            content.append("<body>\r\n");
            content.append("<h1>Moved</h1>\r\n");
            content.append(
                    "<p>This page has moved to <a href=\"" + httpsUri + "\">" + httpsUri + "</a>.</p>\r\n");
            content.append("</body>\r\n");
            content.append("</html>\r\n");

            ChannelFuture future = HttpResponses.writeText(context, resp, content.toString());
            context.flush();

            // The CLOSE listener closes the channel only after the response write completes, so
            // the client gets the Location header before the connection ends.
            future.addListener(ChannelFutureListener.CLOSE);
        }
        else {
            ChannelUtils.closeChannel(channel, "unknown message received: " + message);
        }
    }
}
