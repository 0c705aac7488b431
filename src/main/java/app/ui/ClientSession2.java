package app.ui;

/**
 * An order book window as its tabs and menus see it: whether it shows the minimal GUI (panels
 * hidden to maximise screen space), and its preferences.
 */
public interface ClientSession2 {
	void setMinimalGUI(boolean minimal);

	boolean isMinimalGUI();

	void showPreferences();

}
