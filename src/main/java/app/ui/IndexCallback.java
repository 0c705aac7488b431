/*
 * Callback that receives one int index per call.
 */
package app.ui;

public interface IndexCallback {
    public void accept(int index);
}
