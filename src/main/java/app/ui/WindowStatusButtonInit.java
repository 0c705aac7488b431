package app.ui;

import java.awt.Insets;

import javax.swing.SwingConstants;

// thread to init the button
final class WindowStatusButtonInit implements Runnable {

	// members
	final StatusNode button;
	/**
	 * This holds the name StatusNode passes in, which becomes the button text.
	 */
	private String id;

	// ctor
	WindowStatusButtonInit(StatusNode button, String statusId) {
		this.button = button;
		this.id = statusId;
	}

	// initialize the window status button
	@Override
	public final void run() {
		// set text, font, and leave room to display icon
		// note that the text is actually the name of the status tree
		button.setText(id);
		button.setFont(UiResources.boldFont);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setMargin(new Insets(1, 1, 0, 1));
		// The button listens to its own mouse events to keep hovered current, which
		// windowDeactivated depends on.
		button.addMouseListener(button);

		// register for button presses
		button.addActionListener(new WindowToggleListener(this));

		// pack the window to sufficiently cover the status tree
		button.frame.pack();

		// load the icons
		button.greenIcon = UiResources.loadIcon(StatusNode.class, "images/green3_half.gif");
		// Icons load relative to StatusNode.class and are assigned before any queued icon update
		// runs.
		button.yellowIcon = UiResources.loadIcon(StatusNode.class, "images/yellow3_half.gif");
		button.redIcon = UiResources.loadIcon(StatusNode.class, "images/red3_half.gif");

		// set the initial button icon
		switch (StatusNode.initialStatus) {
		// This uses the fixed initial status, not the node's current one. An icon update queued
		// after this task replaces it.
		case GREEN:
			button.setIcon(button.greenIcon);
			break;
		case YELLOW:
			button.setIcon(button.yellowIcon);
			break;
		case RED:
			button.setIcon(button.redIcon);
			break;
		default:
			// REMOVE doesn't make sense, just set it to red
			button.setIcon(button.redIcon);
			break;
		}
	}
}
