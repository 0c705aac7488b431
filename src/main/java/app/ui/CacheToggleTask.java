/*
 * Carries a single enabled flag, fixed at construction and read back through getEnabled.
 */
package app.ui;

final class CacheToggleTask {
    private boolean enabled;

    public final boolean getEnabled() {
        return enabled;
    }

    public CacheToggleTask(PriceSubscriptionManager parent, boolean enabled) {
            super();
            this.enabled = enabled;
    }
}
