/*
 * Holds a boolean flag and a label, set once by the constructor and then only read through
 * getters.
 */
package com.quarenia.vfix;

public final class FlagLabel {
	
	private boolean flag;
	private String label;
	
	public FlagLabel(final boolean flag, final String label) {
		this.flag = flag;
		this.label = label;
	}
	
	public final boolean getFlag() {
		return flag;
	}
	
	public final String getLabel() {
		return label;
	}
	
}
