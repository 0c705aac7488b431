/*
 * Receives digit presses and clear requests from a KeypadPanel.
 */
package app.ui;

public interface KeypadListener {

	void onKey(int value, boolean isRightClick, boolean isEnabled);

	void onClear();

}
