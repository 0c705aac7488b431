/*
 * Settings module for options that apply across the application. The constructor names the module
 * "Global Settings" through the inherited mModuleName field and sets the save-on-exit option to 0.
 * The default market-watch account starts null until it is set.
 */
package com.obvevex.ostp.clientserver.settings;

import java.io.Serializable;

public class GlobalSettings extends Settings implements Serializable {
	private static final long serialVersionUID = 4502952671385883466L;

	public static final String MODULE_NAME = "Global Settings";

	private int saveOnExitOption;

	private String globalMarketWatchDefaultAccount;

	public GlobalSettings() {
		super();
		// Fixes the module name here, so every new instance is filed under MODULE_NAME unless
		// setModuleName is called later.
		mModuleName = MODULE_NAME;

		saveOnExitOption = 0;
	}

	public int getSaveOnExitOption() {
		return saveOnExitOption;
	}

	public void setSaveOnExitOption(int flag) {
		saveOnExitOption = flag;
	}

	public String getGlobalMarketWatchDefaultAccount() {
		return globalMarketWatchDefaultAccount;
	}

	public void setGlobalMarketWatchDefaultAccount(String globalMarketWatchDefaultAccount) {
		this.globalMarketWatchDefaultAccount = globalMarketWatchDefaultAccount;
	}
}
