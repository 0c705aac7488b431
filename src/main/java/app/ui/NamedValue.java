/*
 * Key paired with a display label that toString returns, for use in lists; both are checked as
 * non-null.
 */
package app.ui;

public final class NamedValue {

    private String label;
    private String key;

    public NamedValue(String key, String label) {
        AppUtils.requireNonNull(label);
        AppUtils.requireNonNull(key);
        
        this.label = label;
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

    public final String toString() {
        return label;
    }
}
