/*
 * A message that also carries the Throwable behind it, set together with its description.
 */
package app.ui;

public interface ErrorMessage extends MessageData {
    void setError(Throwable error, String description);

    Throwable getError();
}
