/*
 * Shows the panel user's workspaces for one exchange in a table built on WorkspacePanel2. Data
 * comes from the static data server, looked up by exchange code and userName. onDefaultChanged
 * fetches again from the server, while refreshWorkspaces takes an array that has already been
 * fetched. Both rebuild workspaceList and record which entry is the default. The table reads
 * sortedWorkspaces through CurrentWorkspaceTableFormat, and setRenderer dereferences this.table,
 * so it needs createTable to have run first.
 */
package app.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.clientserver.workspace.WorkspaceSortKey;

import javax.swing.JTable;

public final class CurrentWorkspacesPanel extends WorkspacePanel2
{
    private static final long serialVersionUID = 3948694010496097117L;

    public CurrentWorkspacesPanel(final String instance, final String exchangeCode, final String alias,
            final StaticDataServerIF ssd)
    {
        // The sort key passed to the base panel is the workspace name.
        super(instance, exchangeCode, alias, ssd, 0, "Current Workspaces",
                WorkspaceSortKey.WORKSPACE_NAME);
    }

    @Override
    public final WorkspaceInfo[] loadWorkspaces(final String exchangeCode, final int limit)
    {
        // The limit argument is not used, so every workspace of this user on the exchange is
        // returned.
        return this.server.loadTraderWorkspaces(exchangeCode, this.userName);
    }

    @Override
    public final void onDefaultChanged(final String obj)
    {
        // Clearing first means that the list holds only the fresh load, and when the emptiness
        // check fails nothing is added, so the table ends up empty.
        this.workspaceList.clear();
        // The argument is used as the exchange code, and the result is also kept in
        // this.workspaces.
        this.workspaces = this.server.loadTraderWorkspaces(obj, this.userName);
        if (Values.isNotEmpty(this.workspaces))
        {
            for (final WorkspaceInfo workspace : this.workspaces)
            {
                // If several entries are flagged as default, the last one wins; if none is
                // flagged, the previous defaultWorkspaceName is kept.
                if (workspace.isDefaultWorkspace())
                {
                    this.defaultWorkspaceName = workspace.getWorkspaceName();
                }
                this.workspaceList.add(workspace);
            }
        }
    }

    @Override
    public final void refreshWorkspaces(final WorkspaceInfo[] workspaces)
    {
        // Same rebuild as onDefaultChanged, but with a caller-supplied array and without assigning
        // this.workspaces.
        this.workspaceList.clear();

        if (Values.isNotEmpty(workspaces))
        {
            for (final WorkspaceInfo workspace : workspaces)
            {
                if (workspace.isDefaultWorkspace())
                {
                    this.defaultWorkspaceName = workspace.getWorkspaceName();
                }
                this.workspaceList.add(workspace);
            }
        }
    }

    @Override
    protected final void createTable()
    {
        this.table = new JTable(
                new EventTableModel(this.sortedWorkspaces, new CurrentWorkspaceTableFormat()));
        // Columns cannot be dragged into a new order.
        this.table.getTableHeader().setReorderingAllowed(false);
        TableInstaller.install(this.table);
    }

    @Override
    protected final void setRenderer(final CellRenderer renderer)
    {
        // These names must match CurrentWorkspaceTableFormat exactly, because JTable.getColumn
        // throws IllegalArgumentException for an unknown identifier.
        this.table.getColumn("Name").setCellRenderer(renderer);
        this.table.getColumn("Creation Date").setCellRenderer(renderer);
        this.table.getColumn("Update Date").setCellRenderer(renderer);
        this.table.getColumn("Default Workspace").setCellRenderer(renderer);
    }
}
