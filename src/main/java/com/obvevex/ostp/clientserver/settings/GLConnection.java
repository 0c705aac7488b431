/*
 * Connection configuration that reuses ConnectionObjectConfig for all its state. Each constructor
 * only passes its argument to the matching superclass constructor. The three overrides return
 * fixed values: the INI key and the group and property names that this connection type is filed
 * under.
 */
package com.obvevex.ostp.clientserver.settings;

import com.obvevex.ostp.clientserver.failover.ConnectionObjectConfig;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GLConnection extends ConnectionObjectConfig implements Serializable {
	private static final long serialVersionUID = -2293797083051361506L;

	public GLConnection() {
		// nop
	}

	public GLConnection(ResultSet resultSet) throws SQLException {
		super(resultSet);
	}

	public GLConnection(String name) {
		super(name);
	}

	public void test() {
	}

	@Override
	public int getTraderINIKey() {
		return 11;
	}

	@Override
	public String getTraderGroupName() {
		return "Connection Group";
	}

	@Override
	public String getTraderGroupPropName() {
		return "Connection Props";
	}
}
