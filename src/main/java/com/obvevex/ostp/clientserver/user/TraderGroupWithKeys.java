/*
 * Serializable pairing of a TraderGroup with its TraderINIKey array, stored and returned as given.
 */
package com.obvevex.ostp.clientserver.user;

import java.io.Serializable;

public class TraderGroupWithKeys implements Serializable {
	
	private static final long serialVersionUID = -8214620627842923508L;
	private TraderGroup tg;
	/**
	 * Array reference held without copying, so later changes by the caller show through.
	 */
	private TraderINIKey[] keys;
	
	@Deprecated
	public TraderGroupWithKeys() {
		
	}
	
	public TraderGroupWithKeys(TraderGroup tg, TraderINIKey[] keys) {
		this.tg = tg;
		this.keys = keys;
	}

	/**
	 * Get trader group
	 */
	public TraderGroup getTg() {
		return tg;
	}

	public void setTg(TraderGroup tg) {
		this.tg = tg;
	}

	/**
	 * Get trader group keys
	 */
	public TraderINIKey[] getKeys() {
		return keys;
	}
	
	public void setKeys(TraderINIKey[] keys) {
		this.keys = keys;
	}
	
	/**
	 * Uses the group's description, so a null tg throws NullPointerException.
	 */
	public String toString() {
		return tg.getTraderGroupDescription();
	}
}
