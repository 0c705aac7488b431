/*
 * Callbacks that ComboPanel's listener list receives for mode changes, saves and clears.
 */
package app.ui;

public interface ComboListener {

	void onModeChanged(boolean stalkerMode);
	void saveParams();
	void clearParams();

}
