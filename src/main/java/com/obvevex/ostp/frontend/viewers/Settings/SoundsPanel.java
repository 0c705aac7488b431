package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;
import app.ui.AppUtils;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * implements a UI control with a set of checkboxes to control various user
 * sounds for the client. Each sound event can be mapped to a .WAV
 * file "clip" which will be played whenever that event is triggered on client
 * side.
 * 
 */
public final class SoundsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * array of SoundRow objects representing the set of possible alerts & sounds
	 * that may be set up with this container.
	 */
	private final SoundRow[] sounds = {new SoundRow(this, 0, "Fill"),
			new SoundRow(this, 1, "Partial Fill"),
			new SoundRow(this, 2, "Amend"), new SoundRow(this, 3, "Cancel"),
			new SoundRow(this, 4, "Order Entry"), new SoundRow(this, 13, "Rejected"),
			new SoundRow(this, 5, "Trade Ticker"),
			new SoundRow(this, 6, "Price Alert"),

			new SoundRow(this, 19, "INFO"), new SoundRow(this, 20, "WARNING"),
			new SoundRow(this, 21, "CRITICAL"),

			// Client Order Alerts

			new SoundRow(this, 7, "New"), // New client order
			new SoundRow(this, 8, "Assigned to me"), new SoundRow(this, 9, "Client cancel request"),
			new SoundRow(this, 10, "Client amend request"), new SoundRow(this, 11, "Waiting for ack warning"),
			new SoundRow(this, 12, "Waiting for ack critical"),

			new SoundRow(this, 14, "Combo un-balanced"), new SoundRow(this, 15, "Trade"),
			new SoundRow(this, 16, "RFQ"), new SoundRow(this, 17, "New Contract"),
			new SoundRow(this, 18, "Block Trade"),

            new SoundRow(this, 22, "Trade Report Notification") };

	/**
	 * Construct a container with multiple "sounds" (SoundRow items) configured.
	 */
	public SoundsPanel() {
		setLayout(new BorderLayout(5, 5));

		JPanel generalGrid = new JPanel(new GridBagLayout());
		JPanel messagesGrid = new JPanel(new GridBagLayout());

		JTabbedPane tabs = new JTabbedPane();

		GridBagLayout gbInfo = new GridBagLayout();
		gbInfo.columnWeights = new double[] { 1.0 };
		gbInfo.columnWidths = new int[] { 0 };
		JPanel infoPanel = new JPanel(gbInfo);
		infoPanel.setBorder(BorderFactory.createTitledBorder("Info"));
		// The size is formatted from the same 512000-byte figure the text quotes, so the limit and
		// the label change together.
		String s = "NB: Only linear PCM compressed \"wav\" files are supported. Max size: ";
		s += AppUtils.formatByteSize(512000L, true);
		s += ", max length: 5 secs.";
		final JLabel l1 = new JLabel(s);
		l1.setForeground(Color.RED);
		infoPanel.add(l1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel clientOrderGrid = new JPanel(new GridBagLayout());
		JPanel comboGrid = new JPanel(new GridBagLayout());
		JPanel tradeTickerGrid = new JPanel(new GridBagLayout());

		JPanel newContractGrid = new JPanel(new GridBagLayout());
		JPanel blockTradeGrid = new JPanel(new GridBagLayout());
        JPanel tradeReportGrid = new JPanel(new GridBagLayout());

        JPanel clientOrderPanel = new JPanel(new BorderLayout());
		JPanel comboPanel = new JPanel(new BorderLayout());
		JPanel tradeTickerPanel = new JPanel(new BorderLayout());

		JPanel newContractsPanel = new JPanel(new BorderLayout());
		JPanel blockTradePanel = new JPanel(new BorderLayout());
        JPanel tradeReportPanel = new JPanel(new BorderLayout());

		JPanel generalPanel = new JPanel(new BorderLayout());
		JPanel messagesPanel = new JPanel(new BorderLayout());

		generalPanel.setBorder(BorderFactory.createTitledBorder("General"));
		messagesPanel.setBorder(BorderFactory.createTitledBorder("Messages Window"));
		clientOrderPanel.setBorder(BorderFactory.createTitledBorder("Client Order"));

		comboPanel.setBorder(BorderFactory.createTitledBorder("Combo Order"));

		tradeTickerPanel.setBorder(BorderFactory.createTitledBorder("Trade Ticker"));
		newContractsPanel.setBorder(BorderFactory.createTitledBorder("New Contracts"));
		blockTradePanel.setBorder(BorderFactory.createTitledBorder("Block Trade"));
        tradeReportPanel.setBorder(BorderFactory.createTitledBorder("Trade Report Notification"));

		// Each counter is the next free row in its own grid, so rows in every tab start at 0 no
		// matter where their entries sit in sounds.
		int x = 0, y = 0, combo = 0, tradeTicker = 0, contracts = 0, blockTrades = 0, tradeReports = 0, messages = 0;
		for (int i = 0; i < sounds.length; i++) {
			// Every type listed in sounds must have a case here; an unhandled type reaches the
			// default and makes the constructor throw.
			switch (sounds[i].type) {
				// general order events
				case 0:
				case 1:

				case 2:
				case 3:
				case 4:
				case 13:
				case 6:
					addSoundRow(generalGrid, sounds[i], x++);
					break;

				// trade ticker, trade and RFQ
				case 5:
				case 15:
				case 16:
					addSoundRow(tradeTickerGrid, sounds[i], tradeTicker++);
					break;

				// client order alerts
				case 7:
				case 8:

				case 9:
				case 10:
				case 11:
				case 12:
					addSoundRow(clientOrderGrid, sounds[i], y++);
					break;

				// combo un-balanced
				case 14:
					addSoundRow(comboGrid, sounds[i], combo++);
					break;

				// new contract
				case 17:
					addSoundRow(newContractGrid, sounds[i], contracts++);
					break;

				// block trade
				case 18:
					addSoundRow(blockTradeGrid, sounds[i], blockTrades++);
					break;

                // trade report notification
                case 22:
                    addSoundRow(tradeReportGrid, sounds[i], tradeReports++);
                    break;

				// messages window levels
				case 19:
				case 20:
				case 21:
					addSoundRow(messagesGrid, sounds[i], messages++);
					break;

				default:
					throw new IllegalArgumentException("Illegal sound: " + sounds[i]);
			}

			comboPanel.add(comboGrid, BorderLayout.NORTH);
			generalPanel.add(generalGrid, BorderLayout.NORTH);
			clientOrderPanel.add(clientOrderGrid, BorderLayout.NORTH);
			tradeTickerPanel.add(tradeTickerGrid, BorderLayout.NORTH);
			newContractsPanel.add(newContractGrid, BorderLayout.NORTH);
			blockTradePanel.add(blockTradeGrid, BorderLayout.NORTH);
            tradeReportPanel.add(tradeReportGrid, BorderLayout.NORTH);
			messagesPanel.add(messagesGrid, BorderLayout.NORTH);

			JPanel box = new JPanel();
			add(box, BorderLayout.NORTH);
			box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
			box.add(infoPanel);
			add(tabs);

			if (UserSettings.getInstance().isParentChildEnabled()) {
				tabs.addTab("General", generalPanel);
			}

			if (UserSettings.getInstance().COMBO_TRADING_ENABLED) {
				tabs.addTab("Combo Order", comboPanel);
			}
			if (UserSettings.getInstance().TRADE_TICKER_ENABLED) {
				tabs.addTab("Trade Ticker", tradeTickerPanel);
			}

			if (UserSettings.getInstance().isBroadcasterEnabled()) {
				tabs.addTab("New Contracts", newContractsPanel);
			}

			// These four tabs are always added; the ones above depend on user settings.
			tabs.addTab("Client Order", clientOrderPanel);
			tabs.addTab("Block Trade", blockTradePanel);
			tabs.addTab("Messages Window", messagesPanel);

            tabs.addTab("Trade Report Notification", tradeReportPanel);
		}
	}

/**
 * adds a SoundRow item into a Sounds "panel", using a fairly complex grid layout.
 * @param grid - output
 * @param row - input
 * @param y - used as a 'cursor'
 */
	private static void addSoundRow(final JPanel grid, final SoundRow row, final int y) {

		// Rows are placed only in GridBagLayout grids; any other layout gets no row and no error.
		if (grid.getLayout() instanceof GridBagLayout) {
			// Columns: checkbox (0), path field (1, the only one that stretches), buttons (2), all
			// on row y.
			grid.add(row.checkBox, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 0), 0, 0));
			grid.add(row.pathField, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 0, 0), 0, 0));
			grid.add(row.getButtonPanel(), new GridBagConstraints(2, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 5, 0, 0), 0, 0));
		}
	}

	/**
	 * if there's a sound clip assigned for the supplied message type it will be played immediately;
	 * checks for preferences that may asynchronously silence those sounds.
	 * @param type - the message type to play
	 * @param testing - play the clip even if the sound is not enabled (preview).
	 */
	public void playSound(final int type, final boolean testing) {
		// The global switch silences everything, previews included, before the testing flag is
		// looked at.
		if (!UserSettings.getInstance().SOUNDS_ENABLED) {
			return;
		}

		// Returns -1 for a type not in sounds, so the bounds checks below skip it.
		int i = indexOfType(type);
		File file;
		// check this against the preferences while playing live sounds.
		if ((sounds.length > 0) && (i >= 0) && (i < sounds.length) && (testing || sounds[i].isSelected())
				&& ((file = sounds[i].file) != null)) {
			// play clip
			TraderApp.getSoundQueue().add(file.getAbsolutePath());
		}
	}

	/**
	 * Get a set of user preferences associated with sound options
	 * @return array of WorkSpace entries that define user sound choices
	 */
	public WorkSpace[] getSoundPreferences() {
		// Each assigned sound becomes "type=path|flag," with backslashes turned into forward
		// slashes, for example "3=C:/s/a.wav|1,". Entries are packed into values of at most 254
		// chars where possible, keyed SOUND_PREFS_0, SOUND_PREFS_1 and so on.
		List list = new ArrayList(sounds.length);

		// add info about any sounds that the user has assigned
		String value = "";
		for (int i = 0; i < sounds.length; i++) {
			File file;
			String path;
			// Rows with no file are left out, so their checkbox state is not saved.
			if (((file = sounds[i].file) != null) && ((path = file.getAbsolutePath()).length() > 0)) {
				String t = String.valueOf(sounds[i].getType());
				StringBuffer buf = new java.lang.StringBuffer(t.length() + 1 + path.length());
				buf.append(t + "=");
				char x;
				for (int k = 0; k < path.length(); k++) {
					x = path.charAt(k);
					if (x == '\\')
						buf.append('/');
					else
						buf.append(x);
				}
				buf.append('|');
				buf.append(sounds[i].isSelected() ? "1" : "0");
				buf.append(',');

				// The current value is flushed before adding an entry that would take it past 254
				// chars. The key suffix is the count of values already stored.
				if ((value.length() + buf.length()) > 254) {
					list.add(new WorkSpace("SOUND_PREFS_" + list.size(), -1, -1, -1, -1, value));
					value = new String();
				}
				value += buf.toString();
			}
		}

		// Stores the last, partly filled value. If no sound has a file, the array comes back
		// empty.
		if (value.length() > 0) {
			list.add(new WorkSpace("SOUND_PREFS_" + list.size(), -1, -1, -1, -1, value));
		}

		return (WorkSpace[]) list.toArray(new WorkSpace[0]);
	}

	/**
	 * assign a set of user preferences associated with sound options
	 * @param s - string of user values
	 */
	public void loadSoundPreferences(final String s) {
		// Let's parse the value
		StringTokenizer st = new StringTokenizer(s, ",");
		// Parses the format written by getSoundPreferences. A path must not contain ',', '=' or
		// '|', or its entry is split apart. Entries without exactly one '=' are skipped.
		while (st.hasMoreTokens()) {
			StringTokenizer st2;
			if ((st2 = new StringTokenizer(st.nextToken(), "=")).countTokens() == 2) {
				try {
					// A non-numeric type throws NumberFormatException, which drops just that
					// entry.
					int type = Integer.parseInt(st2.nextToken());
					if ((st2 = new StringTokenizer(st2.nextToken(), "|")).countTokens() > 0) {
						String path = st2.nextToken();
						// There is file field that needs to be populated
						int i;
						// Unknown types are ignored, so stale saved types do no harm.
						if (((i = indexOfType(type)) >= 0) && (i < sounds.length)) {
							sounds[i].setFile(new File(path));

							// Check if the turnedOn flag is present
							if (st2.hasMoreTokens()) {
								sounds[i].setSelected(st2.nextToken().equals("1"));
							}
						}
					}
				} catch (NumberFormatException e) {
					// ignore malformed entries
				}
			}
		}
	}

	/**
	 * fetch the position within the list of sounds matching the specified type
	 * @param type - message type to match
	 * @return 0..n index, otherwise -1 if no sound matches
	 */
	private int indexOfType(final int type) {
		// The first match wins, so a duplicated type in sounds would reach only its first row.
		int i = -1;
		for (int k = 0; k < sounds.length; k++) {
			if (sounds[k].getType() == type) {
				i = k;
				break;
			}
		}
		return i;
	}
}
