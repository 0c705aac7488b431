/*
 * Controller for an FXML settings pane of six text fields. bindPreferences ties each field's text
 * to a stored String entry in the given config node on the FX thread. It then adds focus listeners
 * that check a field's text when it loses focus and clear it unless it passes a fixed pattern. The
 * FXML loader injects the fields before initialize runs, and initialize checks them only when
 * assertions are enabled.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.ConfigNode;
import app.ui.FxUtils;

import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class IndicatorsSettingsController {

	@FXML
	private VBox settingsPane;

	@FXML
	private TextField standardOrder;

	@FXML
	private TextField combo;

	@FXML
	private TextField iceberg;

	@FXML
	private TextField twap;

	@FXML
	private TextField vwap;

	@FXML
	private TextField others;
	

	public IndicatorsSettingsController() {
	}

	@FXML
	void initialize() {
		// These asserts fire only with assertions enabled; without them a missing fx:id surfaces
		// later as a NullPointerException in bindPreferences.
		assert settingsPane != null : "fx:id=\"settingsPane\" was not injected: check your FXML file 'IndicatorsSettings.fxml'.";
		assert standardOrder != null : "fx:id=\"standardOrder\" was not injected: check your FXML file 'IndicatorsSettings.fxml'.";
		assert combo != null : "fx:id=\"combo\" was not injected: check your FXML file 'IndicatorsSettings.fxml'.";
		assert iceberg != null : "fx:id=\"iceberg\" was not injected: check your FXML file 'IndicatorsSettings.fxml'.";
		assert twap != null : "fx:id=\"twap\" was not injected: check your FXML file 'IndicatorsSettings.fxml'.";
		assert vwap != null : "fx:id=\"vwap\" was not injected: check your FXML file 'IndicatorsSettings.fxml'.";
		assert others != null : "fx:id=\"others\" was not injected: check your FXML file 'IndicatorsSettings.fxml'.";
	}

	@FXML
	public void bindPreferences(ConfigNode config) {
		// Binding is posted to the FX thread, so it may finish after this method returns, while
		// the listeners below are added on the calling thread straight away.
		FxUtils.runOnFxThread(() -> {
			AppUtils.bindStoredProperty(standardOrder.textProperty(), String.class, config, "standardOrder");
			AppUtils.bindStoredProperty(combo.textProperty(), String.class, config, "combo");
			AppUtils.bindStoredProperty(iceberg.textProperty(), String.class, config, "iceberg");
			AppUtils.bindStoredProperty(twap.textProperty(), String.class, config, "twap");
			AppUtils.bindStoredProperty(vwap.textProperty(), String.class, config, "vwap");
			// This entry is stored under the key Others with a capital O, unlike the five
			// lower-case keys above.
			AppUtils.bindStoredProperty(others.textProperty(), String.class, config, "Others");
		});

		standardOrder.focusedProperty().addListener((ov, oldValue, newValue) -> {
			// A false newValue means focus was lost. matches() must cover the whole text, and the
			// class has no quantifier, so a single listed character such as A is kept while AB or
			// an empty field is cleared. Each call to bindPreferences adds one more listener per
			// field.
			if (newValue == false)
				if (!standardOrder.getText().matches("[a-zA-Z*+!?%=():;<>\\/_\ufffd#{}\ufffd\ufffd\ufffd~\ufffd$@^&]"))
					standardOrder.setText("");
		});

		combo.focusedProperty().addListener((ov, oldValue, newValue) -> {
			if (newValue == false)
				if (!combo.getText().matches("[a-zA-Z*+!?%=():;<>\\/_\ufffd#{}\ufffd\ufffd\ufffd~\ufffd$@^&]"))
					combo.setText("");
		});

		iceberg.focusedProperty().addListener((ov, oldValue, newValue) -> {
			if (newValue == false)
				if (!iceberg.getText().matches("[a-zA-Z*+!?%=():;<>\\/_\ufffd#{}\ufffd\ufffd\ufffd~\ufffd$@^&]"))
					iceberg.setText("");
		});

		twap.focusedProperty().addListener((ov, oldValue, newValue) -> {
			if (newValue == false)
				if (!twap.getText().matches("[a-zA-Z*+!?%=():;<>\\/_\ufffd#{}\ufffd\ufffd\ufffd~\ufffd$@^&]"))
					twap.setText("");
		});

		vwap.focusedProperty().addListener((ov, oldValue, newValue) -> {
			if (newValue == false)
				if (!vwap.getText().matches("[a-zA-Z*+!?%=():;<>\\/_\ufffd#{}\ufffd\ufffd\ufffd~\ufffd$@^&]"))
					vwap.setText("");
		});

		others.focusedProperty().addListener((ov, oldValue, newValue) -> {
			if (newValue == false)
				if (!others.getText().matches("[a-zA-Z*+!?%=():;<>\\/_\ufffd#{}\ufffd\ufffd\ufffd~\ufffd$@^&]"))
					others.setText("");
		});
	}

}
