/*
 * Base configuration for a named connection object whose settings are an array of key/value
 * properties with keys of the form name.suffix. setName rewrites each property key to the new
 * name. addProp replaces an entry with an equal key or appends a new one, and removeProp rebuilds
 * the array without the given key. Equality and hashing use only the name. clone copies each
 * property pair, so edits to the copy's pairs do not reach the original. Subclasses supply the
 * trader group names and INI key used when default settings are built.
 */
package com.obvevex.ostp.clientserver.failover;

import app.ui.AppUtils;
import app.ui.Values;

import com.obvevex.ostp.clientserver.admin.KeyValuePairStrings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class configuration for the various connection objects. See child
 * classes for specific implementations.
 */
public abstract class ConnectionObjectConfig implements Cloneable {
	private static final Logger logger = LoggerFactory.getLogger(ConnectionObjectConfig.class);

	/**
	 * Name used for placeholder configs, such as the one FailOverConfig.getDummy creates.
	 */
	public static final String DUMMY_CONNECTION_NAME = "-";

	protected String name;
	private KeyValuePairStrings[] props;

	public ConnectionObjectConfig() {
		super();
	}

	public ConnectionObjectConfig(String name) {
		this.name = name;
		this.props = new KeyValuePairStrings[] {};
	}

	public ConnectionObjectConfig(ResultSet rs) throws SQLException {
		this(rs.getString("SETTINGNAME"));
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Each key is split on dots and rebuilt from the new name plus its second segment, so
	 * Alpha.Connections becomes Beta.Connections after setName("Beta"). The loop expects every key
	 * to contain a dot.
	 */
	public void setName(String title) {

		name = title;
		if (Values.isNotEmpty(props)) {
			for (KeyValuePairStrings prop : props) {
				String[] strs = prop.getKey().split("\\.");
				prop.setKey(name + "." + strs[1]);
			}
		}

	}

	/**
	 * Never returns null because an unset array is reported as an empty one. A set array is
	 * returned itself, so callers see and share the live array.
	 */
	public KeyValuePairStrings[] getProps() {
		if (props == null) {
			return new KeyValuePairStrings[] {};
		}
		return props;
	}

	public boolean hasProp(String propName) {
		if (Values.isNotEmpty(props)) {
			for (KeyValuePairStrings pp : props) {
				if (pp.getKey().equals(propName)) {
					return Boolean.TRUE;
				}
			}
		}
		return Boolean.FALSE;
	}

	public String getProp(String propName) {
		if (Values.isNotEmpty(props)) {
			for (KeyValuePairStrings pp : props) {
				if (pp.getKey().equals(propName)) {
					return pp.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * An entry with an equal key is replaced in place and the array keeps its length; otherwise
	 * the entries are copied into an array one longer and the new pair goes last. For example,
	 * keys [a, b] plus c give [a, b, c], and adding another b leaves two entries with the new b
	 * second.
	 */
	public void addProp(KeyValuePairStrings prop) {
		if (props != null) {
			boolean b = false;
			KeyValuePairStrings[] newProps = new KeyValuePairStrings[props.length + 1];
			for (int j = 0; j < props.length; ++j) {
				if (props[j].getKey().equals(prop.getKey())) {
					b = true;
					props[j] = prop;
					break;
				} else {
					newProps[j] = props[j];
				}
			}
			if (!b) {
				newProps[newProps.length - 1] = prop;
				props = newProps;
			}
		} else {
			props = new KeyValuePairStrings[] { prop };
		}
	}

	public void addProp(String key, String value) {
		KeyValuePairStrings k = new KeyValuePairStrings();
		k.setKey(key);
		k.setValue(value);
		addProp(k);
	}

	/**
	 * Keeps only entries whose key differs, so every entry with that key is removed. An absent key
	 * leaves the contents unchanged but still replaces the array with a new one.
	 */
	public void removeProp(String key) {
		List<KeyValuePairStrings> list = new ArrayList<KeyValuePairStrings>();
		for (KeyValuePairStrings k : props) {
			if (!k.getKey().equals(key)) {
				list.add(k);
			}
		}
		props = list.toArray(new KeyValuePairStrings[list.size()]);
	}

	public void setProps(KeyValuePairStrings[] props) {
		this.props = props;
	}

	/**
	 * The hash is based on the name, matching equals, so two equal configs hash the same in
	 * hash-based collections.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}

	@Override
	public boolean equals(Object obj) {
		// Configs match only when both names are non-null and equal, so two nameless configs are
		// never equal.
		boolean b = false;
		if (obj instanceof ConnectionObjectConfig) {
			String s = ((ConnectionObjectConfig) obj).name;
			b = (name != null && s != null && name.equals(s));
		}
		return b;
	}

	@Override
	public Object clone() {
		try {
			// super.clone copies the props reference, so it is cleared and refilled with new
			// pairs. A null or empty array leaves the clone's props null, which getProps reports
			// as empty.
			ConnectionObjectConfig ret = (ConnectionObjectConfig) super.clone();
			ret.props = null;
			if (Values.isNotEmpty(props)) {
				KeyValuePairStrings[] kvp = new KeyValuePairStrings[props.length];
				for (int i = 0; i < kvp.length; i++) {
					kvp[i] = new KeyValuePairStrings(props[i].getKey(), props[i].getValue());
				}
				ret.setProps(kvp);
			}
			return ret;
		} catch (CloneNotSupportedException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The base config reports an empty type, and FailOverConfig overrides it.
	 */
	public String getType() {
		return "";
	}

	public abstract String getTraderGroupName();

	public abstract String getTraderGroupPropName();

	public abstract int getTraderINIKey();

	/**
	 * Built from this config's name and the subclass's trader group name.
	 */
	public KeyValuePairStrings[] getDefaultProps() {
		return AppUtils.buildGroupSettings(name, getTraderGroupName());
	}

	/**
	 * The base implementation reports every connection as unused.
	 */
	public boolean isConnectionObjectUsed(ConnectionObjectConfig conn) {
		return false;
	}
}
