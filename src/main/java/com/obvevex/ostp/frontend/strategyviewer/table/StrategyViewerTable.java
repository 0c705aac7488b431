/*
 * Builds the strategy leg table from a LegTableModel3. Rows come from the model's event list
 * through a Glazed Lists EventTableModel. Renderers and editors are registered by the class of the
 * cell value. LegPanel cells get their editor and renderer only when the model is a
 * StrategyViewModel. Column model and widths come from the model, and a disabled model hides the
 * header.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import app.ui.BaseEventTable;
import app.ui.ColoredValue;
import app.ui.LegTableModel3;
import app.ui.StrategyViewModel;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

public final class StrategyViewerTable extends BaseEventTable {

	private static final long serialVersionUID = 1L;

	public StrategyViewerTable(final LegTableModel3 model) {
		super( new EventTableModel( model.getLegs(), model.getTableFormat() ) , model.isLocked() );
		
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF   );
		registerRenderer( ColoredValue.class, ColoredCellRenderer.class);
		registerRenderer( JSpinner.class, SpinnerCellRenderer.class );
		registerRenderer( JComboBox.class, LegComboCellRenderer.class );
	
		registerRenderer( JTextField.class, TextFieldCellRenderer.class);
		registerEditor( JTextField.class, TextFieldCellEditor.class);
		registerEditor( JComboBox.class, LegComboCellEditor.class );
		
		if( model instanceof StrategyViewModel )
		{
			registerEditor( LegPanel.class, LegCellEditor.class);
			registerRenderer( LegPanel.class, LegCellRenderer.class			);
		}
		
		setColumnModel( model.getColumnModel()  );
		createDefaultColumnsFromModel();
		final int[] widths;
		// Widths are applied by column index after the columns exist, so the array must not be
		// longer than the column count.
		applyColumnWidths( widths = model.getColumnWidths()  );

		setRowHeight(19);
		setForeground(Color.LIGHT_GRAY);
		
		if( model.isEnabled() == false )
		{
			setTableHeader(null);
		}
		
	}

	
	private void applyColumnWidths( final int[] widths)
	{
		// Example: widths {80, 120} give column 0 a preferred width of 80 and column 1 a preferred
		// width of 120.
		for( int i = 0 ; i < widths.length ; i++ )
		{
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
				
	}

}
