/*
 * Window that hosts a position viewer's panel and menu bar and saves itself as a workspace entry.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public final class PositionsWindow
    extends GatorWindow
    implements WorkspaceProvider
{
    private static final long serialVersionUID = -6210925371003995372L;

    private final JPanel panel;

    /**
     * The window registers itself with the workspace registry during construction, so each new
     * instance becomes a workspace provider.
     */
    public PositionsWindow(
        final PositionViewer2 viewer,
        final boolean menuBarEnabled)
    {
        super("Positions");
        panel = viewer.getPanel();
        setLayout(new BorderLayout());
        // The viewer's panel fills the centre of a BorderLayout; the starting size is 800 by 400.
        getContentPane().add(panel, BorderLayout.CENTER);
        setJMenuBar(viewer.getMenuBar(menuBarEnabled));
        setSize(800, 400);
        TraderApp.getWorkspaceRegistry().add(this);
    }

    @Override
    public final int getPriority()
    {
        return 500;
    }

    @Override
    public final String getId()
    {
        return "Positions";
    }

    @Override
    public final String getProviderName()
    {
        return "Positions";
    }

    /**
     * Builds the saved entry from two parts: the settings of the "Positions" module and one
     * WorkSpace captured from this window.
     */
    @Override
    public final TypedEntity toEntry()
    {
        final List spaces = new ArrayList();
        // The module is cast to SettingsProvider, so a module of any other type raises
        // ClassCastException.
        final Settings settings = ((SettingsProvider) TraderApp.getInstance().getModuleManager().getModule("Positions"))
            .getSettings();

        final WorkSpace space1 = TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this, getProviderName());
        spaces.add(space1);

        // The single captured space goes into the array, so the WorkspaceObject holds exactly one
        // WorkSpace next to the settings.
        final WorkspaceObject obj = new WorkspaceObject(settings, (WorkSpace[]) spaces.toArray(new WorkSpace[spaces.size()]));
        // Id and provider name are both "Positions".
        return new WorkspaceDataGeneric(getId(), getProviderName(), obj);
    }

}
