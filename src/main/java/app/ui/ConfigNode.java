package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javafx.beans.property.SimpleStringProperty;
import javafx.util.StringConverter;

/**
 * Represents a node in the configuration hierarchy of the application.
 * <p>
 * 
 * Each node contains a name, a value map, and a list of child nodes.
 * 
 */
public final class ConfigNode {

	/**
	 * Name matching among siblings is case-insensitive, but equals and hashCode compare names
	 * exactly.
	 */
	private final String name;
	private final ConfigNode parent;
	/**
	 * Plain list with no locking, unlike the concurrent value map.
	 */
	private final List children;
	/**
	 * Maps keys to SimpleStringProperty; values are stored as converted strings.
	 */
	private final Map values;
	private final SettingsRegistry context;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            null if root node
	 * @param name
	 *            node name
	 */
	ConfigNode(final ConfigNode parent, final String name,final SettingsRegistry context) {
		super();
		AppUtils.requireNonNull(name);
		AppUtils.requireNonNull(context);

		this.parent = parent;
		this.name = name;
		this.context = context;

		this.children = new ArrayList();
		this.values = new ConcurrentHashMap();
	}

	/**
	 * Returns the name (not id) of the node.
	 * 
	 * @return the name (not id) of the node.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns the parent node of this node.
	 * 
	 * @return the parent node of this node; null if no parent.
	 */
	public final ConfigNode getParent() {
		return parent;
	}

	/**
	 * Return a List of the children for this node.
	 * 
	 * @return A List of the children for this node. If the children list is empty
	 *         an empty List is returned.
	 */
	public final List getChildren() {
		return Collections.unmodifiableList(children);
	}

	/**
	 * Returns the child node matching the name, creating it if it does not exist.
	 * 
	 * @param name
	 *            node name
	 * @return child node matching the name
	 */
	public final ConfigNode getChild(final String name) {
		// Never empty, since a missing child is created.
		return (ConfigNode) findChild(name, true).get();
	}

	public final Optional findChild(final String name, final boolean createIfMissing) {
		// Blank names are rejected before the search.
		AppUtils.requireVisibleText(name);
		final ConfigNode child = (ConfigNode) children.stream().filter(f -> Values.equalsIgnoreCaseNullSafe(name, ((ConfigNode) f).name)).findFirst()
				.orElseGet(() -> createIfMissing ? addChild(name) : null);
		return Optional.ofNullable(child);
	}

	/**
	 * Adds a new child node.
	 * 
	 * 
	 * @return new node
	 */
	public final ConfigNode newChild() {
		// The unique id comes from the store and is keyed by this node's parent, not this node.
		return addChild(context.getStore().nextUniqueId(parent));
	}

	private ConfigNode addChild(final String name) {
		final ConfigNode child = new ConfigNode(this, name,context);
		children.add(child);
		return child;
	}

	/**
	 * Removes a child node. If the node doesn't exist, it is ignored silently.
	 * 
	 * @param child
	 *            child to remove
	 */
	public final void removeChild(final ConfigNode child) {
		children.remove(child);
	}

	/**
	 * Gets the path to this node.
	 */
	public final String getPath() {
		// The path starts from the parent chain with this node's own name as the last segment.
		return buildPath(parent, name);
	}

	public final void setString(final String key, final String value) {
		setConverted(key, value, StringConverters.getConverter(String.class));
	}

	public final void setValue(final String key, final Object value, final Class klass) {
		setConverted(key, value, StringConverters.getConverter(klass));
	}

	private void setConverted(final String key, final Object value, final StringConverter converter) {
		SimpleStringProperty property = getStringProperty(key);
		// Values are always stored through a converter, so reading with another class converts
		// back from text.
		property.setValue(converter.toString(value));
	}

	public final Optional getOptional(final String key) {
		return getOptionalValue(key, StringConverters.getConverter(String.class));
	}

	public final String getString(final String key, final String def) {
		return (String) getOptional(key).orElse(def);
	}

	private Optional getOptionalValue(final String key, final StringConverter converter) {
		// getStringProperty creates missing keys, so the Optional is never empty and reading a key
		// adds it with a null value.
		final Optional<SimpleStringProperty> property = Optional.ofNullable(getStringProperty(key));
		return property.map(x -> converter.fromString(x.getValue()));
	}

	public final Object getValue(final String key, final Class klass, final Object def) {
		// def only applies if the converter returns null, since the property always exists.
		return getOptionalValue(key, StringConverters.getConverter(klass)).orElse(def);
	}

	/**
	 * Returns the property stored under the key, creating it with the converted
	 * default when absent.
	 */
	public final SimpleStringProperty getProperty(final String key, final Class klass, final Object def) {

		// Check and put are not atomic, so two threads can create separate properties for one key.
		SimpleStringProperty val = (SimpleStringProperty) values.get(key);
		if (null == val) {
			val = new SimpleStringProperty();
			if (null != def) {
				val.set(StringConverters.getConverter(klass).toString(def));
			}
			// The default is stored, not only returned, so later reads see it.
			values.put(key, val);
		}

		return val;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final SimpleStringProperty getStringProperty(final String key) {

		return getProperty(key, String.class, null);
	}

	/**
	 * Clears this node of all child nodes and values. Does not affect parent.
	 */
	public final void clear() {
		values.clear();
		children.clear();
	}

	/**
	 * Shows the name and values of this node.
	 */
	@Override
	public final String toString() {
		// Prints the raw property map.
		return name + "=" + values;
	}

	/**
	 * Returns a Map of Key/Value objects for this node.
	 * 
	 * @return A Map of Key/Value objects for this node. If no key/value data for
	 *         this node an empty Map is returned.
	 */
	final Map getValues() {
		return Collections.unmodifiableMap(values);
	}

	/**
	 * Work backwards through parents until reaching the root node. Keep building
	 * path using node name at each level. Return path when root node reached.
	 */
	private String buildPath(ConfigNode node, String path) {
		while (true) {
			// Reached when this node's parent is the root's parent, which makes this node the
			// root.
			if (node == context.getRootNode().getParent()) {
				// started above the root node: the path is the root node's name
				return context.getRootNode().getName();
			}
			if (node == context.getRootNode()) {
				// reached the root node; its name is not part of the path
				return path;
			}
			// Names are prepended with a dot, e.g. a grandchild "c" of root via "b" gives "b.c".
			path = new StringBuilder().append(node.getName()).append(".").append(path)
					.toString();

			// A node outside the root's tree reaches a null parent and throws.
			node = node.getParent();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the name affects equality, so two nodes with the same name under different parents
		// are equal.
		result = prime * result + ((name == null) ? 0 : name.hashCode());

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConfigNode other = (ConfigNode) obj;
		if (!Values.equalsNullSafe(name, other.name))
			return false;

		return true;
	}

	public static Object getChangedValue(final ConfigNode subnode, final String key, final Class klass, final Object fallback,
			final Object current) {
		final Object overridden = resolveValue(subnode, key, klass, fallback);
		// Returns the resolved value only when it differs from current; null means no change.
		return overridden!=null && !Values.equalsNullSafe(overridden, current) ? overridden : null;
	}

	public static Object resolveValue(final ConfigNode subnode, final String key, final Class klass, final Object fallback) {
		// With no subnode the fallback is returned unchanged.
		final Object overridden = null == subnode ? fallback : subnode.getValue(key, klass, fallback);
		return overridden;
	}

	@SuppressWarnings("unchecked")
	/**
	 * Deep copy of nodes in source over top of target.
	 * 
	 * @param source
	 * @param target
	 */
	public static void copyInto(final ConfigNode source, final ConfigNode target) {
		AppUtils.requireNonNull(source);
		AppUtils.requireNonNull(target);

		// Values are copied as stored strings, so no type conversion happens.
		Map values = Collections.unmodifiableMap(source.getValues());
		for (Object src : values.keySet()) {
			String key = (String) src;

			SimpleStringProperty targetProperty = target.getStringProperty(key);
			targetProperty.set(source.getString(key, null));

		}

		List children = Collections.unmodifiableList(source.getChildren());

		for (final Object ch : children) {
			final ConfigNode childNode = (ConfigNode) ch;
			// Children are matched case-insensitively by name and created when missing; existing
			// target content is kept.
			ConfigNode targetNode = target.getChild(childNode.getName());
			copyInto(childNode, targetNode);
		}
	}


}
