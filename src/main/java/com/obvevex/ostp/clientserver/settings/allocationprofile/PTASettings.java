/*
 * Window settings registered under the allocation profile's module name rather than a name of
 * their own.
 */
package com.obvevex.ostp.clientserver.settings.allocationprofile;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

public class PTASettings extends WindowSettings {
	public PTASettings() {
		this.setModuleName(AllocProfile.MODULE_NAME);
	}
}
