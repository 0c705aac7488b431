/*
 * Turns each WorkspaceInfo history entry into three columns: last update time, name, and whether
 * the entry records a creation or an update. The order of columnNames must match the switch cases,
 * and WorkspaceHistoryPanel looks columns up by these names.
 */
package app.ui;

import java.util.Objects;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

public final class WorkspaceHistoryTableFormat implements TableFormat
{
    /**
     * Indexes 0 to 2 follow this order, and any other index makes getColumnName throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] columnNames = new String[]
    {
            "Update Date", "Name", "Archive Operation"
    };

    @Override
    public final String getColumnName(final int column)
    {
        return WorkspaceHistoryTableFormat.columnNames[column];
    }

    @Override
    public final int getColumnCount()
    {
        return WorkspaceHistoryTableFormat.columnNames.length;
    }

    @Override
    public final Object getColumnValue(final Object model, final int column)
    {
        final WorkspaceInfo obj = (WorkspaceInfo) model;
        switch (column)
        {
        case 0:
        {
            // A missing update date gives an empty cell instead of being formatted.
            if (obj.getLastUpdateDate() != null)
            {
                return DateFormats2.format("yyyy-MM-dd HH:mm:ss", obj.getLastUpdateDate());
            }

            return null;
        }
        case 1:
        {
            return obj.getWorkspaceName();
        }
        case 2:
        {
            // Equal dates mean the row records a creation. A null last-update date is tolerated here,
            // as in column 0.
            if (Objects.equals(obj.getLastUpdateDate(), obj.getCreationDate()))
            {
                // For example, when both dates are null Objects.equals returns true and the row
                // reads Created, but when only one of them is null it reads Updated.
                return "Created";
            }

            return "Updated";
        }
        default:
        {
            // Any index outside 0 to 2 is rejected.
            throw new IllegalArgumentException();
        }
        }
    }
}
