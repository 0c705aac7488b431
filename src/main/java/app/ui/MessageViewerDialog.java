/*
 * Non-modal dialog that lists log messages in a MessageTableModel and has Seen All and Close
 * buttons. addMessage drops messages while a logout is in progress and may pass a sound constant
 * to the context. Once showViewer has set the request flag, and until disable clears it, a
 * warning, error or fatal message queues ShowViewerTask to show the hidden dialog. The Close
 * button and the window's close control both keep the dialog open while an unread alert can be
 * selected.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// XXX note that we have overridden the inherited disable() method
public class MessageViewerDialog extends JDialog {

	private static final Logger log = LoggerFactory.getLogger(MessageViewerDialog.class);

	private static final long serialVersionUID = 1L;

	public static final String[] columnNames = { "Date", "First Seen", "Level", "Seen", "Count", "Message" };

	/**
	 * Shared with the renderer and the listeners; the model keeps this table so it can select and
	 * scroll rows.
	 */
	final JTable table = new BaseEventTable();
	final MessageTableModel model;

	private JButton closeButton;
	private JButton seenAllButton;
	final Frame owner;
  /**
   * Set by showViewer and cleared by disable; addMessage shows the dialog only while this is true.
   */
  private boolean visibleRequested = false;
  private final UserSettings settings = Config.getUserSettings();

	public MessageViewerDialog(final Frame owner, final String title) {
		super(owner, title, false);
		this.owner = owner;
		getContentPane().setLayout(new BorderLayout(0, 0));

		// The model must be set before the column setup below, because table.getColumn finds
		// columns by the header names the model supplies.
		model = new MessageTableModel(table);
		table.setModel(model);
		table.setName("MESSAGE_VIEWER_TABLE");
		final ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setCellSelectionEnabled(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// initialize the sizes + widths of the columns in the table
		TableColumn col = table.getColumn("Date");
		col.setMinWidth(110);
		col.setPreferredWidth(115);
		col = table.getColumn("First Seen");
		col.setMinWidth(110);
		col.setPreferredWidth(115);
		col = table.getColumn("Seen");
		col.setMinWidth(50);
		col.setPreferredWidth(55);
		col = table.getColumn("Level");
		col.setMinWidth(60);
		col.setPreferredWidth(65);
		col = table.getColumn("Count");
		col.setMinWidth(20);
		col.setPreferredWidth(50);
    col = table.getColumn("Message");
    // The Message column uses the wrapping renderer, which adjusts each row's height to fit its
    // text.
    col.setCellRenderer(new MessageCellRenderer(this));
		col.setPreferredWidth(400);

		if (settings.LIGHT_SELECTION_BACKGROUND) {
			table.setSelectionBackground(ContextHolder.getContext().getThemeColor());
			table.setSelectionForeground(Color.black);
		}

		// add the table to the visible frame
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(createBottomPanel(), BorderLayout.SOUTH);
		setSize(750, 250);

		// Closing is handled by MessageViewerWindowListener, which beeps and keeps the dialog
		// shown while an unread alert is selected.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new MessageViewerWindowListener(this));

	}

	// Builds the panel holding the 'Seen All' and 'Close' buttons
	private JPanel createBottomPanel() {
		final JPanel panel = new JPanel();
		panel.setName("MESSAGE_VIEWER_BOTTOM_PANEL");
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		seenAllButton = new JButton("Seen All");
		seenAllButton.setName("MESSAGE_VIEWER_SEEN_ALL_BUTTON");
		panel.add(seenAllButton);
		closeButton = new JButton("Close");
		closeButton.setName("MESSAGE_VIEWER_CLOSE_BUTTON");
		panel.add(closeButton);
		closeButton.addActionListener(new CloseButtonListener(this));
		seenAllButton.addActionListener(new SeenAllButtonListener(this));
		return panel;
	}

	/**
	 * Enables popups and shows the viewer if there is an unseen alert.
	 * 
	 */
	public final void showViewer() {
    this.visibleRequested = true;
		// A false result means an unread alert was selected, so the dialog is shown over its
		// owner; otherwise only the request flag is set.
		final boolean hasUnseenMessages = model.scrollToUnseenAlert();
		if (! hasUnseenMessages) {
			setLocationRelativeTo(owner);
			setVisible(true);
			setAutoRequestFocus(false);
			toFront();
		}
	}

  /**
   * disables viewer, but doesn't close it.
   */
  @Override
  public void disable() {
    // Overrides Component.disable only to clear the pop-up request; the dialog keeps its
    // visibility and enabled state.
    this.visibleRequested = false;
  }

	/**
	 * Adds error message to model to be displayed via showViewer().
	 * 
	 * @param message
	 *            message
	 */
	public synchronized final void addMessage(final String message) {
		// A message with no level is treated as an error.
		addMessage(CustomLevel.ERROR_LEVEL, message);
	}

	public synchronized final void addMessage(final Level level, final String message) {
		
		log.info("msgViewer [" + level + "]: " + message);
		
		// During a logout the message is logged above but not stored or shown.
		if (LogoutManager.getInstance().isLogoutInProgress()) {
			return;
		}

		model.addMessage(new LogEntry(level, message));

    log.info("msgViewer [" + level + "]: " + message);

    // The sound flag is read through Config on each call, while the pop-up flag below uses the
    // settings captured at construction.
    UserSettings settings = Config.getUserSettings();
    boolean soundsEnabled = settings.SOUNDS_ENABLED;

    SoundCategory soundCategory = SoundCategory.fromLevel(level);
    // A level with no sound category, or sounds turned off, leaves the context unchanged.
    if (soundCategory != null && soundsEnabled) {
      ContextHolder.getContext().setRefreshInterval(soundCategory.soundConstant);
      log.info("Window Message Alert [" + level + "]: level ");
    } else {
      log.info("Messages Window disabled or Invalid Message Level( check the null)");
    }
          
    if (visibleRequested) {
      if (!isVisible() && (level == Level.WARNING || level == CustomLevel.ERROR_LEVEL || level == CustomLevel.FATAL_LEVEL)) {
        if (this.settings.MSG_VIEWER_POPUP_ENABLED) {
          // Queued onto the event thread, because callers of this method need not be on it.
          SwingUtilities.invokeLater(new ShowViewerTask(this));
        }
      }
    }
	}

}
