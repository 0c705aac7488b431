/*
 * Hosts the trading defaults FXML screen inside a Swing panel through a JFXPanel, and keeps the
 * most recently built panel as a shared instance that serves as the parent of the controller's
 * dialogs.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.FxmlResult;
import app.ui.FxUtils;

import java.awt.BorderLayout;

import javafx.embed.swing.JFXPanel;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class TradingDefaultsPanel extends JPanel {
    private final JFXPanel fxPanel = new JFXPanel();
    private static TradingDefaultsPanel instance;
    private TradingDefaultsController controller;

    public TradingDefaultsPanel() {
        super(new BorderLayout(0, 0));

        try {
            FxmlResult fxml = FxmlResult.loadFxml("fxml/TradingDefaultsSettings.fxml");
            this.controller = (TradingDefaultsController) fxml.getController();
            this.controller.setUp();
            // The scene is attached through runOnFxThread, after the controller has been set up.
            FxUtils.runOnFxThread(() -> {
                this.fxPanel.setScene(fxml.getScene());
            });
        } catch (Exception e) {
        }

        this.add(new JScrollPane(this.fxPanel), "Center");
        // Every construction overwrites instance, so getInstance returns the latest panel.
        instance = this;
    }

    /**
     * Builds a panel on first use, when none has been built yet.
     */
    public static synchronized TradingDefaultsPanel getInstance() {
        if (instance == null) {
            instance = new TradingDefaultsPanel();
        }

        return instance;
    }

    /**
     * Rebuilds the table from the stored preferences through the controller.
     */
    public final void reload() {
        this.controller.reload();
    }
}
