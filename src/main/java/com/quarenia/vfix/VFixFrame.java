/*
 * A Swing window that holds a given message panel, with its icon set through WindowSupport from
 * the configuration. Closing the window only hides it, so display can show the same instance
 * again.
 */
package com.quarenia.vfix;

import app.ui.AppUtils;
import app.ui.MainFrame;
import app.ui.MessagePanel;
import app.ui.WindowSupport;

import com.obvevex.ostp.configuration.Configuration2;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class VFixFrame extends JFrame {

	private static final long serialVersionUID = -4688081713589067709L;

	public VFixFrame(
			final Configuration2 configuration,
			final MessagePanel messagePanel
	) {
		super();
		AppUtils.requireNonNull(messagePanel);
		WindowSupport.applyCachedIcon(
				MainFrame.class,
				this,
				"icon.url",
				"images/company_icon.png",
				configuration
		);
		getContentPane().add(messagePanel);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
	}

	public final void display() {
		// Sizing, showing and raising are queued with invokeLater to run on the event dispatch
		// thread.
		SwingUtilities.invokeLater(() -> {
			pack();
			setVisible(true);
			toFront();
		});
	}
	
}
