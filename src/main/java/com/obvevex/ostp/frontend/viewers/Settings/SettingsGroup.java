/*
 * Names the settings groups; each label is the text of a top-level tree node and the key of its
 * menu.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

public enum SettingsGroup {
	GENERAL("General"), ACCOUNTS("Accounts"), CONTRACTS("Contracts"), DEPTH("Depth"),
	ORDERS("Orders"), PRICES("Prices"), TRADING_DEFAULTS("Trading Defaults");

	private SettingsGroup(String label) {
		this.label = label;
	}
	public final String getLabel() {
		return label;
	}
	private String label;
}
