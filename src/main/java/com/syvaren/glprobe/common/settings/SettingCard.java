/*
 * Gives settings tabs a JPanel base whose methods are defaults: data is always valid, save, load,
 * refresh and setEditable do nothing, and the background getter returns the panel's own
 * background. Subclasses override the parts they need.
 */
package com.syvaren.glprobe.common.settings;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.Color;

import javax.swing.JPanel;

public class SettingCard extends JPanel implements SettingsInterface {

	public SettingCard() {
		super();
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#hasValidData(boolean)
	 */
	public boolean hasValidData(boolean displayErrorMessage) {
		// Returns true whether or not errors may be shown.
		if (displayErrorMessage) {
			return true;
		}
		return true;
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#save()
	 */
	public void save() throws BadParametersException {
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#load()
	 */
	public void load() throws BadParametersException {
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#setBackGroundColor(java.awt.Color)
	 */
	public void setBackGroundColor(Color backGround)
			throws BadParametersException {
		// Only rejects null; no component is recolored here.
		if (backGround == null) {
			throw new BadParametersException("parameter backGround is null");
		}
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#getBackGroundColor()
	 */
	public Color getBackGroundColor() {
		return getBackground();
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#setEditable(boolean)
	 */
	public void setEditable(boolean state) {
		if (state) {
		}
	}

	/**
	 * @see com.syvaren.glprobe.interfaces.SettingsInterface#refresh()
	 */
	public void refresh() throws BadParametersException {
	}


}
