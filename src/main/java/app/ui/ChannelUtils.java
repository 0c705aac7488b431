/*
 * Static helpers for Netty channels: they build a listen address from configuration, find pipeline
 * handlers by name, create HTTP response headers, rebuild the request URL, and log before closing
 * a channel. Handler names tie the helpers together. addHandler registers each handler under its
 * class's simple name, which is the name findTrafficCounter looks up. SSL is detected only through
 * a handler named "ssl".
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChannelUtils 
{
	private static final Logger LOG ;

	private ChannelUtils() 
	{
	}

	/**
	 * The host comes from hostConfig and the port from portConfig, which may be different
	 * configurations. If ListenHost is missing or blank, the address binds the wildcard address.
	 * For example, with no ListenHost, no ListenPort and defaultPort 8080, the result is the
	 * wildcard address on port 8080.
	 */
	public static InetSocketAddress createListenAddress(Configuration2 hostConfig,
			Configuration2 portConfig, int defaultPort) 
	{
		String hostname;
		int portNum;
		if (Values.isNotBlank(hostname = hostConfig.get(String.class, "ListenHost",
				(Object) null))) {
			portNum = portConfig.get(Integer.class, "ListenPort",
					Integer.valueOf(defaultPort)).intValue();
			return new InetSocketAddress(hostname, portNum);
		} else {
			portNum = portConfig.get(Integer.class, "ListenPort",
					Integer.valueOf(defaultPort)).intValue();
			return new InetSocketAddress(portNum);
		}
	}

	/**
	 * Returns null when the pipeline has no traffic counter, so callers must check the result.
	 */
	public static ByteCounts getConnectionInfo(Channel channel) 
	{
		ChannelTrafficCounter trafficHandler;
		return (trafficHandler = findTrafficCounter(channel)) == null ? null
				: new ByteCounts(trafficHandler);
	}

	/**
	 * Works only if the counter was added under its simple class name, as addHandler does.
	 */
	public static ChannelTrafficCounter findTrafficCounter(Channel channel) 
	{
		return (ChannelTrafficCounter) channel.pipeline()
				.get(ChannelTrafficCounter.class.getSimpleName());
	}

	/**
	 * For example, host "h" and port 443 give "h:443". getHostString does not do a reverse DNS
	 * lookup.
	 */
	public static String formatAddress(InetSocketAddress addr) 
	{
		String hostAndPort;
		return hostAndPort = addr.getHostString() + ":" + addr.getPort();
	}

	public static String getRemoteHost(Channel channel) 
	{
		// The remote address must be an InetSocketAddress, or the cast throws ClassCastException.
		String hostString = ((InetSocketAddress) channel.remoteAddress()).getHostString();
		return hostString;
	}

	/**
	 * Every response gets the same security, no-cache and text/html headers. Callers can override
	 * any of them afterwards with headers().set. A DefaultHttpResponse carries only headers, so
	 * the body is written separately.
	 */
	public static HttpResponse createResponse(HttpVersion httpVersion, HttpResponseStatus statusCode) 
	{
		HttpResponse response;
		(response = new DefaultHttpResponse(httpVersion, statusCode)).headers()
				.set("Server", "ValdilatorService");
		response.headers().set("Strict-Transport-Security", "max-age=31536000");
		response.headers().set("X-Content-Type-Options", "nosniff");
		response.headers().set("X-XSS-Protection", "1; mode=block");
		HttpResponse httpRes = response;
		response.headers().set("Content-Type", "text/html");
		httpRes.headers().set("Pragma", "no-cache");
		httpRes.headers().set("Cache-Control", "no-cache");
		httpRes.headers().set("Expires", "0");
		return response;
	}

	public static boolean isSecure(ChannelHandlerContext ctx) 
	{
		return hasSsl(ctx.pipeline());
	}

	private static boolean hasSsl(ChannelPipeline pipeline) 
	{
		return pipeline.get("ssl") != null;
	}

	public static String getRequestUrl(Channel channel,  HttpRequest httpReq) 
	{
		StringBuilder uri;
		(uri = new StringBuilder()).append(hasSsl(channel.pipeline()) ? "https" : "http");
		uri.append("://");
		uri.append(httpReq.headers().get("Host"));
		uri.append(httpReq.getUri());
		return uri.toString();
	}

	public static String toText(Object obj) 
	{
		return String.valueOf(obj);
	}


	public static void closeChannel(Channel channel, String msg) 
	{
		LOG.info("closing channel: " + LogSanitizer.sanitizeObject(channel) + " - "
				+ StackTraces.getCallerLocation(ChannelUtils.class) + " - msg: "
				+ LogSanitizer.sanitizeString(msg));

		// close() is asynchronous, so the channel may still be open when this method returns.
		channel.close();
	}

	public static void closeChannelOnError(Channel channel, String msg, Throwable err) 
	{
		LOG.error("closing channel: " + LogSanitizer.sanitizeObject(channel) + " - msg: "
				+ LogSanitizer.sanitizeString(msg) + " - err: " + err.getMessage(), err);

		channel.close();
	}

	/**
	 * Netty rejects duplicate names, so a pipeline can hold only one handler of each class added
	 * this way.
	 */
	public static void addHandler(ChannelPipeline pipeline, ChannelHandler handler) 
	{
		pipeline.addLast(handler.getClass().getSimpleName(), handler);
	}

	//========================
	// Static Initializer
	//========================

	static 
	{
		LOG = LoggerFactory.getLogger(ChannelUtils.class);
	}
}
