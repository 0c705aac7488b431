/*
 * Abstract base for order-manager messages addressed to one firm user. The protected constructor
 * validates the username with AppUtils.requireVisibleText before storing it, and each subclass
 * supplies accept for an Activatable.
 */
package com.caldalix.valdilator.common.message.external.app.ordermanager;

import app.ui.Activatable;
import app.ui.AppUtils;
import app.ui.WireMessage;

/** <pre>
 * message sent for a firm user
 * </pre> 
 */
public abstract class FirmOrderMessage implements WireMessage {

	private static final long serialVersionUID = 3241464559378947370L;

    protected String firmUsername;

	@Deprecated
	public FirmOrderMessage() {
	}

    protected FirmOrderMessage(String firmUsername) {
		AppUtils.requireVisibleText(firmUsername);
		this.firmUsername = firmUsername;
	}
    
    public String getFirmUsername() {
		return firmUsername;
	}

    /**
     * Subclasses decide what, if anything, to do with the Activatable.
     */
    public abstract void accept(Activatable activatable);
}
