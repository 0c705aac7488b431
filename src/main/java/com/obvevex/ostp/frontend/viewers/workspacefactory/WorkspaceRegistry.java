/*
 * Maps each window class to its ClassWorkspaceEntry, creating entries on first request.
 * applySettings ties a window to its entry by choosing the settings to return, installing a bounds
 * listener and applying the entry's window settings.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.AppUtils;
import app.ui.GatorWindow;

import com.obvevex.ostp.clientserver.settings.Settings;

import java.util.HashMap;
import java.util.Map;

final public class WorkspaceRegistry {
    /**
     * The map is static, so it outlives any replacement of INSTANCE; only clearRegistry empties
     * it.
     */
    private static final Map entries = new HashMap();
    private static WorkspaceRegistry INSTANCE = new WorkspaceRegistry();

    private WorkspaceRegistry() {
    }

    public static void clearRegistry() {
        entries.clear();
        INSTANCE = null;
    }

    public static synchronized WorkspaceRegistry getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WorkspaceRegistry();
        }
        return INSTANCE;
    }

    public Settings applySettings(GatorWindow view) {
        AppUtils.requireNonNull((Object) view);
        final ClassWorkspaceEntry group = getEntry(view.getClass());
        Settings result = null;
        final GatorWindow window;

        // If no window has been captured yet, the settings loaded from a workspace are returned.
        // Once a window is captured, its live settings win, or null is returned if it is not a
        // SettingsHolder.
        if ((window = group.getWindow()) == null) {
            result = group.getLoadedSettings();
        } else if (window instanceof SettingsHolder) {
            result = ((SettingsHolder)window).getSettings();
        } else {
            result = null;
        }

        // A new listener is added on each call, so every later move or resize re-captures this
        // view into the entry.
        view.addComponentListener(new WindowBoundsListener(this, group, view));
        group.applyTo(view);

        return result;
    }

    static ClassWorkspaceEntry getEntry(Class type) {
        AppUtils.requireNonNull(type);
        ClassWorkspaceEntry entry;
        if ((entry = (ClassWorkspaceEntry) entries.get(type)) == null) {
            entries.put(type, entry = new ClassWorkspaceEntry(type));
        }
        return entry;
    }
}
