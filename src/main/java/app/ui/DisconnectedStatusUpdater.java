package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

import java.awt.Color;

// delegate to update disconnected status label
final class DisconnectedStatusUpdater implements Runnable {

	// members
	private DisconnectedStatusIcon label_;
	private StatusInfo statusInfo_;

	//
	// ctor
	//
	DisconnectedStatusUpdater(DisconnectedStatusIcon label, StatusInfo statusInfo) {
		super();
		label_ = label;
		statusInfo_ = statusInfo;
	}

	//
	// Runnable interface
	//
	@Override
	public final void run() {
		// set the text and color
		switch (statusInfo_.getStatus()) {
		case GREEN:
			this.label_.setText(" CONNECTED ");
			this.label_.setForeground(Color.GREEN);
			break;
		case YELLOW:
			// YELLOW shows the same text as RED. Only the colour tells them apart.
			this.label_.setText(" DISCONNECTED ");
			this.label_.setForeground(Color.YELLOW);
			break;
		case RED:
			this.label_.setText(" DISCONNECTED ");
			this.label_.setForeground(Color.RED);
			break;
		// REMOVE or any other status keeps the current text. The tooltip is still replaced.
		default:
			break;
		}

		// set the tooltip to the status details
		this.label_.setToolTipText(statusInfo_.getDetails());
	}
}
