/*
 * Hosts a JavaFX form for odd and even row colours inside a Swing panel and copies the chosen
 * colours into the shared colour settings. The constructor loads the FXML, lets the controller
 * bind its preferences, hands the scene to the JFXPanel on the JavaFX thread, then runs
 * updateColours once so the settings match the pickers from the start. Callers run updateColours
 * again after picker changes.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.FxUtils;
import app.ui.FxmlResult;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

import javafx.embed.swing.JFXPanel;
import javafx.scene.paint.Color;

import ladder.column.ColourPickerPane;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlternateRowColoursPanel extends JPanel {
	private JFXPanel fxPanel;
	private InstrumentViewerAlternateRowColoursSettingsController controller;
	/**
	 * Colour settings that updateColours writes to; the panel never reads them back.
	 */
	private final InstrumentViewerColourSettings2 settings;
	private static final Logger logger = LoggerFactory.getLogger(AlternateRowColoursPanel.class);
	
	public AlternateRowColoursPanel(InstrumentViewerColourSettings2 settings) {
		this.settings = settings;
		this.fxPanel = new JFXPanel();
		this.setup();
	}
	
	private void setup() {
		try {
			FxmlResult result = FxmlResult.loadFxml("fxml/AlternateRowColoursSettings.fxml");
			this.controller = (InstrumentViewerAlternateRowColoursSettingsController)result.getController();
			controller.bindPreferences();
			// The controller binds its preferences on the calling thread, and only the scene
			// assignment is deferred to the JavaFX thread.
			FxUtils.runOnFxThread(() -> {
				fxPanel.setScene(result.getScene());
			});
		} catch (Exception ex) {
			logger.error("Instrument setting Alternate row colours FXMLLoaderResultHolder failed " + ex.getCause());
		}
		// Added whether or not loading succeeded; the scene may still be pending on the JavaFX
		// thread at this point.
		this.add(fxPanel);
		this.updateColours();
	}
	
	public final void updateColours() {
        Color oddFG_FX = controller.getOddRowColumn().getForegroundPicker().getValue();
        Color oddBG_FX = controller.getOddRowColumn().getBackgroundPicker().getValue();
        Color evenFG_FX = controller.getEvenRowColumn().getForegroundPicker().getValue();
        Color evenBG_FX = controller.getEvenRowColumn().getBackgroundPicker().getValue();
        // JavaFX colour components are doubles from 0 to 1, which the float constructor of
        // java.awt.Color takes directly, with opacity becoming alpha; opaque red (1, 0, 0, 1)
        // becomes RGBA 255, 0, 0, 255.
        java.awt.Color oddFGColor = new java.awt.Color((float) oddFG_FX.getRed(), (float) oddFG_FX.getGreen(), (float) oddFG_FX.getBlue(), (float) oddFG_FX.getOpacity());
        java.awt.Color oddBGColor = new java.awt.Color((float) oddBG_FX.getRed(), (float) oddBG_FX.getGreen(), (float) oddBG_FX.getBlue(), (float) oddBG_FX.getOpacity());
        java.awt.Color evenFGColor = new java.awt.Color((float) evenFG_FX.getRed(), (float) evenFG_FX.getGreen(), (float) evenFG_FX.getBlue(), (float) evenFG_FX.getOpacity());
        java.awt.Color evenBGColor = new java.awt.Color((float) evenBG_FX.getRed(), (float) evenBG_FX.getGreen(), (float) evenBG_FX.getBlue(), (float) evenBG_FX.getOpacity());
        
        settings.setOddBackgroundColor(oddBGColor);
        settings.setOddForegroundColor(oddFGColor);
        settings.setEvenBackgroundColor(evenBGColor);
        settings.setEvenForegroundColor(evenFGColor);
	}

	/**
	 * Primary means the odd-row pickers and secondary the even-row pickers.
	 */
	public final ColourPickerPane getPrimaryColours() {
		return controller.getOddRowColumn();
	}
	
	public final ColourPickerPane getSecondaryColours() {
		return controller.getEvenRowColumn();
	}
}
