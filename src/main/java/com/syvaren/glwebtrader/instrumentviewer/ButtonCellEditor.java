/*
 * Cell editor that shows a labelled button in cells whose renderer draws a button, and runs the
 * Refreshable action when a click completes and the table reads the editor's value.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class ButtonCellEditor extends DefaultCellEditor {
	  private static final long serialVersionUID = 412405871186229727L;
	  final JButton button;
	  private final TextButtonRenderer renderer;
	  private final String label;
	  private final Refreshable action;

	  public ButtonCellEditor(final TextButtonRenderer renderer, final String label, final Refreshable action) {
	    super(new JCheckBox());
	    this.action = action;
	    this.renderer = renderer;
	    this.label = label;
	    button = new JButton(label);
	    button.addMouseListener(new EditorMouseListener(this));
	  }

	  @Override
	  public Component getTableCellEditorComponent(final JTable table,
	      final Object value,
	      final boolean isSelected,
	      final int row, final int column) {
	    TableCellRenderer c = (TableCellRenderer) renderer.getTableCellRendererComponent(
	        table, value, isSelected, false, row, column);
	    // TextButtonRenderer returns itself only for non-blank text, so blank or non-text cells
	    // get a plain rendered cell instead of the button.
	    if (c instanceof TextButtonRenderer) {
	      return button;
	    }
	    return table.prepareRenderer(renderer, row, column);
	  }

	  @Override
	  public Object getCellEditorValue() {
		// JTable reads this value when editing stops, so the action runs once per completed click.
		action.refresh();
	    return label;
	  }

	  @Override
	  protected void fireEditingStopped() {
	    super.fireEditingStopped();
	  }
	}
