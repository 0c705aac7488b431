package com.obvevex.ostp.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Configuration over a fixed set of entries, taken from properties at construction. Keys are
 * matched as ConfigKey does (trimmed, any case); a key that is not among the entries is unset.
 */
public class BaseConfiguration extends AbstractConfiguration {
    /**
     * toText masks a value only when maskValue returns exactly this text.
     */
    private static final String SECRET = "*** SECRET ***";

    private final String description;

    /**
     * @param configName name appended to log messages, or "" for none
     * @param properties the entries; values are read as text
     */
    public BaseConfiguration(final String configName, final Properties properties) {
        this(configName, configName, properties);
    }

    /**
     * @param configName name appended to log messages, or "" for none
     * @param description where the entries came from, e.g. the file path
     * @param properties the entries; values are read as text
     */
    public BaseConfiguration(final String configName, final String description, final Properties properties) {
        super(configName);
        // Fails with a named message before any entry is read.
        if (properties == null) {
            throw new NullPointerException("Null properties param");
        }
        this.description = description;
        // stringPropertyNames includes the properties' defaults and skips non-String keys and
        // values. Names that are equal after trimming and ignoring case share one key, and which
        // value survives depends on the set's unspecified order.
        for (String name : properties.stringPropertyNames()) {
            this.values.put(new ConfigKey(name), properties.getProperty(name));
        }
        // Called only once every entry is in the map.
        this.init();
    }

    @Override
    public Map getEntries() {
        // A read-only view, not a copy: later changes to the map show through.
        return Collections.unmodifiableMap(this.values);
    }

    /**
     * Every entry is in the map, so a key not found there has no value.
     */
    @Override
    protected String fetchRawValue(final String key) {
        return null;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * The entries sorted by key, one "key=value" line each, secret values masked.
     */
    @Override
    public String toText() {
        final List lines = new ArrayList();
        synchronized (this.values) {
            for (Object entry : this.values.entrySet()) {
                final Map.Entry e = (Map.Entry) entry;
                final String key = e.getKey().toString();
                // maskValue also HTML-encodes for logs; the text keeps plain values and only
                // takes its mask.
                final String masked = this.maskValue(key, e.getValue());
                lines.add(key + "=" + (SECRET.equals(masked) ? masked : e.getValue()));
            }
        }
        // Sorted without regard to case, which matches how keys are compared.
        Collections.sort(lines, String.CASE_INSENSITIVE_ORDER);
        final StringBuilder text = new StringBuilder();
        for (Object line : lines) {
            text.append(line).append('\n');
        }
        return text.toString();
    }
}
