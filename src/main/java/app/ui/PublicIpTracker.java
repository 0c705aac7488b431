/*
 * Maps each channel to the client's public IP, read from an HTTP header named in configuration.
 * The header name is read once at class load, and if it is absent the feature is disabled for the
 * life of the JVM. recordPublicIp stores the value and registers a close listener that removes the
 * entry later. getPublicIp returns the stored value or falls back to the socket's remote address.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.http.HttpRequest;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PublicIpTracker 
{
	static final Logger LOG = LoggerFactory.getLogger(PublicIpTracker.class);
	private static final PublicIpTracker INSTANCE = new PublicIpTracker();
	/**
	 * Shared with PublicIpRemovalListener and used from several channel threads, so it is
	 * concurrent. It accepts no null keys or values.
	 */
	final Map<Channel, String> channelIps = new ConcurrentHashMap<>();
	private static final String headerName;
	private static final ChannelFutureListener closeListener;

	public static PublicIpTracker getInstance() 
	{
		return INSTANCE;
	}

	public static boolean isEnabled() 
	{
		return headerName != null;
	}

	/**
	 * Callers must check isEnabled first. A missing or blank header raises a checked Exception,
	 * which sneakyThrow rethrows without a throws clause, so callers may get a checked exception
	 * the compiler does not warn about.
	 */
	public final void recordPublicIp(HttpRequest httpReq, Channel channel) 
	{
		try 
		{
			if (headerName == null) {
				throw new IllegalStateException("disabled - should never be called");
			} else {
				String publicIp;
				if (!Values.isNotBlank(publicIp = Values.trimToNull(httpReq.headers().get(headerName)))) {
					throw new Exception("public ip header field not set on http request: " + headerName);
				} else {
					String previousValue;
					// A first mapping logs at info. A different IP on a later request logs a
					// warning and replaces the old value, and the same IP again logs nothing.
					if ((previousValue = channelIps.put(channel, publicIp)) == null) {
						LOG.info("public ip mapped for channel: " + publicIp + " - " + channel);
					} else if (!Values.equalsNullSafe(publicIp, previousValue)) {
						LOG.warn("new public ip mapped for channel - new: " + publicIp + " - old: " + previousValue + " - "
								+ channel);
					}

					// The listener is added on every call. If the channel has already closed,
					// Netty runs the listener at once, so the entry is still removed. After the
					// first removal, later runs find no entry.
					channel.closeFuture().addListener(closeListener);
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public final String getPublicIp(Channel channel) 
	{
		String publicIp;
		if ((publicIp = channelIps.get(channel)) == null) {
			InetSocketAddress sessionIp;
			publicIp = Values.trimToNull((sessionIp = (InetSocketAddress)channel.remoteAddress()).getAddress()
					.getHostAddress());
		}

		return publicIp;
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T 
	{
		throw (T) thrown;
	}

	//========================
	// Static Initializer
	//========================

	static 
	{

		try 
		{
			Configuration2 configuration;
			// A null result, when the key is absent, disables tracking.
			headerName = (configuration = ConfigManager.getInstance()).get(String.class,
					"HttpHeaderFieldOriginatingIpAddress", (Object)null);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}

		// One stateless listener instance is shared by all channels.
		closeListener = new PublicIpRemovalListener();
	}

}
