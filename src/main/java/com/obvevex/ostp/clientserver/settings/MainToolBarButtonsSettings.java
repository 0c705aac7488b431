/*
 * Holds one toolbar flag, which starts true rather than false.
 */
package com.obvevex.ostp.clientserver.settings;

public class MainToolBarButtonsSettings extends Settings {

	private boolean alwaysOnTopCB = true;

	public boolean isAlwaysOnTopCB() {
		return alwaysOnTopCB;
	}

	public void setAlwaysOnTopCB(boolean alwaysOnTopCB) {
		this.alwaysOnTopCB = alwaysOnTopCB;
	}
}
