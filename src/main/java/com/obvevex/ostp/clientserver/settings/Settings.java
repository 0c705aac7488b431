package com.obvevex.ostp.clientserver.settings;

public abstract class Settings {
	/**
	 * Null unless a subclass constructor or setModuleName sets it.
	 */
	protected String mModuleName;

	/**
	 * @return the mModuleName
	 */
	public String getModuleName() {
		return mModuleName;
	}

	/**
	 * @param moduleName the mModuleName to set
	 */
	public void setModuleName(String moduleName) {
		mModuleName = moduleName;
	}
}
