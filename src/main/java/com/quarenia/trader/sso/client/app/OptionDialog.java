/*
 * Shows a modal, resizable dialog that renders HTML read from a resource above a row of buttons,
 * one per option, and returns the text of the button pressed. The constructor builds the layout.
 * show makes the dialog visible, and because it is modal setVisible blocks until a button press
 * disposes it; only then is chosen read. showInTask runs the same call through a DialogTask handed
 * to EdtUtil.callOnEdtChecked.
 */
package com.quarenia.trader.sso.client.app;

import app.ui.AppUtils;
import app.ui.EdtUtil;
import app.ui.ResourceUtil;
import app.ui.Values;
import app.ui.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class OptionDialog extends JDialog {
	
	private static final long serialVersionUID = 6467971776674297172L;
	
	/**
	 * Stays null if the dialog is closed without a button press, for example with the window's
	 * close control, and show then returns null.
	 */
	private volatile String chosen = null;
	
	private OptionDialog(final String resource, final String defaultOption, final String...options) {
		AppUtils.requireNonEmptyArray(options);
		final String html = ResourceUtil.readText(resource);
		final JEditorPane textArea;
		(textArea = new JEditorPane("text/html", html)).setEditable(false);
		final JScrollPane scrollingTextArea = new JScrollPane(
				textArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
		);
		// One listener is shared by every button. It records the pressed button's text before
		// disposing, which ends the modal wait in show.
		final ActionListener listener = (e) -> {
			final Object source = e.getSource();
			if (source instanceof JButton) {
				chosen = ((JButton) source).getText();
			}
			dispose();
		};
		final JPanel options2 = new JPanel();
		options2.setLayout(new FlowLayout());
		for (final String o : options) {
			final JButton ele = new JButton(o);
			ele.addActionListener(listener);
			options2.add(ele);
			// Bolding only marks the default visually. It is not set as the root pane's default
			// button, so Enter does not pick it.
			if (Values.equalsNullSafe(defaultOption, o)) {
				ele.setFont(ele.getFont().deriveFont(Font.BOLD));
			}
			
		}
		final Container cp;
		(cp = getContentPane()).setLayout(new BorderLayout());
		cp.add(scrollingTextArea, BorderLayout.CENTER);
		cp.add(options2, BorderLayout.SOUTH);
		// Being modal makes setVisible in show block until the dialog is disposed or hidden.
		setModal(true);
		setResizable(true);
		setTitle("Warning");
		setSize(600, 420);
		WindowUtils.centreOnScreen(this);
	}

	public static String show(final String resource, final String defaultOption, final String...options) {
		final OptionDialog dialog;
		(dialog = new OptionDialog(resource, defaultOption, options)).setVisible(true);
		return dialog.chosen;
	}
	
	public static String showInTask(final String resource, final String defaultOption, final String...options)
	throws Exception {
		final DialogTask task;
		return (String) EdtUtil.callOnEdtChecked(task = new DialogTask(resource, defaultOption, options));
	}
	
	
}
