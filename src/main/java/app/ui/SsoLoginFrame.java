package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Sign-on window of the system-browser mode: opens the identity provider's page in the system
 * browser and waits there while the user signs on; the local SAML receiver hides it on success.
 */
public final class SsoLoginFrame extends JFrame {
	private static final long serialVersionUID = -2695117834064937710L;

	private final JLabel messageLabel;
	private final JButton openButton;
	private volatile String url;

	public SsoLoginFrame(AppVariant applicationType, Configuration2 config) {
		super(applicationType.getAppName());
		WindowSupport.applyCachedIcon(SsoLoginFrame.class, this, "icon.url", "images/company_icon.png", config);
		messageLabel = new JLabel("Please sign on in the browser window.", SwingConstants.CENTER);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
		openButton = new JButton("Open browser again");
		openButton.addActionListener(e -> {
			if (url != null) {
				BrowserLauncher.browseUrl(url);
			}
		});
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(openButton);
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Opens the sign-on page in the system browser; the button opens it again.
	 */
	public final void openBrowser(String url) {
		this.url = url;
		BrowserLauncher.browseUrl(url);
	}

	public final void showLoginFailed() {
		EdtUtil.runOnEdt(() -> {
			messageLabel.setText("Sign-on failed, please try again.");
			pack();
		});
	}
}
