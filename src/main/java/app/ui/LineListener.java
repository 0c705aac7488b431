/*
 * Callback that receives one line of text together with its line number.
 */
package app.ui;

public interface LineListener {
    void onLine(final int lineNumber, final String line);
}
