/*
 * Releases one order and then, when the configured release delay is positive, sleeps that long, so
 * tasks queued on one worker thread run spaced apart. Failures are logged through ReleaseViewer's
 * logger instead of being thrown.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.exception.GatewayException;

final class ReleaseTask implements Runnable {
	private OrderNode order;

	ReleaseTask(ReleaseViewer releaseVieweer, OrderNode node) {
		super();
		order = node;
	}

	public final void run() {
		try {
			order.release(true, null);
			if ( UserSettings.getInstance().RELEASE_VIEWER_SEND_DELAY_MILLIS > 0 )
				Thread.sleep(UserSettings.getInstance().RELEASE_VIEWER_SEND_DELAY_MILLIS);
		} catch (GatewayException ge) {
			ReleaseViewer.log.error("*** Caught exception trying to release order: " + ge.getReason(), ge);
		} catch (Exception e) {
			ReleaseViewer.log.error("*** Caught exception trying to release order: " + e.toString(), e);
		}

	}
}
