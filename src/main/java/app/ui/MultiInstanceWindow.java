/*
 * Base for a window type that can be opened many times. It tracks the open ManagedWindow
 * instances, registers itself as a host with the application context when the first one appears
 * and unregisters when the last one goes. It saves every instance's settings as one workspace
 * entry. addToMenu builds the WindowMenu that opens new instances through NewInstanceAction,
 * capped by getMaxInstances. getWindowSettings depends on that menu entry, so addToMenu must run
 * first with isMultiInstance true.
 */
package app.ui;

import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.multiInstance.InstanceCustomizer;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceMemeModuleSettings;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.WindowHost;
import com.obvevex.ostp.frontend.multiInstance.WindowMenu;
import com.obvevex.ostp.frontend.multiInstance.WindowMenuController;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JMenu;

public abstract class MultiInstanceWindow extends AbstractNamedItem implements WindowHost {

    private final List instances = new ArrayList();
    /**
     * Generated once per object by Workspace.newId and used both by getId and as the workspace
     * entry id.
     */
    private final String windowId = Workspace.newId();

    private WindowMenu instanceMenuEntry;


    public final void registerWindow(ManagedWindow instanceWindow) {
        instances.add(instanceWindow);
        // A size of exactly 1 after the add marks the first instance, so the host is registered
        // once per run of open windows.
        if (instances.size() == 1) {
            ContextHolder.getContext().registerHost(this);
        }

    }

    public final void unregisterWindow(ManagedWindow instanceWindow) {
        // Removes one occurrence. The host is unregistered when the list ends up empty.
        instances.remove(instanceWindow);
        if (instances.isEmpty()) {
            ContextHolder.getContext().unregisterHost(this);
        }
    }

    public final void addToMenu(JMenu menu, String menuName) {
        // The cap is read once and fixed in the action, so a later change to getMaxInstances does
        // not affect this menu entry.
        int maxInstances = getMaxInstances();
        if (isMultiInstance()) {
            NewInstanceAction action = new NewInstanceAction(this, maxInstances);
            instanceMenuEntry = new WindowMenu(menuName, action);
            menu.add(instanceMenuEntry.getMenu());
        } else {
            instanceMenuEntry = null;
        }
    }

    /**
     * Default cap of 100 open instances; subclasses may override it.
     */
    public int getMaxInstances() {
        return 100;
    }

    public final List getInstances() {
        return instances;
    }

    /** Closes all windows of this type. */
    public final void closeAllWindows() {
        ((List<ManagedWindow>) getInstances()).stream().collect(Collectors.toList()).forEach(window -> {
            // Runs over a copy of the list, so windows leaving instances during close, for example
            // through unregisterWindow, do not disturb the loop. Each window is hidden and
            // disposed before notifyClosed is called.
            window.setVisible(false);
            window.dispose();
            window.notifyClosed();
        });
    }

    private MultiInstanceMemeModuleSettings createModuleSettings() {


        List children = new ArrayList();
        // Captures each instance's settings in list order as the children of one settings object
        // named after this window type.
        for (final Object instance : instances) {
            ManagedWindow window = (ManagedWindow) instance;
            children.add(window.captureWindowSettings());
        }
        MultiInstanceMemeModuleSettings settings = new MultiInstanceMemeModuleSettings(getName());
        settings.setWindowsInstanceSettings(children);
        return settings;
    }

    public MultiInstanceWindowSettings getWindowSettings() {
        // Asks the menu entry for a unique title based on the window key. It throws
        // NullPointerException if addToMenu left the entry null.
        String title = instanceMenuEntry.uniqueTitle(getWindowKey());
        MultiInstanceWindowSettings settings = new MultiInstanceWindowSettings(title, createDefaultSettings());
        return settings;
    }

    public final WindowMenuController getMenuController() {
        return instanceMenuEntry;
    }

    public static void applyStartupVisibility(ManagedWindow window, MultiInstanceWindowSettings settings) {
        // Shows or hides the window's tab according to the saved visible-on-startup flag.
        ContextHolder.getContext().setTabVisible(window, settings.getWindwowSettings().isVisibleOnStartup());

    }

    public abstract String getWindowKey();

    public final int getPriority() {
        // Fixed priority 500 for every multi-instance window type.
        return 500;
    }

    public final String getId() {
        return windowId;
    }

    public final String getProviderName() {
        return getName();
    }


    public final TypedEntity toEntry() {
        // Builds the entry from a fresh snapshot of all open instances, keyed by windowId and
        // named after this type.
        MultiInstanceMemeModuleSettings memeModuleSettings = createModuleSettings();
        WorkspaceObject workspaceObject = new WorkspaceObject(memeModuleSettings);
        return new WorkspaceDataGeneric(windowId, getName(), workspaceObject);
    }

    /**
     * Subclasses may supply one; there is none by default.
     */
    public InstanceCustomizer getInstanceCustomizer() {
        return null;
    }

    /**
     * Finds the contracts that a saved workspace entry of this window type refers to; window
     * types that keep contracts supply one, there is none by default.
     */
    public com.obvevex.ostp.frontend.multiInstance.ContractResolver getInstanceSettings() {
        return null;
    }
}
