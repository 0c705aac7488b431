/*
 * Keeps one ActionViewerSettings per module, keyed by the simple class name, and acts as a
 * workspace provider for all of them. Saved entries are restored by loadSettings, and missing ones
 * are created with a default layout on first request. toEntry packs every entry into a
 * WorkspaceDataList sorted by module name. The singleton is created when the class loads, and its
 * constructor registers it on the blotter. A reset through getValue deregisters it, so the next
 * getInstance makes a new instance with a new id.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.archive.ActionViewerSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataList;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Class to hold settings for all the modules, as well as holding the client settings entry for the workspace */

public final class ActionViewerSettingsRegistry implements WorkspaceProvider
{
    /**
     * Built when the class is initialised, so ContextHolder's context must already be available at
     * that point.
     */
    private static ActionViewerSettingsRegistry instance = new ActionViewerSettingsRegistry();

    /**
     * Keys are simple class names, so two classes sharing a simple name share one entry.
     */
    private final Map settingsByModule;
    private final String workspaceId;

    public static ActionViewerSettingsRegistry getInstance()
    {
        if (instance == null) instance = new ActionViewerSettingsRegistry();
        return instance;
    }

    private ActionViewerSettingsRegistry()
    {
        super();
        // The id is fixed for the life of this instance and is used as the workspace entry's id in
        // toEntry.
        workspaceId = Workspace.newId();
        settingsByModule = new HashMap();
        // Registers this instance on the blotter, which saves it in the workspace; getValue takes
        // it off again.
        ContextHolder.getContext().getBlotter().add(this);
    }

    /**
     * Synchronized so that concurrent first requests for a module create only one default entry.
     * For example, getSettings(Foo.class) is keyed "Foo".
     */
    public synchronized final ActionViewerSettings getSettings(final Class target)
    {
        final String name = target.getSimpleName();
        if (!settingsByModule.containsKey(name))
        {
            // default layout for a module without saved settings
            final TableSettings ordTblSets = ContextHolder.getContext().getTableSettings();
            // The default view starts at 0,0, is 1000 wide and 300 high, uses the context's table
            // settings and stays hidden on startup.
            final OrderTreeViewerSettings orderTreeViewerSettings = OrderTreeViewerSettings.getDefaultSettings();
            final ActionViewerSettings actionViewerSettings = new ActionViewerSettings(orderTreeViewerSettings);
            actionViewerSettings.getOrderTreeViewerSettings().setTableSettings(ordTblSets);
            actionViewerSettings.getOrderTreeViewerSettings().setX(0);
            actionViewerSettings.getOrderTreeViewerSettings().setY(0);
            actionViewerSettings.getOrderTreeViewerSettings().setHeight(300);
            actionViewerSettings.getOrderTreeViewerSettings().setWidth(1000);
            actionViewerSettings.getOrderTreeViewerSettings().setVisibleOnStartup(false);
            actionViewerSettings.setModuleName(name);
            settingsByModule.put(name, actionViewerSettings);
        }

        return (ActionViewerSettings) settingsByModule.get(name);
    }

    public final void loadSettings(final WorkspaceDataList data)
    {
        // Null data leaves the map unchanged.
        if (data != null)
        {
            final List list = (List) data.getData();
            for (final Iterator it = list.iterator(); it.hasNext();)
            {
                final ActionViewerSettings action = (ActionViewerSettings) it.next();
                // Loaded entries replace any default already made for the same module, and a later
                // duplicate in the list wins over an earlier one.
                settingsByModule.put(action.getModuleName(), action);
            }
        }
    }

    @Override
    public final String getId()
    {
        return workspaceId;
    }

    @Override
    public final String getProviderName()
    {
        return "Action Viewer";
    }

    @Override
    public final int getPriority()
    {
        return 250;
    }

    @Override
    public final TypedEntity toEntry()
    {
        final WorkspaceDataList entry = new WorkspaceDataList(workspaceId, getProviderName());
        for (final Iterator it = settingsByModule.values().iterator(); it.hasNext();)
        {
            entry.add((ActionViewerSettings) it.next());
        }
        // sort by the module name
        final List list = (List) entry.getData();
        // The list returned by getData is sorted in place, so the returned entry carries its
        // settings in module-name order.
        Collections.sort(list, new ActionViewerSettingsComparator());
        return entry;
    }

    /**
     * Takes the singleton off the blotter and clears it, so the next getInstance builds and
     * registers a fresh registry with a new workspace id.
     */
    public static void getValue()
    {
        if (instance != null) ContextHolder.getContext().getBlotter().remove(instance);
        instance = null;
    }
}
