/*
 * A frame that holds the given panel and disposes on close. Its window settings are restored on
 * creation and then tracked; unlike OrderDialog, it does not show itself.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class OrderFrame extends GatorWindow {

	public OrderFrame(JPanel panel, String title, WindowSettings settings) {
		super(title);
 
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		OrderWindowContext.applySettings(settings, this);
		OrderWindowContext.attachSettings(settings, this);
	}

	private static final long serialVersionUID = -3824273858503714887L;
}
