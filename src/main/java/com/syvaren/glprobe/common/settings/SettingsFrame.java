/*
 * Hosts a tabbed settings window whose tabs are SettingCard panels added through addCard and kept
 * in order in cards. display loads every card, disables the main window, centers this one over it,
 * refreshes the cards and shows it. Save and Ok first ask every card whether its data is valid,
 * then save every card; Save then opens the SavingFrame to store the settings under a name, while
 * Ok and Cancel go to exit, which makes the main window reload its settings and enables it again.
 * A tab change away from a card reporting invalid data is undone.
 */
package com.syvaren.glprobe.common.settings;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsGUI;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SettingsFrame extends JFrame implements WindowListener,
		ActionListener, ChangeListener, FontColorInterface,
		WindowFocusListener, SettingsInterface {

	public JTabbedPane onglet = new JTabbedPane();

	private JPanel panelButton = new JPanel();

	private JButton buttonSave = new JButton("Save");

	private JButton buttonCancel = new JButton("Cancel");

	private JButton buttonOk = new JButton("ok");

	/**
	 * Cards in the order they were added, matching the tab order; load, save, refresh, setEditable
	 * and hasValidData walk it.
	 */
	private Vector cards = new Vector();

	public SettingsGUI probeGui = null;

	private static int HEIGHT = 375;

	private static int WIDTH = 300;

	/**
	 * Last tab left with valid data; stateChanged switches back to it when the tab being left is
	 * invalid.
	 */
	public SettingCard oldCard = null;

	private SavingFrame savingFrame = null;

	public SettingsFrame(
			SettingsGUI probeGui)
			throws BadParametersException {
		super();
		if (probeGui == null) {
			throw new BadParametersException(
					"parameter probeGui is null");
		}
		this.probeGui = probeGui;
		// Created once here; its constructor also registers it as a focus listener on this frame.
		savingFrame = new SavingFrame(this);
		panelButton.setLayout(new GridLayout(1, 0));
		panelButton.add(buttonSave);
		panelButton.add(buttonCancel);
		panelButton.add(buttonOk);
		buttonSave.addActionListener(this);
		buttonOk.addActionListener(this);
		buttonCancel.addActionListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(onglet, BorderLayout.CENTER);
		getContentPane().add(panelButton, BorderLayout.SOUTH);
		setTitle("Settings");
		setIconImage(ImageInterfaces.PRODUCTLOGO
				.getImage());
		onglet.addChangeListener(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		buttonSave.setFont(FontColorInterface.FONT_BUTTON);
		buttonOk.setFont(FontColorInterface.FONT_BUTTON);
		buttonCancel.setFont(FontColorInterface.FONT_BUTTON);
		addWindowListener(this);
		// This later call replaces DO_NOTHING_ON_CLOSE, so closing hides the frame, and
		// windowClosing still runs onCancel.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Listening to both windows lets windowGainedFocus raise this frame whenever the main
		// window is focused.
		this.probeGui.addWindowFocusListener(this);
		addWindowFocusListener(this);
	}

	/**
	 * @param card
	 * @param title
	 */
	public void addCard(SettingCard card, String title)
			throws BadParametersException {
		if (card == null) {
			throw new BadParametersException("parameter card is null");
		}
		if (title == null) {
			throw new BadParametersException("parameter title is null");
		}
		if (!(card instanceof JPanel)) {
			throw new BadParametersException("the card must be a JPanel");
		}
		cards.add(card);
		onglet.addTab(title, card);
		// The first card added becomes oldCard, so tab-change checks start from it.
		if (cards.size() == 1) {
			oldCard = card;
		}
	}

	public void display() {
		// Cards are loaded before the window is shown, so it opens with the stored values.
		load();
		probeGui.setEnabled(false);
		setSize(WIDTH, HEIGHT);
		setResizable(false);
		CenterFrame.centerInOther(probeGui, this);
		refresh();
		setVisible(true);
	}

	private void onSave() {
		// Stops without saving if any card reports invalid data, with error display allowed.
		if (!hasValidData(true)) {
			return;
		}
		save();
		// Cards are saved first, then SavingFrame asks for the file name and closes this window
		// after its own save.
		savingFrame.display();
	}

	private void onOk() {
		if (!hasValidData(true)) {
			return;
		}
		save();
		exit();
	}

	private void onCancel() {
		exit();
	}

	public void exit() {
		// Runs for Ok, Cancel and closing alike: the main window reloads its settings and settings
		// list, then is raised and enabled once this frame is hidden.
		probeGui.loadSettings(false);
		probeGui.initSettingsList();
		probeGui.toFront();
		setVisible(false);
		probeGui.setEnabled(true);
	}

	private boolean hasValidData(boolean displayError) {
		// Stops at the first card that reports invalid data.
		for (int i = 0; i < cards.size(); i++) {
			if (!((SettingCard) cards.get(i)).hasValidData(displayError)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == buttonSave) {
			onSave();
		}
		if (e.getSource() == buttonOk) {
			onOk();
		}
		if (e.getSource() == buttonCancel) {
			onCancel();
		}
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#refresh()
	 */
	public void refresh() {
		try {
			// One try wraps the whole loop, so an exception from one card is logged and the cards
			// after it are skipped.
			for (int i = 0; i < cards.size(); i++) {
				SettingCard card = (SettingCard) cards.get(i);
				card.refresh();
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#save()
	 */
	public void save() {
		try {
			// As in refresh, a failing card stops the loop for the rest and is only logged.
			for (int i = 0; i < cards.size(); i++) {
				SettingCard card = (SettingCard) cards.get(i);
				card.save();
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#load()
	 */
	public void load() {
		try {
			// As in refresh, a failing card stops the loop for the rest and is only logged.
			for (int i = 0; i < cards.size(); i++) {
				SettingCard card = (SettingCard) cards.get(i);
				card.load();
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#setEditable(boolean)
	 */
	public void setEditable(boolean state) {
		for (int i = 0; i < cards.size(); i++) {
			SettingCard card = (SettingCard) cards.get(i);
			card.setEditable(state);
		}
	}

	/**
	 * Selects the tab at the given index and shows the frame.
	 * 
	 * @param nb
	 */
	public void select(int nb) {
		// Only a change of tab shows the frame; asking for the tab already selected leaves
		// visibility as it is, and an index outside the tabs makes JTabbedPane throw.
		if (onglet.getSelectedIndex() != nb) {
			onglet.setSelectedIndex(nb);
			setVisible(true);
		}
	}

	/**
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent ce) {
		try {
			// oldCard stays null until a card is added, so tab changes before that are ignored.
			if (oldCard != null) {
				if (!onglet.getSelectedComponent().equals(oldCard)) {

					if (!oldCard.hasValidData(false)) {
						// Switching back is done from another thread after a 10 ms pause, outside
						// this listener call.
						new Thread(new Runnable() {
							/**
							 * @see java.lang.Runnable#run()
							 */
							public void run() {
								try {
									Thread.sleep(10);
								} catch (InterruptedException e1) {
								}
								onglet.setSelectedComponent(oldCard);
							}
						}).start();
					} else {
						// A valid card lets the change stand, and the new tab becomes the one to
						// return to.
						oldCard = (SettingCard) onglet
								.getSelectedComponent();
					}
				}
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	/**
	 * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
	 */
	public void windowGainedFocus(WindowEvent we) {
		// Focus on the main window raises this frame above it.
		if (we.getSource() == probeGui) {
			toFront();
		}
		if (we.getSource() == this) {
			// Both listeners are removed while the two toFront calls run, so the focus events they
			// raise are not handled again here; a thread adds them back after 10 ms.
			probeGui.removeWindowFocusListener(this);
			removeWindowFocusListener(this);
			probeGui.toFront();
			toFront();
			final WindowFocusListener wfl = this;
			new Thread(new Runnable() {
				/**
				 * @see java.lang.Runnable#run()
				 */
				public void run() {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					addWindowFocusListener(wfl);
					probeGui.addWindowFocusListener(wfl);
				}
			}).start();
		}
	}

	/**
	 * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
	 */
	public void windowLostFocus(WindowEvent we) {
	}

	/**
	 * @return buttonCancel
	 */
	public JButton getButtonCancel() {
		return buttonCancel;
	}


	/**
	 * @return buttonOk
	 */
	public JButton getButtonOk() {
		return buttonOk;
	}

	/**
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent we) {
		// Both close events end like Cancel, without saving.
		onCancel();
	}

	/**
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent we) {
		onCancel();
	}

	/**
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent we) {
	}

	/**
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent we) {
	}

	/**
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent we) {
	}

	/**
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent we) {
	}

	/**
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent we) {
	}
}
