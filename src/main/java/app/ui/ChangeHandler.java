/*
 * Callback interface with one method, told which Refreshable2 has changed.
 */
package app.ui;

public interface ChangeHandler {

	void onChange(Refreshable2 refreshable);
	
}
