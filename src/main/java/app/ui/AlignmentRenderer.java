/*
 * Aligns each ExecutionTable cell by the ExecutionColumn entry for its column.
 */
package app.ui;

import javax.swing.table.TableCellRenderer;

final class AlignmentRenderer extends StyledCellRenderer
{
	AlignmentRenderer(final ExecutionTable table, final TableCellRenderer defaultRenderer, final CellStyler renderContext)
	{
		super(defaultRenderer, renderContext);
	}

	@Override
	public final int getColumnAlignment(final int column)
	{
		return ExecutionColumn.of(column).getAlignment();
	}

	private static final long serialVersionUID = 3187936644369313427L;
}
