package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Status Icon - used to show connection or status of an object
 * 
 */
public class StatusIcon extends JLabel implements StatusListener {
	private static final long serialVersionUID = -1530311981609558452L;
	/**
	 * These are package-visible so StatusIconUpdater can pick an icon when it runs on the event
	 * thread.
	 */
	final ImageIcon greenIcon;
	final ImageIcon yellowIcon;
	final ImageIcon redIcon;

	// default constructor - uses the red, yellow, green ball icon
	public StatusIcon() {
		this("images/bullet_ball_glass_green_20px.png",
				"images/bullet_ball_glass_yellow_20px.png",
				"images/bullet_ball_glass_red_20px.png");
	}

	/**
	 * Each path is loaded relative to StatusIcon.class. The third argument becomes the icon's
	 * description.
	 */
	private StatusIcon(String green, String yellow, String red) {
		// call the private constructor
		this(UiResources.loadIconWithDescription(StatusIcon.class, green,
				"GREEN_STATUS"), UiResources.loadIconWithDescription(
				StatusIcon.class, yellow, "YELLOW_STATUS"),
				UiResources.loadIconWithDescription(StatusIcon.class, red,
						"RED_STATUS"));
	}

	private StatusIcon(ImageIcon green, ImageIcon yellow, ImageIcon red) {
		// call the super constructor
		super();

		this.greenIcon = green;
		this.yellowIcon = yellow;
		this.redIcon = red;

		// by default, red means disconnected
		setIcon(this.redIcon);
	}

	// show disconnected status - just red
	public void showDisconnected() {
		// Clearing the tooltip drops any details left by the last status update.
		setToolTipText(null);
		setIcon(this.redIcon);
	}

	//
	// StatusListener
	//
	@Override
	public void statusChanged(StatusInfo statusInfo) {
		// Listeners may be called from any thread, so the change is queued to the Swing event
		// thread. Each call queues its own updater, and updates apply in the order they arrive.
		SwingUtilities.invokeLater(new StatusIconUpdater(this, statusInfo));
	}
}
