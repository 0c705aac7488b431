package com.obvevex.ostp.configuration;

import app.ui.Converter;
import app.ui.ValueValidator;

/**
 * Read access to configuration values. Each value is stored as text and converted to the
 * requested type (through the ConverterRegistry, or a given Converter) when read.
 * <p>
 * The forms taking a default never throw for a missing, malformed or invalid value: they log the
 * reason and return the default. The forms without a default throw ConfigurationException, whose
 * error code tells a missing value (VALUE_NOT_SET) from a conversion or validation failure.
 * <p>
 * A section (getSection, getSubConfiguration, getChild, withPrefix) reads the keys
 * {@code prefix.key}; getRoot gives the configuration without any prefix.
 */
public interface Configuration2 {

    <T> T getValue(Class<T> asClass, String key, Object defaultValue);

    /**
     * Converter form: the given converter is used in place of the ConverterRegistry, and the
     * default is returned on any failure.
     */
    Object getValue(Converter converter, String key, Object defaultValue);

    <T> T getValue(Class<T> asClass, String key, Object defaultValue, String loggerName);

    <T> T getValue(Class<T> asClass, ValueValidator validator, String key, Object defaultValue);

    /**
     * A value the validator rejects is logged and replaced by the default, like a missing value.
     */
    Object getValue(Converter converter, ValueValidator validator, String key, Object defaultValue);

    /**
     * @throws app.ui.ConfigurationException if the value is missing or cannot be converted
     */
    <T> T getValue(Class<T> asClass, String key);

    /**
     * Required form that logs the value read through the named logger.
     *
     * @throws app.ui.ConfigurationException if the value is missing or cannot be converted
     */
    <T> T getRequiredProperty(Class<T> asClass, String key, String loggerName);

    /**
     * @throws app.ui.ConfigurationException if the value is missing, cannot be converted or is
     *         rejected by the validator
     */
    Object getValue(Converter converter, ValueValidator validator, String key);

    /**
     * A view reading every key under {@code prefix.}; a null or empty prefix reads the keys as
     * they are.
     */
    Configuration2 withPrefix(String prefix);

    /**
     * The configuration without any prefix, so keys read through it are taken as given.
     */
    Configuration2 getRoot();

    String getSourceName();

    /**
     * Names the configuration in describe() and in log lines, such as unresolved reference
     * warnings.
     */
    String getDescription();

    /**
     * The prefix this configuration reads its keys under, or null at the root.
     */
    default String getPrefix() {
        // A root configuration has no prefix. PrefixedConfiguration overrides this with the full
        // dotted prefix.
        return null;
    }

    /**
     * getValueOrDefault, getOrDefault, get and getProperty are plain aliases of getValue and keep
     * its default and throwing rules.
     */
    default <T> T getValueOrDefault(Class<T> asClass, String key, Object defaultValue) {
        return this.getValue(asClass, key, defaultValue);
    }

    default <T> T getOrDefault(Class<T> asClass, String key, Object defaultValue) {
        return this.getValue(asClass, key, defaultValue);
    }

    default <T> T getValidatedValue(Class<T> asClass, ValueValidator validator, String key, Object defaultValue) {
        return this.getValue(asClass, validator, key, defaultValue);
    }

    default <T> T get(Class<T> asClass, String key) {
        return this.getValue(asClass, key);
    }

    default <T> T get(Class<T> asClass, String key, Object defaultValue) {
        return this.getValue(asClass, key, defaultValue);
    }

    default <T> T getProperty(Class<T> asClass, String key, Object defaultValue, String loggerName) {
        return this.getValue(asClass, key, defaultValue, loggerName);
    }

    /**
     * getSection, getSubConfiguration, getChild and getSubset all give the same view as
     * withPrefix.
     */
    default Configuration2 getSection(String name) {
        return this.withPrefix(name);
    }

    default Configuration2 getSubConfiguration(String name) {
        return this.withPrefix(name);
    }

    default Configuration2 getChild(String name) {
        return this.withPrefix(name);
    }

    default Configuration2 getSubset(String name) {
        return this.withPrefix(name);
    }

    /**
     * One line naming this configuration, for logs.
     */
    default String describe() {
        final String prefix = this.getPrefix();
        // At the root nothing is appended. Under prefix "a.b" the line ends with ", prefix: a.b".
        return "Configuration " + this.getDescription() + (prefix == null ? "" : ", prefix: " + prefix);
    }

    /**
     * The entries as "key=value" lines, secret values masked; configurations that cannot list
     * their entries give their description.
     */
    default String toText() {
        return this.describe();
    }
}
