/*
 * An always-on-top dialog with no owner that shows the given panel. It restores and then tracks
 * its window settings, and it shows itself in the constructor, so a modal dialog blocks there
 * until closed.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class OrderDialog extends BaseDialog2 {
	private static final long serialVersionUID = 2830331819898992295L;

	public OrderDialog(JPanel panel, String title, boolean modal, WindowSettings settings) {
		super(null, title, modal);
		setName(title);
		setAlwaysOnTop(true);
 
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		OrderWindowContext.applySettings(settings, this);
		OrderWindowContext.attachSettings(settings, this);
		setVisible(true);
	}

}
