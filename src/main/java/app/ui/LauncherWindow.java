/*
 * Builds the launcher's content panel: the logo centred above a one-column grid holding two
 * progress panels. It owns a JFrame that LauncherWindowShower fills with this panel, using the
 * package-visible title and icon. dispose closes only that frame.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LauncherWindow extends JPanel {
	static final Logger log;
	private static final long serialVersionUID = 7026094602057197455L;
	final ImageIcon icon;
	final String title;
	private final ProgressPanel2 upperLog;
	private final ProgressPanel2 lowerLog;
	final JFrame frame;

	static {
		log = LoggerFactory.getLogger(LauncherWindow.class);
	}

	/**
	 * The title must be visible text and the logo non-null, while the frame icon may be null
	 * because the shower checks it.
	 */
	public LauncherWindow(String title, ImageIcon logo, ImageIcon icon) {
		super(new BorderLayout());
		this.upperLog = new ProgressPanel2();
		this.lowerLog = new ProgressPanel2();
		this.frame = new JFrame();
		AppUtils.requireVisibleText(title);
		AppUtils.requireNonNull(logo);
		this.title = title;
		this.icon = icon;
		JLabel logoLabel = new JLabel(logo);
		JPanel logoPanel;
		(logoPanel = new JPanel(new BorderLayout())).add(logoLabel, "Center");
		this.add(logoPanel, "Center");
		JPanel logPanel;
		(logPanel = new JPanel(new GridLayout(0, 1))).add(this.upperLog);
		logPanel.add(this.lowerLog);
		this.add(logPanel, "South");
	}

	public final ProgressPanel2 getUpperLog() {
		return this.upperLog;
	}

	public final ProgressPanel2 getLowerLog() {
		return this.lowerLog;
	}

	public final void dispose() {
		this.frame.dispose();
	}

	public final JFrame getFrame() {
		return this.frame;
	}
}
