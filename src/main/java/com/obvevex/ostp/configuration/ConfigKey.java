package com.obvevex.ostp.configuration;

import java.util.Locale;

/**
 * Key of a configuration entry. Keys are trimmed and matched without regard to case, so
 * "SSL.Protocol" and "ssl.protocol" name the same entry.
 */
final class ConfigKey {
    private final String name;

    private final String match;

    ConfigKey(final String name) {
        if (name == null) {
            throw new NullPointerException("Null name param");
        }
        this.name = name.trim();
        // Locale.ROOT keeps the match independent of the default locale, where lower-casing "I"
        // can give a different letter.
        this.match = this.name.toLowerCase(Locale.ROOT);
    }

    /**
     * The key as it was given, trimmed.
     */
    final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(final Object o) {
        // equals and hashCode both use the lower-cased form, so hash maps find " A.b " under
        // "a.b".
        return o instanceof ConfigKey && ((ConfigKey) o).match.equals(this.match);
    }

    @Override
    public final int hashCode() {
        return this.match.hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
