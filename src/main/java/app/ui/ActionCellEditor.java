/*
 * Wraps one JButton as a table cell editor for order-row action columns, such as amend, cancel,
 * audit, release and allocate. When a cell is edited, it asks the shared ActionCellRenderer to
 * render the cell so that the renderer's action command and enabled state can be copied onto the
 * button. ButtonMouseListener calls fireEditingStopped on mouse release, and JTable then reads
 * getCellEditorValue. That read runs the context action for the button's command only if the
 * editing flag was set.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.frontend.SortKey;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public final class ActionCellEditor extends DefaultCellEditor
{
    private static final long serialVersionUID = -8466522168580434680L;

    private final ActionCellRenderer renderer;
    private final OrderBookTable table;
    private boolean editing;
    private String text;
    final JButton button;
    /**
     * Holder of the row being edited, refreshed on every edit. Actions run only when it is an
     * OrderNode.
     */
    private OrderHolder row;

    public ActionCellEditor(final OrderBookTable table, final ActionCellRenderer renderer)
    {
        // DefaultCellEditor needs a component to build on. The check box is never shown, because
        // getTableCellEditorComponent returns the button instead.
        super(new JCheckBox());
        UserSettings.getInstance();
        this.table = table;
        this.renderer = renderer;
        button = new JButton();
        button.setOpaque(true);
        button.addMouseListener(new ButtonMouseListener(this));
    }

    @Override
    public final Component getTableCellEditorComponent(final JTable container, final Object value, final boolean isSelected, final int row, final int column)
    {
        // Rendering the cell first computes this cell's action command and enabled flag on the
        // renderer, which the next lines read back.
        renderer.getTableCellRendererComponent(container, value, true, false, row, column);
        this.row = table.getHolderAt(row);
        // Notifies listeners that editing stopped before the text and enabled state for the new
        // cell are applied.
        fireEditingStopped();
        text = value == null ? "" : value.toString();
        button.setText(text);
        button.setActionCommand(renderer.getActionCommand());
        // The editing flag is set only for an enabled button, so a disabled cell's value read
        // never triggers an action.
        if (renderer.isEnabled())
        {
            editing = true;
            button.setEnabled(true);
        }
        else
        {
            button.setEnabled(false);
        }
        return button;
    }

    @Override
    public final Object getCellEditorValue()
    {
        // Dispatch goes by the action command, which the renderer set to the column's ColumnType
        // short name. For example, a click in the ALLOCATE_BUTTON column calls amendOrder with
        // SortKey.ACCOUNT for that row's order.
        if (editing)
        {
            if (button.getActionCommand().equals(ColumnType.AMEND_BUTTON.getShortName()))
            {
                if ((row != null) && row instanceof OrderNode) ContextHolder.getContext().amendOrder(row.getOrder(), SortKey.PRICE);
            }
            else if (button.getActionCommand().equals(ColumnType.CANCEL_BUTTON.getShortName()))
            {
                if ((row != null) && row instanceof OrderNode)
                {
                    ContextHolder.getContext().openOrderView(row.getOrder(), table);
                }
            }
            else if (button.getActionCommand().equals(ColumnType.AUDIT_BUTTON.getShortName()))
            {
                if (row instanceof OrderNode) ContextHolder.getContext().selectOrder(row.getOrder());
            }
            else if (button.getActionCommand().equals(ColumnType.RELEASE_BUTTON.getShortName()))
            {
                if ((row != null) && row instanceof OrderNode) ContextHolder.getContext().attachOrderView(row.getOrder(), table);
            }
            else if (button.getActionCommand().equals(ColumnType.ALLOCATE_BUTTON.getShortName()))
            {
                if ((row != null) && row instanceof OrderNode) ContextHolder.getContext().amendOrder(row.getOrder(), SortKey.ACCOUNT);
            }
        }
        // Clearing the flag makes a second read of the value a no-op, so one click runs at most
        // one action.
        editing = false;
        // Returns a copy of the display text, so writing it back leaves the cell value as it was.
        return new String(text);
    }

    @Override
    public final boolean stopCellEditing()
    {
        // Clearing the flag first means that the value read caused by super.stopCellEditing runs
        // no action. Only the mouse-release path through fireEditingStopped does.
        editing = false;
        return super.stopCellEditing();
    }

    @Override
    protected final void fireEditingStopped()
    {
        super.fireEditingStopped();
    }
}
