/*
 * Builds the alternate-row colour settings. bindPreferences reads the trader/MarketWatch/Alternate
 * Row config node and appends two labelled colour-picker rows, one for odd and one for even rows,
 * to the injected settingsPane. Each picker is backed by its own child node. The getters return
 * those pickers, or null until bindPreferences has run.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ConfigNode;

import com.obvevex.ostp.frontend.ClientRegistry;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import ladder.column.ColourColumnSetting;
import ladder.column.ColourPickerPane;
import ladder.column.ColumnType;

/**
 * Instrument viewer alternate row colours settings controller
 */
public class InstrumentViewerAlternateRowColoursSettingsController
{
	@FXML
	private VBox settingsPane;
	
	private ConfigNode node;	

    private ColourPickerPane oddRowColumn;
    
    private ColourPickerPane evenRowColumn;
    	
	/**
	 * Widths of 70 for the label column and 300 for the picker column are created once and shared
	 * by every row of every instance.
	 */
	private static final ColumnConstraints labelColumnConstraints;
	
	private static final ColumnConstraints valueColumnConstraints;

	static
	{
		labelColumnConstraints = new ColumnConstraints(70.0);
		valueColumnConstraints = new ColumnConstraints(300.0);		
	}	
	
	private Label oddRowLabel;
	
	private Label evenRowLabel;
	
	public InstrumentViewerAlternateRowColoursSettingsController() {
	}

	@FXML
	void initialize()
	{
		assert settingsPane != null : "fx:id=\"settingsPane\" was not injected: check your FXML file 'AlternateRowColoursSettings.fxml'.";
	}

	@FXML
	public void bindPreferences()
	{
		// Each call builds new panes and appends two more rows rather than replacing the existing
		// ones.
		node = ClientRegistry.getSessionInfo().getNode("trader").getChild("MarketWatch").getChild("Alternate Row");

        ColourColumnSetting columnSetting;

        // Text-colour setting with black and white passed in; its name also becomes the label
        // text, giving Odd row:.
        columnSetting = new ColourColumnSetting("Odd row", ColumnType.TEXT_COLOUR, Color.BLACK, Color.WHITE);
        oddRowLabel = new Label(columnSetting.getName() + ":");
        oddRowColumn = new ColourPickerPane(node.getChild("Odd row"), columnSetting);
		addRow(oddRowLabel, oddRowColumn);

        columnSetting = new ColourColumnSetting("Even row", ColumnType.TEXT_COLOUR, Color.BLACK, Color.WHITE);
        evenRowLabel = new Label(columnSetting.getName() + ":");
        evenRowColumn = new ColourPickerPane(node.getChild("Even row"), columnSetting);
		addRow(evenRowLabel,evenRowColumn);
	}

	/**
	 * Lays the label and picker side by side in a one-row grid at columns 0 and 1,
	 * baseline-aligned, then appends that grid below the pane's existing children.
	 */
	private void addRow(Label label, ColourPickerPane column) {
		GridPane row;
		
		row = new GridPane();
		row.getColumnConstraints().addAll(labelColumnConstraints, valueColumnConstraints);
		row.setAlignment(Pos.BASELINE_LEFT);

		row.add(label, 0, 0);
		row.add(column, 1, 0);
		settingsPane.getChildren().add(row);
		
	}

	/**
	 * @return the oddRowColumn
	 */
	public final ColourPickerPane getOddRowColumn()
	{
		return oddRowColumn;
	}

	/**
	 * @return the evenRowColumn
	 */
	public final ColourPickerPane getEvenRowColumn()
	{
		return evenRowColumn;
	}	

}
