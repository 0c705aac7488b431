/*
 * Embeds a JavaFX single-row colour editor in a Swing panel and copies its foreground and
 * background choices into the colour settings object. The constructor loads the FXML, takes its
 * controller, binds preferences, and hands the scene to the FX thread. It then calls applyColours
 * once, so the FXML's default colours reach the settings. applyColours can be called again later
 * to copy the current picker values. A failure while loading is logged, and construction carries
 * on.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.FxUtils;
import app.ui.FxmlResult;

import javafx.embed.swing.JFXPanel;
import javafx.scene.paint.Color;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleRowColourPanel extends JPanel
{
	private JFXPanel fxPanel;

	private InstrumentViewerSingleRowColourController controller;

	private com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 settings;

	private final static Logger logger = LoggerFactory.getLogger(SingleRowColourPanel.class);

	public SingleRowColourPanel(com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2 settings)
	{
		this.settings = settings;
		fxPanel = new JFXPanel();

		try
		{
			FxmlResult rs = FxmlResult.loadFxml("fxml/SingleRowColourSettings.fxml");
			controller = (InstrumentViewerSingleRowColourController) rs.getController();
			controller.bindPreferences();
			// The scene is attached through FxUtils.runOnFxThread because JavaFX scene work
			// belongs on the FX application thread.
			FxUtils.runOnFxThread(() -> fxPanel.setScene(rs.getScene()));

		} catch (Exception ex)
		{
			logger.error("Instrument setting Alternate row colours FXMLLoaderResultHolder failed " + ex.getCause());
		}

		//Default colours from FXML get copied into the settings.
		applyColours();

		add(fxPanel);
	}

	public final ladder.column.ColourPickerPane getColumnSettings()
	{
		return controller.getRowColumn();
	}

	public final void applyColours()
	{

		Color foreground = this.controller.getRowColumn().getForegroundPicker().getValue();

		Color background = this.controller.getRowColumn().getBackgroundPicker().getValue();


		// JavaFX colour components are doubles from 0.0 to 1.0, the same range the float
		// constructor of java.awt.Color takes, so each channel maps directly and opacity becomes
		// alpha. For example, red 1.0 with opacity 0.5 gives 255, 0, 0 with alpha 128.
		java.awt.Color foregrounFXtSwing = new java.awt.Color((float) foreground.getRed(), (float) foreground.getGreen(),
				(float) foreground.getBlue(), (float) foreground.getOpacity());

		java.awt.Color backgrounFXSwing = new java.awt.Color((float) background.getRed(), (float) background.getGreen(),
				(float) background.getBlue(), (float) background.getOpacity());

		this.settings.setForegroundSingleRow(foregrounFXtSwing);
		this.settings.setBackgroundSingleRow( backgrounFXSwing);

	}

}
