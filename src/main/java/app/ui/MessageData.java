/*
 * Common contract for every posted message: a single settable text string.
 */
package app.ui;

public interface MessageData {
    void setMessage(String message);

    String getMessage();
}
