/*
 * Callbacks an EditableValue raises: onChange after value changes and onKey on each key release.
 */
package app.ui;

import java.awt.event.KeyEvent;

public interface LegInputListener {

	void onChange();

	void onKey(KeyEvent event);
}
