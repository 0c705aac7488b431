/*
 * Single action that BaseDialog.setCallback runs as soon as it is stored.
 */
package app.ui;

public interface Callback2 {

	void perform();

} // Callback2
