/*
 * Window settings for an RFQ window. It keeps all the inherited bounds, font and visibility state
 * and adds a close-when-elapsed flag and a delay.
 */
package com.obvevex.ostp.clientserver.settings;

public class RFQSettings extends WindowSettings {
	private static final long serialVersionUID = 6152315315754625165L;

	/**
	 * Close window once the delay has elapsed
	 */
	private boolean isCloseOnceElapsed = true;
	/**
	 * Required delay
	 */
	private String delayRequired = "30";

	public boolean isCloseOnceElapsed() {
		return isCloseOnceElapsed;
	}

	public void setCloseOnceElapsed(boolean isCloseOnceElapsed) {
		this.isCloseOnceElapsed = isCloseOnceElapsed;
	}

	public String getDelayRequired() {
		return delayRequired;
	}

	public void setDelayRequired(String delayRequired) {
		this.delayRequired = delayRequired;
	}
}
