/*
 * Holds a fixed array of contract tags, which is set once at construction.
 */
package com.obvevex.ostp.clientserver.settings;

public class ContractTagSettings extends Settings {

	private final ContractTag[] tags;

	public ContractTagSettings(ContractTag[] tags) {
		this.tags = tags;
	}

	public ContractTag[] getTags() {
		return this.tags;
	}
}
