/*
 * Single-method callback receiving a toggle group, a button, a config node, a string property and
 * a new boolean value.
 */
package app.ui;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;

public interface ToggleUpdater {
	void update(ToggleGroup book, ToggleButton button, ConfigNode node,
			SimpleStringProperty property, boolean newValue);
}
