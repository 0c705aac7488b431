package com.syvaren.glprobe.interfaces;

import javax.swing.JFrame;

/*
 * Class which contains the global structure of settings windows
 * 
 */

public abstract class SettingsGUI extends JFrame {

	
	
	/**
	 * Subclasses build the list of setting entries here, before loadSettings reads values into
	 * them.
	 */
	public abstract void initSettingsList();

	/**
	 * firstLoad tells the subclass whether this is the initial load or a reload of existing
	 * settings.
	 */
	public abstract void loadSettings(boolean firstLoad);
	
	
}
