/*
 * One setError call stores the description as the message text and keeps the Throwable alongside
 * it.
 */
package app.ui;

public final class ErrorMessageImpl extends BaseMessage2 implements ErrorMessage {
    private Throwable error;

    public final void setError(Throwable error, String description) {
        setMessage(description);
        this.error = error;
    }

    public final Throwable getError() {
        return this.error;
    }
}
