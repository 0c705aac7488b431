/*
 * Shows one exchange's workspace history over a number of days, in a table laid out by
 * WorkspaceHistoryTableFormat. onChange fetches the history from the static data server, rebuilds
 * workspaceList and records the default entry. It reports any failure both in an error dialog and
 * in the log. onDefaultChanged and refreshWorkspaces do nothing here, so in this class only
 * onChange refills the list.
 */
package app.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.clientserver.workspace.WorkspaceSortKey;

import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkspaceHistoryPanel extends WorkspacePanel2
{
    private static final long serialVersionUID = 7280925393880962814L;
    private static final Logger log = LoggerFactory.getLogger(WorkspaceHistoryPanel.class);

    public WorkspaceHistoryPanel(final String instance, final String exchangeCode,
            final String alias, final StaticDataServerIF ssd, final int days)
    {
        // The sort key passed to the base panel is the workspace update date.
        super(instance, exchangeCode, alias, ssd, 0, "Workspace History", WorkspaceSortKey.WORKSPACE_UPDATE_DATE);
    }

    @Override
    public final WorkspaceInfo[] loadWorkspaces(final String exchangeCode, final int days)
    {
        // Zero days means no query and a null result; any other value, negative ones included,
        // goes to the server unchanged.
        if (days != 0)
        {
            return this.server.getWorkspaceXHistory(exchangeCode, days);
        }

        return null;
    }

    @Override
    public final void onChange(final String exchangeCode, final int days)
    {
        // Cleared before the fetch, so a fetch that fails at once leaves the table empty rather
        // than stale.
        this.workspaceList.clear();

        try
        {
            this.workspaces = this.server.getWorkspaceXHistory(exchangeCode, days);
            // A null array from the server makes this loop throw NullPointerException, which the
            // catch below handles like any other failure; entries added before a failure stay in
            // the list.
            for (final WorkspaceInfo workspace : this.workspaces)
            {
                if (workspace.isDefaultWorkspace())
                {
                    this.defaultWorkspaceName = workspace.getWorkspaceName();
                }
                this.workspaceList.add(workspace);
            }
        }
        catch (final Exception e)
        {
            // The message is shown to the user first and then logged with the exception.
            final String mess = "Error getting workspace History " + e.getLocalizedMessage();

            ErrorDialog.show(null, "Error", mess, e);
            log.error(mess, e);
        }
    }

    /**
     * Empty, so a change of default does not reload the history.
     */
    @Override
    public final void onDefaultChanged(final String obj)
    {
    }

    @Override
    protected final void createTable()
    {
        this.table = new JTable(new EventTableModel(this.sortedWorkspaces,
                new WorkspaceHistoryTableFormat()));
        TableInstaller.install(this.table);
    }

    @Override
    protected final void setRenderer(final CellRenderer renderer)
    {
        // These names must match WorkspaceHistoryTableFormat exactly, because getColumn throws
        // IllegalArgumentException for an unknown name.
        this.table.getColumn("Update Date").setCellRenderer(renderer);
        this.table.getColumn("Name").setCellRenderer(renderer);
        this.table.getColumn("Archive Operation").setCellRenderer(renderer);
    }

    /**
     * Empty, so workspace arrays passed in here never reach the history list.
     */
    @Override
    public final void refreshWorkspaces(final WorkspaceInfo[] workspaces)
    {
    }
}
