/*
 * Holds one message string for every message subclass; accessors are final.
 */
package app.ui;

public abstract class BaseMessage2 implements MessageData {
    private String message;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
