/*
 * Integer codes for how a DialogPanel closed: OK, CANCELLED or NONE.
 */
package app.ui;

public final class DialogResult {
    public static final int OK = 1;
    public static final int CANCELLED = 2;
    public static final int NONE = 3;
}
