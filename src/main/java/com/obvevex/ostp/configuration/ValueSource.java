package com.obvevex.ostp.configuration;

import app.ui.LogSanitizer;

import java.util.Map;

import org.slf4j.Logger;

/**
 * Resolves references in raw values: each "${name}" is replaced by the entry "name" of the same
 * configuration, else by the system property or environment variable of that name. A reference
 * that nothing resolves is left as it is and logged. Replacements are not resolved again.
 */
final class ValueSource {
    private final Configuration2 configuration;

    private final Map entries;

    ValueSource(final Configuration2 configuration, final Map entries) {
        if (entries == null) {
            throw new NullPointerException("Null entries param");
        }
        this.configuration = configuration;
        this.entries = entries;
    }

    final String resolve(final String key, final String value, final Logger logger) {
        // Values without "${", null included, are returned unchanged without building a new
        // string.
        if (value == null || value.indexOf("${") < 0) {
            return value;
        }

        final StringBuilder result = new StringBuilder();
        int pos = 0;
        int start;
        while ((start = value.indexOf("${", pos)) >= 0) {
            // The closing brace is searched for after "${". If none is found, the rest of the
            // value from this "${" on is copied unchanged.
            final int end = value.indexOf('}', start + 2);
            if (end < 0) {
                break;
            }
            result.append(value, pos, start);
            final String name = value.substring(start + 2, end).trim();
            final String replacement = this.lookup(name);
            if (replacement == null) {
                logger.warn("Unresolved reference ${" + LogSanitizer.sanitizeString(name) + "} in value of key: "
                        + LogSanitizer.sanitizeString(key) + " - " + this.configuration.getDescription());
                // An unresolved reference is kept as written, e.g. "${x}" stays "${x}".
                result.append(value, start, end + 1);
            } else {
                result.append(replacement);
            }
            // Scanning resumes after the brace and never inside the replacement, so references in
            // replacements are not resolved.
            pos = end + 1;
        }
        result.append(value.substring(pos));
        return result.toString();
    }

    private String lookup(final String name) {
        // An empty reference, "${}" or "${ }", never resolves.
        if (name.length() == 0) {
            return null;
        }
        // Entries of this configuration win over system properties, which win over environment
        // variables. With entry b=1, the value "${b}/x" becomes "1/x".
        final Object entry = this.entries.get(new ConfigKey(name));
        if (entry != null) {
            return entry.toString();
        }
        final String property = System.getProperty(name);
        return property != null ? property : System.getenv(name);
    }
}
