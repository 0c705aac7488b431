/*
 * Shows a small window that saves the current settings under a name, either an existing .ini file
 * from the settings directory or a new name typed by the user. SettingsFrame opens it through
 * display, which disables the settings window, fills the list and centers this window over it.
 * Save passes the chosen name to SettingsManager.save, then closes this window and the settings
 * window; Cancel and closing the window only hide it and re-enable the settings window.
 */
package com.syvaren.glprobe.common.settings;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SavingFrame extends JFrame implements ActionListener,
		WindowFocusListener, WindowListener, FontColorInterface {

	private SettingsFrame settingsFrame = null;

	private JComboBox settingsList = new JComboBox();

	private ButtonGroup group = new ButtonGroup();

	private JRadioButton existingSetting = new JRadioButton("Existing setting: ");

	private JRadioButton newSetting = new JRadioButton("New setting:      ");

	private JTextField settingName = new JTextField("new");

	private JButton buttonSave = new JButton("Save");

	private JButton buttonCancel = new JButton("Cancel");

	public SavingFrame(SettingsFrame settingsFrame)
			throws BadParametersException {
		if (settingsFrame == null) {
			throw new BadParametersException(
					"parameter settingsFrame is null");
		}
		setTitle("Saving settings");
		setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());
		this.settingsFrame = settingsFrame;
		settingsList.setEditable(false);
		group.add(existingSetting);
		group.add(newSetting);
		existingSetting.addActionListener(this);
		newSetting.addActionListener(this);
		buttonCancel.addActionListener(this);
		buttonSave.addActionListener(this);
		getContentPane().setLayout(new GridLayout(0, 2));
		getContentPane().add(existingSetting);
		getContentPane().add(settingsList);
		getContentPane().add(newSetting);
		getContentPane().add(settingName);
		getContentPane().add(buttonCancel);
		getContentPane().add(buttonSave);
		addWindowListener(this);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Registered on the settings window so that window gaining focus raises this one; see
		// windowGainedFocus.
		this.settingsFrame.addWindowFocusListener(this);
		setBackground(FRAME_BACKGROUND);
		buttonCancel.setBackground(FRAME_BACKGROUND);
		buttonSave.setBackground(FRAME_BACKGROUND);
		existingSetting.setBackground(FRAME_BACKGROUND);
		newSetting.setBackground(FRAME_BACKGROUND);
	}

	public void display() {
		try {
			// The settings window stays disabled while this one is open; exit enables it again.
			settingsFrame.setEnabled(false);
			// The list is cleared first because refreshSettingsList only appends and display can
			// run many times.
			settingsList.removeAllItems();
			refreshSettingsList();
			pack();
			// Keeps the packed height but fixes the width at 300 pixels.
			setSize(300, getHeight());
			// Starts in existing-setting mode; onExistingSetting falls back to new-setting mode
			// when the list is empty.
			existingSetting.setSelected(true);
			onExistingSetting();
			buttonSave.requestFocus();
			CenterFrame.centerInOther(settingsFrame, this);
			show();
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			exit();
		}
	}

	private void refreshSettingsList() {
		File dir = new File(SettingsManager.getCurrentPath());
		// listFiles returns null when the current path is not a readable directory; the loop then
		// throws and display takes its catch.
		File[] list = dir.listFiles();
		for (int i = 0; i < list.length; i++) {
			// Adds each .ini file except the default one, by its name cut at .ini; for example
			// lab.ini adds lab.
			if (list[i].getAbsolutePath().endsWith(".ini")
					&& !list[i].getName().equals(
							SettingsManager.getDefaultFileName())) {
				String file = list[i].getName().substring(0,
						list[i].getName().indexOf(".ini"));
				((DefaultComboBoxModel) settingsList.getModel())
						.addElement(file);
				file = null;
			}
		}
		// Selects the current file, cut the same way; a name without .ini gives index -1 and
		// substring throws.
		String currentFile = SettingsManager.getCurrentFileName();
		int ind = currentFile.indexOf(".ini");
		currentFile = currentFile.substring(0, ind);
		settingsList.setSelectedItem(currentFile);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == existingSetting) {
			onExistingSetting();
		}
		if (ae.getSource() == newSetting) {
			onNewSetting();
		}
		if (ae.getSource() == buttonCancel) {
			onButtonCancel();
		}
		if (ae.getSource() == buttonSave) {
			onButtonSave();
		}
	}

	private void onButtonSave() {
		// Existing mode saves under the selected list item, new mode under the typed text as it
		// stands.
		if (existingSetting.isSelected()) {
			SettingsManager.save((String) settingsList.getSelectedItem());
		} else {
			SettingsManager.save(settingName.getText());
		}
		// exit re-enables the settings window before settingsFrame.exit hides it and makes the
		// main window reload its settings.
		exit();
		settingsFrame.exit();
	}

	private void onButtonCancel() {
		exit();
	}

	private void onExistingSetting() {

		// With no saved files to pick, switches to new-setting mode and disables the
		// existing-setting choice; a later display with a non-empty list enables it again.
		if (settingsList.getItemCount() > 0) {
			existingSetting.setEnabled(true);
			settingName.setEnabled(false);
			settingName.setEditable(false);
			settingsList.setEnabled(true);
			settingsList.requestFocus();
		} else {
			onNewSetting();
			newSetting.setSelected(true);
			existingSetting.setEnabled(false);
		}

	}

	private void onNewSetting() {
		settingName.setEnabled(true);
		settingName.setEditable(true);
		settingsList.setEnabled(false);
		settingName.requestFocus();
		// Selects the whole name, so typing replaces the default text new.
		settingName.setSelectionStart(0);
		settingName.setSelectionEnd(settingName.getText().length());
	}

	public void exit() {
		// Raises the settings window before this one is hidden, then enables it.
		settingsFrame.toFront();
		setVisible(false);
		settingsFrame.setEnabled(true);
	}

	/**
	 * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
	 */
	public void windowGainedFocus(WindowEvent we) {
		// Only the settings window is checked: when it gains focus, this window is raised above
		// it.
		if (we.getSource() == settingsFrame) {
			toFront();
		}
	}

	/**
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent we) {
		// Either close event counts as Cancel, so nothing is saved.
		onButtonCancel();
	}

	/**
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent we) {
		onButtonCancel();
	}

	/**
	 * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
	 */
	public void windowLostFocus(WindowEvent we) {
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
