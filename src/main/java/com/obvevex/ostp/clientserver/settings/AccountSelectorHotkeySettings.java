/*
 * Holds an array of AccountSelectorHotkey entries for a settings module. The getter returns the
 * stored array itself, and the setter stores the caller's array, without copying.
 */
package com.obvevex.ostp.clientserver.settings;

import java.io.Serializable;

public class AccountSelectorHotkeySettings extends Settings implements Serializable {
	private static final long serialVersionUID = 325953826628590604L;
	private AccountSelectorHotkey[] hotkeys;

	/**
	 * @return the hotkeys
	 */
	public AccountSelectorHotkey[] getHotkeys() {
		return hotkeys;
	}

	/**
	 * @param hotkeys the hotkeys to set
	 */
	public void setHotkeys(AccountSelectorHotkey[] hotkeys) {
		this.hotkeys = hotkeys;
	}
}
