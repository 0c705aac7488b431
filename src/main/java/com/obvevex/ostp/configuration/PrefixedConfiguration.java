package com.obvevex.ostp.configuration;

import app.ui.Converter;
import app.ui.ValueValidator;

/**
 * A section of another configuration: every key is read as {@code prefix.key} from the parent,
 * with no fall-back to the key without the prefix (read those through getRoot). A null or empty
 * prefix reads the parent's keys unchanged.
 */
final class PrefixedConfiguration implements Configuration2 {
    private final Configuration2 parent;

    private final String prefix;

    PrefixedConfiguration(final Configuration2 parent, final String prefix) {
        if (parent == null) {
            throw new NullPointerException("Null parent param");
        }
        this.parent = parent;
        // A null prefix becomes empty, meaning no prefix. The prefix is trimmed, so " a " and "a"
        // read the same keys.
        this.prefix = prefix == null ? "" : prefix.trim();
    }

    private String key(final String key) {
        // Rejected here so that no "prefix.null" key is ever formed.
        if (key == null) {
            throw new NullPointerException("Null key param");
        }
        // The key is trimmed only when a prefix is added. With prefix "ssl", " port " reads
        // "ssl.port"; with no prefix the key passes through untrimmed.
        return this.prefix.length() == 0 ? key : this.prefix + "." + key.trim();
    }

    @Override
    public final <T> T getValue(final Class<T> asClass, final String key, final Object defaultValue) {
        return this.parent.getValue(asClass, this.key(key), defaultValue);
    }

    @Override
    public final Object getValue(final Converter converter, final String key, final Object defaultValue) {
        return this.parent.getValue(converter, this.key(key), defaultValue);
    }

    @Override
    public final <T> T getValue(final Class<T> asClass, final String key, final Object defaultValue,
                                 final String loggerName) {
        return this.parent.getValue(asClass, this.key(key), defaultValue, loggerName);
    }

    @Override
    public final <T> T getValue(final Class<T> asClass, final ValueValidator validator, final String key,
                                 final Object defaultValue) {
        return this.parent.getValue(asClass, validator, this.key(key), defaultValue);
    }

    @Override
    public final Object getValue(final Converter converter, final ValueValidator validator, final String key,
                                 final Object defaultValue) {
        return this.parent.getValue(converter, validator, this.key(key), defaultValue);
    }

    @Override
    public final <T> T getValue(final Class<T> asClass, final String key) {
        return this.parent.getValue(asClass, this.key(key));
    }

    @Override
    public final <T> T getRequiredProperty(final Class<T> asClass, final String key, final String loggerName) {
        return this.parent.getRequiredProperty(asClass, this.key(key), loggerName);
    }

    @Override
    public final Object getValue(final Converter converter, final ValueValidator validator, final String key) {
        return this.parent.getValue(converter, validator, this.key(key));
    }

    @Override
    public final Configuration2 withPrefix(final String prefix) {
        // Views chain: withPrefix("b") on a view with prefix "a" reads "a.b.key" through this
        // view.
        return new PrefixedConfiguration(this, prefix);
    }

    @Override
    public final Configuration2 getRoot() {
        // Delegates up the chain, so every nested view reaches the same root.
        return this.parent.getRoot();
    }

    /**
     * The full prefix, e.g. "ValdilatorService.SSL" for a section of a section.
     */
    @Override
    public final String getPrefix() {
        // Joins the prefix with the parent's. An empty part adds no dot: parent "a" with "" gives
        // "a", and parent "a" with "b" gives "a.b".
        final String parentPrefix = this.parent.getPrefix();
        if (parentPrefix == null || parentPrefix.length() == 0) {
            return this.prefix;
        }
        return this.prefix.length() == 0 ? parentPrefix : parentPrefix + "." + this.prefix;
    }

    @Override
    public final String getSourceName() {
        return this.parent.getSourceName();
    }

    @Override
    public final String getDescription() {
        return this.parent.getDescription();
    }

    @Override
    public final String toText() {
        // Gives the parent's full listing, not only the keys of this section.
        return this.parent.toText();
    }
}
