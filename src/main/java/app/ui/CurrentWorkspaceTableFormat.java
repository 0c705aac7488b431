/*
 * Maps each WorkspaceInfo row onto four Glazed Lists table columns: name, creation date, last
 * update date and default flag. The order of columnNames must stay in step with the cases in
 * getColumnValue, and CurrentWorkspacesPanel looks columns up by these exact names.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

public final class CurrentWorkspaceTableFormat implements TableFormat
{
    /**
     * The order here fixes column indexes 0 to 3, and getColumnName throws
     * ArrayIndexOutOfBoundsException for any other index.
     */
    private static String[] columnNames = new String[]
    {
            "Name", "Creation Date", "Update Date", "Default Workspace"
    };

    @Override
    public final String getColumnName(final int column)
    {
        return CurrentWorkspaceTableFormat.columnNames[column];
    }

    @Override
    public final int getColumnCount()
    {
        return CurrentWorkspaceTableFormat.columnNames.length;
    }

    @Override
    public final Object getColumnValue(final Object model, final int column)
    {
        final WorkspaceInfo obj = (WorkspaceInfo) model;
        switch (column)
        {
        case 0:
        {
            return obj.getWorkspaceName();
        }
        case 3:
        {
            return obj.isDefaultWorkspace();
        }
        case 1:
        {
            return DateFormats2.format("yyyy-MM-dd HH:mm:ss", obj.getCreationDate());
        }
        case 2:
        {
            // A missing last update date gives an empty cell rather than being passed to the
            // formatter.
            if (obj.getLastUpdateDate() != null)
            {
                return DateFormats2.format("yyyy-MM-dd HH:mm:ss", obj.getLastUpdateDate());
            }

            return null;
        }

        default:
        {
            // Any index outside 0 to 3 is rejected.
            throw new IllegalArgumentException();
        }
        }
    }
}
