package app.ui;

import java.util.Locale;

/**
 * Map key for a service name that ignores case, as the service name checks between gateway and
 * service do.
 */
public final class NameKey {

    private final String name;
    private final String key;

    public NameKey(final String name) {
        AppUtils.requireNonNull((Object) name);
        this.name = name;
        // Locale.ROOT keeps the key the same whatever the default locale is, so no locale-specific
        // case rules change it.
        this.key = name.toLowerCase(Locale.ROOT);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof NameKey && this.key.equals(((NameKey) obj).key);
    }

    @Override
    public String toString() {
        // Keeps the name in its original case for display.
        return this.name;
    }
}
