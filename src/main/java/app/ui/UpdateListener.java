/*
 * Callback contract that receives one StatusEvent on each call.
 */
package app.ui;

public interface UpdateListener {
    void accept(StatusEvent updateEvent);
}
