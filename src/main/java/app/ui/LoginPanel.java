package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Image panel of the start-up splash: shows the splash image and, over its foot, the sign-on
 * message. An image that cannot be loaded is replaced by its address, which opens it in the
 * browser when clicked.
 */
public final class LoginPanel extends JPanel {
	private static final long serialVersionUID = 4187036217093542306L;

	private final JLabel imageLabel = new JLabel("", SwingConstants.CENTER);
	/**
	 * A single space rather than empty text, so the label keeps its line height before any message
	 * is set.
	 */
	private final JLabel messageLabel = new JLabel(" ", SwingConstants.CENTER);

	public LoginPanel() {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		add(imageLabel, BorderLayout.CENTER);
		add(messageLabel, BorderLayout.SOUTH);
	}

	/**
	 * Shows the image at the address; a null address clears the image.
	 */
	public final void showUrl(URL imageUrl) {
		if (imageUrl == null) {
			EdtUtil.runOnEdt(() -> imageLabel.setIcon(null));
			return;
		}
		// ImageIcon waits for the image to load, so the loading blocks the calling thread before
		// the work moves to the EDT.
		final ImageIcon icon = new ImageIcon(imageUrl);
		EdtUtil.runOnEdt(() -> {
			// A width of zero or less means the image did not load.
			if (icon.getIconWidth() > 0) {
				imageLabel.setIcon(icon);
				// Clears any address text left by an earlier failed load.
				imageLabel.setText("");
			} else {
				imageLabel.setIcon(null);
				imageLabel.setText(imageUrl.toString());
				imageLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				imageLabel.addMouseListener(new UrlClickListener(this, imageUrl.toString()));
			}
		});
	}

	public final void setMessage(String message) {
		EdtUtil.runOnEdt(() -> messageLabel.setText(message));
	}
}
