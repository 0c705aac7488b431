/*
 * Fail-over configuration that reads its member connection names from the comma-separated
 * name.Connections property. It reports itself as the PRICE type, with its own trader group names
 * and INI key 15.
 */
package com.obvevex.ostp.clientserver.failover;

import app.ui.Values;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * FailOver Configuration Object.
 */
public class FailOverConfig extends ConnectionObjectConfig implements Serializable {

	private static final long serialVersionUID = 463997030350427060L;

	public FailOverConfig() {
	}

	public FailOverConfig(String name) {
		super(name);
	}

	public FailOverConfig(ResultSet rs) throws SQLException {
		super(rs);
	}

	/**
	 * Returns null, not an empty array, when the property is missing or blank. For example, A,B
	 * gives [A, B], and spaces around names are kept.
	 */
	public String[] getConnections() {
		String str = getProp(name + ".Connections");
		if (Values.isNotBlank(str)) {
			return str.split(",");
		}
		return null;
	}

	/**
	 * Placeholder config named with the dummy connection name and holding no properties.
	 */
	public static FailOverConfig getDummy() {
		return new FailOverConfig(ConnectionObjectConfig.DUMMY_CONNECTION_NAME);
	}

	@Override
	public String getType() {
		return FailOverConnectionTypes.PRICE.toString();
	}

	public enum FailOverConnectionTypes {
		PRICE;
	}

	@Override
	public String getTraderGroupName() {
		return "Failover Group";
	}

	@Override
	public String getTraderGroupPropName() {
		return "Failover Props";
	}

	@Override
	public int getTraderINIKey() {
		return 15;
	}
}
