/*
 * Links the contract-name radio buttons to stored trader preferences. initialize only checks that
 * FXML injected the buttons, and bindPreferences must be called afterwards. It looks up the
 * "Contract Name Preferences" child of the session's trader node and then, on the FX thread, ties
 * each button's selected state to a Boolean key with a default. The buttons come in pairs (plus
 * emptyRb), and the first of each pair defaults to off while the second defaults to on.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.AppUtils;
import app.ui.ConfigNode;
import app.ui.FxUtils;

import com.obvevex.ostp.frontend.ClientRegistry;

import javafx.fxml.FXML;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;

/**
 * Controller binding the contract name radio buttons to the stored trader preferences.
 */
public class ContractNameSettingsController {

    @FXML
    private VBox settingsPane;

    @FXML
    private RadioButton descriptionRb;

    @FXML
    private ToggleGroup descriptionToggleGroup;

    @FXML
    private RadioButton codeRb;

    @FXML
    private RadioButton strategyDescriptionRb;

    @FXML
    private ToggleGroup strategyDescriptionToggleGroup;

    @FXML
    private RadioButton strategyCodeRb;

    @FXML
    private RadioButton maturityRb;

    @FXML
    private ToggleGroup maturityToggleGroup;

    @FXML
    private RadioButton shortMaturityRb;

    @FXML
    private RadioButton putCallRb;

    @FXML
    private ToggleGroup putCallToggleGroup;

    @FXML
    private RadioButton pcRb;

    @FXML
    private RadioButton futureRb;

    @FXML
    private ToggleGroup futureToggleGroup;

    @FXML
    private RadioButton fRb;

    @FXML
    private RadioButton emptyRb;


    /**
     * Null until bindPreferences runs, and replaced on every call. The queued bindings read this
     * field when they execute, so they use whatever node it holds at that moment.
     */
    private ConfigNode preferenceNode;

    @FXML
    void initialize() {
        // These asserts only run when the JVM has assertions enabled. Otherwise a missing fx:id
        // shows up later as a NullPointerException inside bindPreferences. The toggle-group fields
        // are not checked here.
        assert settingsPane != null : "fx:id=\"settingsPane\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert maturityRb != null : "fx:id=\"maturityRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert shortMaturityRb != null : "fx:id=\"shortMaturityRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert descriptionRb != null : "fx:id=\"descriptionRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert codeRb != null : "fx:id=\"codeRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert strategyDescriptionRb != null : "fx:id=\"strategyDescriptionRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert strategyCodeRb != null : "fx:id=\"strategyCodeRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert putCallRb != null : "fx:id=\"putCallRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert pcRb != null : "fx:id=\"pcRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert futureRb != null : "fx:id=\"futureRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert fRb != null : "fx:id=\"fRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";
        assert emptyRb != null : "fx:id=\"emptyRb\" was not injected: check your FXML file 'ContractNameSettings.fxml'.";

    }

    /**
     * Nothing in this class calls this, so whoever loads the FXML must invoke it after initialize.
     * It dereferences every injected button and needs a session whose trader node can be looked
     * up.
     */
    @FXML
    public void bindPreferences() {
        // The node is looked up each time bindPreferences runs, so the bindings always follow the
        // current trader preferences.
        preferenceNode = ClientRegistry.getSessionInfo().getNode("trader").getChild("Contract Name Preferences");

        // JavaFX control properties are meant to be changed on the FX application thread, so the
        // bindings are handed to runOnFxThread instead of running on the caller's thread.
        FxUtils.runOnFxThread(() -> {

            // by default, description is not selected and code is
            AppUtils.bindStoredPropertyWithDefault(descriptionRb.selectedProperty(), Boolean.class, preferenceNode, "description", false);
            AppUtils.bindStoredPropertyWithDefault(codeRb.selectedProperty(), Boolean.class, preferenceNode, "code", true);

            // Same off/on default split as the description/code pair, so a profile with nothing
            // stored starts with the code form chosen.
            AppUtils.bindStoredPropertyWithDefault(strategyDescriptionRb.selectedProperty(), Boolean.class, preferenceNode, "strategy description", false);
            AppUtils.bindStoredPropertyWithDefault(strategyCodeRb.selectedProperty(), Boolean.class, preferenceNode, "strategy code", true);

            // Full maturity defaults to off and short maturity to on.
            AppUtils.bindStoredPropertyWithDefault(maturityRb.selectedProperty(), Boolean.class, preferenceNode, "maturity", false);
            AppUtils.bindStoredPropertyWithDefault(shortMaturityRb.selectedProperty(), Boolean.class, preferenceNode, "short maturity", true);

            // The stored keys "putcall" and "p/c" do not match the field names. Keep the strings
            // as they are when renaming fields, or the stored values are looked up under new keys.
            AppUtils.bindStoredPropertyWithDefault(putCallRb.selectedProperty(), Boolean.class, preferenceNode, "putcall", false);
            AppUtils.bindStoredPropertyWithDefault(pcRb.selectedProperty(), Boolean.class, preferenceNode, "p/c", true);

            AppUtils.bindStoredPropertyWithDefault(futureRb.selectedProperty(), Boolean.class, preferenceNode, "future", false);
            // Stored under "fname", not a name derived from the field.
            AppUtils.bindStoredPropertyWithDefault(fRb.selectedProperty(), Boolean.class, preferenceNode, "fname", true);

            // Has no partner button and defaults to off, so it starts unselected.
            AppUtils.bindStoredPropertyWithDefault(emptyRb.selectedProperty(), Boolean.class, preferenceNode, "empty", false);

        });

    }

}
