/*
 * Holds a single login Date as a WireMessage; unlike its sibling messages, the class and getter
 * are not final and the constructor stores null without a check.
 */
package com.caldalix.valdilator.common.message.external.app.broadcasterservice;

import app.ui.WireMessage;

import java.util.Date;

public class BroadcasterSubscriptionUser implements WireMessage {

	private static final long serialVersionUID = 6922966344377274783L;

	protected Date loginTime;

	@Deprecated
	public BroadcasterSubscriptionUser() {
	}

	public BroadcasterSubscriptionUser(Date loginTime) {
		this.loginTime = loginTime;
	}
	
    /***************************************************************************
     * return LoginTime
     **************************************************************************/
	public Date getLoginTime() {
		// Returns the stored Date itself, so a caller that mutates it also changes this message.
		return loginTime;
	}
	
}
