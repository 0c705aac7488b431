/*
 * Carries one saved entry's payload: settings, window settings and an array of WorkSpace entries,
 * each fixed at construction and each possibly null. Loaders read the parts they handle and ignore
 * the rest.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

public class WorkspaceObject {
    private final Settings settings;
    private final WindowSettings windowSettings;
    private final WorkSpace[] workSpaces;

    public WorkspaceObject(WorkSpace[] workSpaces) {
        this(null, null, workSpaces);
    }

    public WorkspaceObject(Settings settings) {
        this(settings, null, null);
    }

    /**
     * Rejects settings whose exact class is WindowSettings, so this constructor cannot put window
     * settings in the settings slot. Subclasses of WindowSettings still pass the exact-class test.
     */
    public WorkspaceObject(Settings settings, WorkSpace[] workSpaces) {
        this(settings, null, workSpaces);
        if (settings != null && settings.getClass() == WindowSettings.class)
            throw new IllegalArgumentException();
    }

    public WorkspaceObject(Settings settings, WindowSettings windowSettings, WorkSpace[] workSpaces) {
        this.settings = settings;
        this.windowSettings = windowSettings;
        this.workSpaces = workSpaces;
    }

    public Settings getSettings() {
        return settings;
    }

    public WorkSpace[] getWorkSpaces() {
        return workSpaces;
    }

    public WindowSettings getWindowSettings() {
        return windowSettings;
    }
}
