/*
 * Builds a settings tab with an auto-update option, a Business Unit option with proxy host and
 * service fields, and a request-side filter option. load reads these from the COMMON section
 * through SettingsManager into the widgets, and save writes them back; both run the base class
 * method first. actionPerformed keeps the widgets consistent while the user clicks, showing the
 * proxy panel only for the checkbox states it tests.
 */
package com.syvaren.glprobe.common.settings;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CardGeneral extends SettingCard implements
		SettingsInterface, ActionListener {
	private JCheckBox autoUpdate = new JCheckBox("Auto update        ",
			true);

	private JCheckBox filter = new JCheckBox("Filter request side",
			true);

	private JCheckBox isBu = new JCheckBox("Business Unit", false);

	private TitledBorder border = new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(134, 134, 134)),
			"Proxy Settings");

	private JLabel address = new JLabel("Host    :");

	private JLabel service = new JLabel("Service :");

	private JTextField ip = new JTextField(15);

	private JTextField port = new JTextField(10);

	private JPanel panelAutoUpdate = new JPanel();

	private static Encard encardUpdate = null;

	private JPanel panelProxy = new JPanel();

	private static Encard encardProxy = null;

	private JPanel panelFilter = new JPanel();

	private static Encard encardFilter = null;

	public CardGeneral() throws BadParametersException {
		// Both checkboxes report to actionPerformed, which enables the Business Unit box and shows
		// or hides the proxy panel from their states.
		isBu.addActionListener(this);
		autoUpdate.addActionListener(this);
		String texte = "if auto-update is enable, GLProbe V5 will check if a new update is available on start up. Check Business Unit to access the update throught a Proxy (For Bu only!)";
		this.encardUpdate = new Encard(texte, 55, Color.darkGray);
		panelAutoUpdate.setLayout(new GridBagLayout());
		GBL.addComponent(encardUpdate, panelAutoUpdate, 0, 0, 2, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
				1.0, 1.0);
		GBL.addComponent(autoUpdate, panelAutoUpdate, 0, 1, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 1.0);
		GBL.addComponent(isBu, panelAutoUpdate, 1, 1, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 1.0);
		texte = "Set up your Proxy to access to our update server";
		this.encardProxy = new Encard(texte, 55, Color.darkGray);
		panelProxy.setBorder(border);
		panelProxy.setLayout(new GridBagLayout());
		GBL.addComponent(encardProxy, panelProxy, 0, 0, 2, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 1.0);
		GBL.addComponent(address, panelProxy, 0, 1, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 1.0);
		GBL.addComponent(ip, panelProxy, 1, 1, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 1.0);
		GBL.addComponent(service, panelProxy, 0, 2, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 1.0);
		GBL.addComponent(port, panelProxy, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, 1.0, 1.0);
		texte = "Allows to display in form's selection only request corresponding to the selected mode.";
		this.encardFilter = new Encard(texte, 55, Color.darkGray);
		panelFilter.setLayout(new GridBagLayout());
		GBL.addComponent(encardFilter, panelFilter, 0, 0, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
				1.0, 1.0);
		GBL.addComponent(filter, panelFilter, 0, 1, 1, 1,
				GridBagConstraints.NONE, GridBagConstraints.CENTER, 1.0, 1.0);

		// The three sub-panels are stacked in rows 0, 1 and 2 of this card, each with its Encard
		// text in its own row 0 above its controls.
		setLayout(new GridBagLayout());
		GBL.addComponent(panelAutoUpdate, this, 0, 0, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0,
				1.0);
		GBL.addComponent(panelProxy, this, 0, 1, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0,
				1.0);
		GBL.addComponent(panelFilter, this, 0, 2, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0,
				1.0);
	}

	public void save() throws BadParametersException {
		// Each flag is stored as the string true or false under the COMMON section.
		super.save();
		SettingsManager.setProperty("COMMON", "auto-update",
				new Boolean(autoUpdate.isSelected()).toString());
		SettingsManager.setProperty("COMMON", "side filtered",
				new Boolean(filter.isSelected()).toString());
		Boolean ssl = new Boolean(isBu.isSelected());
		SettingsManager.setProperty("COMMON", "BU",
				ssl.toString());
		// Proxy host and service are written only when Business Unit is checked; otherwise this
		// method leaves whatever values were stored before.
		if (ssl.booleanValue()) {
			SettingsManager.setProperty("COMMON", "ProxyHost",
					ip.getText());
			SettingsManager.setProperty("COMMON", "ProxyService",
					port.getText());
		}
	}

	public void load() throws BadParametersException {
		super.load();
		try {
			String set = "";
			set = SettingsManager.getProperty("COMMON",
					"auto-update");
			// A missing key counts as checked, and a stored value counts only if it parses as
			// true: null gives true, "false" gives false.
			autoUpdate.setSelected(set == null || new Boolean(set));
			set = SettingsManager.getProperty("COMMON", "BU");
			// new Boolean(null) is false, so an absent BU key leaves the Business Unit box
			// disabled and the proxy panel hidden.
			if (!new Boolean(set).booleanValue()) {
				isBu.setEnabled(false);
				panelProxy.setEnabled(false);
				panelProxy.setVisible(false);
			} else {
				isBu.setEnabled(true);
				panelProxy.setEnabled(true);
			}
			isBu.setSelected(new Boolean(set).booleanValue());
			set = SettingsManager.getProperty("COMMON",
					"side filtered");
			filter.setSelected(set == null || new Boolean(set));
			// This runs after the BU branch above, so with auto-update checked the Business Unit
			// box ends up enabled even when BU was off.
			if (autoUpdate.isSelected()) {
				isBu.setEnabled(true);
			}
			// Proxy fields are filled whenever BU is on and shown only when auto-update is on too;
			// a missing ProxyHost or ProxyService throws on trim and is logged by the catch below.
			if (isBu.isSelected()) {
				if (autoUpdate.isSelected()) {
					panelProxy.setVisible(true);
				}
				ip.setText(SettingsManager.getProperty("COMMON",
						"ProxyHost").trim());
				port.setText(SettingsManager.getProperty("COMMON",
						"ProxyService").trim());
			}
		} catch (Exception e) {
			// Widgets set before the failure keep their new state; the ones after it keep what
			// they had.
			Log.setExceptionInfo(e);
		}
	}

	public void setBackGroundColor(Color backColor) {
		// Recolors this card, the auto-update and filter sub-panels, their Encard texts and the
		// three checkboxes; the proxy panel and its fields are not recolored here.
		setBackground(backColor);
		panelAutoUpdate.setBackground(backColor);
		panelFilter.setBackground(backColor);
		encardUpdate.setBackground(backColor);
		encardFilter.setBackground(backColor);
		autoUpdate.setBackground(backColor);
		filter.setBackground(backColor);
		isBu.setBackground(backColor);
	}

	public boolean hasValidData(boolean displayErrorMessage) {
		// Returns true in every case: a checked Business Unit box with an empty host or service
		// only adds an info log entry, so this tab never stops a save or a tab switch in
		// SettingsFrame.
		if (isBu.isSelected()
				&& (ip.getText().trim().equals("") || ip.getText() == null
						|| port.getText().trim().equals("") || port
						.getText() == null)) {
			Log.setInfo("BU using gateway");
			return true;
		}
		return true;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Unchecking auto-update disables Business Unit and hides the proxy panel; checking it
		// again shows the panel only if Business Unit is still checked, e.g. BU checked,
		// auto-update off then on gives a visible panel.
		if (ae.getSource() == autoUpdate) {
			if (autoUpdate.isSelected()) {
				isBu.setEnabled(true);
				if (isBu.isSelected()) {
					panelProxy.setVisible(true);
				} else {
					panelProxy.setVisible(false);
				}
			} else {
				isBu.setEnabled(false);
				panelProxy.setVisible(false);
			}
		}
		// Here panel visibility follows the Business Unit box alone, without looking at
		// auto-update.
		if (ae.getSource() == isBu) {
			if (isBu.isSelected()) {
				panelProxy.setVisible(true);
			} else {
				panelProxy.setVisible(false);
			}
		}
	}

}
