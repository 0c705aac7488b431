/*
 * Builds and shows a modal error dialog with an icon, a word-wrapped message, Ok, Clipboard and
 * Details buttons, and a collapsible stack-trace pane. The static show method turns a throwable
 * into an ErrorReport, picks the Dialog or Frame constructor by owner type, fills the text areas
 * and starts with details collapsed. The three button listeners reach back into the
 * package-visible text areas and scroll pane. showErrorWithMode logs the error and then chooses
 * between a plain message box, this dialog, or logging only.
 */
package app.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Read once when the class loads, so a look-and-feel installed afterwards does not change this
	 * icon.
	 */
	private final static Icon errorIcon = UIManager.getIcon("OptionPane.errorIcon");

	/**
	 * Package-visible so the clipboard and details listeners can read the text and the pane's
	 * visibility.
	 */
	JTextArea messageArea;
	JTextArea detailsArea;

	JScrollPane detailsScroll;
	private JButton detailsButton;
	private JButton clipboardButton;

	/**
	 * Both constructors make the dialog modal, so setVisible(true) in show blocks until the user
	 * closes it.
	 */
	private ErrorDialog(Frame owner) {
		super(owner, true);
		layoutComponents();
	}

	private ErrorDialog(Dialog owner) {
		super(owner, true);
		layoutComponents();
	}

	private void layoutComponents() {
		GridBagLayout gbl = new GridBagLayout();
		getContentPane().setLayout(gbl);

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.NONE;
		c.gridheight = 1;
		c.insets = new Insets(22, 12, 11, 17);

		JLabel label = new JLabel(errorIcon);
		getContentPane().add(label, c);

		messageArea = new JTextArea();
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);

		// The message area is styled like a label: read-only, unfocusable, with label colors and
		// font and no border.
		JTextComponent text = messageArea;
		text.setEditable(false);
		text.setFocusable(false);
		text.setBackground((Color) UIManager.get("Label.background"));
		text.setForeground((Color) UIManager.get("Label.foreground"));
		text.setFont((Font) UIManager.get("Label.font"));
		text.setBorder(null);

		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = 1;
		c.gridwidth = 2;
		c.gridx = 1;
		c.weightx = 1.0;
		c.insets = new Insets(12, 0, 0, 11);
		getContentPane().add(messageArea, c);

		JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 0));

		JButton b = new JButton("Ok");
		buttons.add(b);

		clipboardButton = new JButton("Clipboard");
		clipboardButton.setToolTipText("Copy to Clipboard");
		buttons.add(clipboardButton);

		detailsButton = new JButton("Details >>");
		buttons.add(detailsButton);

		c.fill = GridBagConstraints.NONE;
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		// Tiny vertical weight: while the details pane is hidden, this row takes any extra height;
		// once details show with weight 1.0, they take almost all of it.
		c.weighty = 0.0001;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.insets = new Insets(12, 0, 11, 5);
		getContentPane().add(buttons, c);

		detailsArea = new JTextArea(7, 60);
		detailsScroll = new JScrollPane(detailsArea);
		detailsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		detailsArea.setEditable(false);

		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 5;
		c.gridx = 0;
		c.gridy = 2;
		c.weighty = 1.0;
		c.insets = new Insets(0, 10, 10, 10);
		getContentPane().add(detailsScroll, c);

		/* set 0-height, but 15-width greater then scroll pane width */
		Dimension preferredSize = detailsScroll.getPreferredSize();
		// GridBagLayout ignores hidden components, so this invisible spacer keeps the dialog at
		// least as wide as the scroll pane plus 15 pixels even with details collapsed; a preferred
		// width of 600 gives 615.
		Dimension minWidthSize = new Dimension(preferredSize.width + 15, 0);
		Container spacer = new Container();
		spacer.setMinimumSize(minWidthSize);
		spacer.setPreferredSize(minWidthSize);
		spacer.setMaximumSize(minWidthSize);
		c.gridy = 3;
		c.weighty = 0.0;
		c.insets = new Insets(0, 11, 0, 0);
		getContentPane().add(spacer, c);

		b.addActionListener(new CloseDialogListener2(this));
		detailsButton.addActionListener(new DetailsToggleListener(this));
		clipboardButton.addActionListener(new CopyToClipboardListener(this));
	}

	final void setDetailsVisible(boolean visible) {
		if (visible) {
			// Resets the caret so the view opens at the first line of the trace.
			detailsArea.setCaretPosition(0);
			detailsScroll.setVisible(true);
			detailsButton.setText("Details <<");
		} else {
			detailsScroll.setVisible(false);
			detailsButton.setText("Details >>");
		}
		// pack recomputes the dialog size on each toggle, growing or shrinking it by the height of
		// the details pane.
		pack();
	}

	/**
	 * Shows an error report dialog given the specified owner and error.
	 *
	 * @param owner the dialog or frame to parent this report on
	 * @param type the dialog title
	 * @param msg the message to display
	 * @param error the error whose stack trace is shown as details
	 */
	public static void show(Window owner, String type, String msg, Throwable error) {

		// The full stack trace of error becomes the report's details text, so error must not be
		// null.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		error.printStackTrace(printWriter);
		ErrorReport er = new ErrorReport(type, msg, stringWriter.getBuffer().toString());

		// create the dialog
		ErrorDialog errorDialog;
		// Any owner that is not a Dialog is cast to Frame, so owner must be null, a Dialog or a
		// Frame; a null owner goes to the Frame constructor.
		if (owner instanceof Dialog) {
			errorDialog = new ErrorDialog((Dialog) owner);
		} else {
			errorDialog = new ErrorDialog((Frame) owner);
		}

		errorDialog.setTitle(er.getTitle());

		String message = er.getMessage();
		errorDialog.messageArea.setText(message);

		String details = er.getDetails();
		// Fallback when no details string was given: print the report's cause if there is one,
		// otherwise use an empty string.
		if (details == null) {
			Throwable exc = er.getCause();
			if (exc != null) {
				StringWriter stringWriter2 = new StringWriter();
				PrintWriter pw = new PrintWriter(stringWriter2);
				exc.printStackTrace(pw);
				details = stringWriter2.toString();
			} else
				details = "";
		}
		// With no details, the Details button is hidden altogether; otherwise the text is loaded
		// but the pane still starts collapsed.
		if (details == null || details.equals("")) {
			errorDialog.setDetailsVisible(false);
			errorDialog.detailsButton.setVisible(false);
		} else {
			errorDialog.detailsArea.setText(details);
			errorDialog.setDetailsVisible(false);	// default to not showing details
			errorDialog.detailsButton.setVisible(true);
		}

		errorDialog.pack();
		// Closing through the window frame disposes the dialog just as the Ok button does.
		errorDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		errorDialog.setLocationRelativeTo(owner);
		// Blocks here while the modal dialog is open, so the owner is brought to the front only
		// after the dialog closes.
		errorDialog.setVisible(true);
		AppUtils.bringToFront(owner);
	}

	/**
	 * Finds the window that holds source and uses it as the owner.
	 */
	public static void showErrorInContainer(Container source, String type, String message, Exception e, int mode) {
		Window owner = WindowUtils.getWindow(source);
		showErrorWithMode(owner, type, message, e, mode);
	}

	public static void showErrorWithMode(Window owner, String type, String message, Exception e, int mode) {
		Logger logger = LoggerFactory.getLogger(ErrorDialog.class);
		// Mode 1 logs and shows a short message box titled with type; mode 0 logs and opens this
		// dialog with message as its title and the exception message as its body, leaving type
		// unused; any other mode only logs.
		switch (mode) {
		case 1:
			logger.error(LogSanitizer.sanitizeString(message) + " : " + e.getLocalizedMessage(), e);
			MessageBox.showMessage(owner, type, message + " : " + e.getMessage());
			break;
		case 0:
			logger.error(LogSanitizer.sanitizeString(message) + " : " + e.getLocalizedMessage(), e);
			// A null exception message gives an empty body, because ErrorReport replaces a null
			// message with an empty string.
			show(owner, message, e.getMessage(), e);
			break;
		default:
			logger.error(LogSanitizer.sanitizeString(message) + " : " + e.getLocalizedMessage(), e);
			break;
		}
	}

}
