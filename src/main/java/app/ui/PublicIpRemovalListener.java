package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * A close listener that removes the closed channel's entry from the tracker's shared map and logs
 * the removal. A channel with no entry is skipped silently.
 */
final class PublicIpRemovalListener implements ChannelFutureListener 
{
	@Override
	public final void operationComplete(ChannelFuture future) 
	{
		Channel channel = future.channel();
		String publicIp;
		if ((publicIp = PublicIpTracker.getInstance().channelIps.remove(channel)) != null) {
			PublicIpTracker.LOG
					.info("public ip mapping removed for channel: " + LogSanitizer.sanitizeString(publicIp)
							+ " - : " + LogSanitizer.sanitizeObject(channel));
		}

	}
}
