/*
 * Builds the single-row colour setting. bindPreferences reads the trader/MarketWatch/Single Row
 * config node and adds one labelled colour-picker row, backed by its Row child node, to the
 * injected settingsPane, then makes the pane visible. getRowColumn returns that picker, or null
 * before bindPreferences has run.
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

public class InstrumentViewerSingleRowColourController
{
	@FXML
	private VBox settingsPane;
	
	private ConfigNode node;	

    private ColourPickerPane rowColumn;
    
    	
	/**
	 * Widths of 70 for the label and 300 for the picker, shared across all rows and instances.
	 */
	private static final ColumnConstraints labelColumnConstraints;
	
	private static final ColumnConstraints valueColumnConstraints;

	static
	{
		labelColumnConstraints = new ColumnConstraints(70.0);
		valueColumnConstraints = new ColumnConstraints(300.0);		
	}	
	
	private Label rowLabel;
	
	public InstrumentViewerSingleRowColourController() {
	}

	@FXML
	void initialize()
	{
		assert settingsPane != null : "fx:id=\"settingsPane\" was not injected: check your FXML file 'SingleRowColourSettings.fxml'.";
	}

	@FXML
	public void bindPreferences()
	{
		node = ClientRegistry.getSessionInfo().getNode("trader").getChild("MarketWatch").getChild("Single Row");

        ColourColumnSetting columnSetting;

        // Text-colour setting with black and white passed in; its name yields the label Row:.
        columnSetting = new ColourColumnSetting("Row", ColumnType.TEXT_COLOUR, Color.BLACK, Color.WHITE);
        rowLabel= new Label(columnSetting.getName() + ":");
        rowColumn = new ColourPickerPane(node.getChild("Row"), columnSetting);
		addRow(rowLabel, rowColumn);
	}

	private void addRow(Label label, ColourPickerPane column) {
		GridPane row;
		
		row = new GridPane();
		row.getColumnConstraints().addAll(labelColumnConstraints, valueColumnConstraints);
		row.setAlignment(Pos.BASELINE_LEFT);

		row.add(label, 0, 0);
		row.add(column, 1, 0);
		settingsPane.getChildren().add(row);
		// Adding a row also forces the settings pane visible.
		settingsPane.setVisible(true);
		
	}

	/**
	 * @return the rowColumn
	 */
	public final ColourPickerPane getRowColumn()
	{
		return rowColumn;
	}

	
}
