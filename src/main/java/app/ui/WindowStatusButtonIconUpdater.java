package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

// wrapper to just update the button icon
final class WindowStatusButtonIconUpdater implements Runnable {

	// members
	private StatusNode button;
	/**
	 * This is the status captured when the task was queued, applied as it was even if newer ones
	 * follow.
	 */
	private StatusInfo statusInfo;

	// ctor
	WindowStatusButtonIconUpdater(StatusNode button, StatusInfo statusInfo) {
		this.button = button;
		this.statusInfo = statusInfo;
	}

	// updated status info
	@Override
	public final void run() {
		// update the button icon, since it represents this node
		switch (statusInfo.getStatus()) {
		case GREEN:
			this.button.setIcon(button.greenIcon);
			break;
		case YELLOW:
			this.button.setIcon(button.yellowIcon);
			break;
		case RED:
			this.button.setIcon(button.redIcon);
			break;
		// REMOVE and other statuses keep the last icon.
		default:
			break;
		}
	}
}
