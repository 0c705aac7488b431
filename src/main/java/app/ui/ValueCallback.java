/*
 * Single-method callback that hands one long value to onValue.
 */
package app.ui;

public interface ValueCallback {
    void onValue(long __val);
}
