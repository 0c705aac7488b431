/*
 * Keeps the workspace state of one window class, identified by its class name: the last captured
 * window with its window settings, and any settings loaded from a workspace. It is also a
 * workspace provider, added to the application's registry on creation, and its toEntry saves the
 * captured window's current settings and window settings.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.AppUtils;
import app.ui.GatorWindow;
import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceProvider;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

final public class ClassWorkspaceEntry implements WorkspaceProvider {
    private final String className;
    private final String simpleName;
    private GatorWindow window;
    private WindowSettings windowSettings;
    private Settings settings;

    ClassWorkspaceEntry(Class type) {
        AppUtils.requireNonNull(type);
        className = type.getName();
        simpleName =  type.getSimpleName();
        TraderApp.getWorkspaceRegistry().add(this);
    }

    void captureWindow(GatorWindow window) {
        this.window = window;
        // Snapshots the window settings at capture time; since this runs on each move or resize,
        // the stored settings follow the window.
        windowSettings = this.window.getWindowSettings();
    }

    public GatorWindow getWindow() {
        return window;
    }

    void setWindowSettings(WindowSettings windowSettings) {
        this.windowSettings = windowSettings;
    }

    Settings getLoadedSettings() {
        return settings;
    }

    void setSettings(Settings settings) {
        this.settings = settings;
    }


    void applyTo(GatorWindow window) {
        AppUtils.requireNonNull((Object) window);
        // Prefers window settings captured or loaded earlier; with none, the window's own settings
        // are applied back to it.
        WindowSettings settings2use = windowSettings != null ? windowSettings : window.getWindowSettings();
        window.applyWindowSettings(settings2use);
    }

    @Override
    public int getPriority() {
        return 500;
    }

    @Override
    public String getId() {
        return className;
    }

    @Override
    public String getProviderName() {
        return simpleName;
    }

    @Override
    public TypedEntity toEntry() {
        // With no captured window, or one that is not a SettingsHolder, the saved settings are
        // null, and the WorkSpace array is always null here.
        Settings settings = window instanceof SettingsHolder ? ((SettingsHolder)window).getSettings() : null;
        WorkspaceObject object = new WorkspaceObject(settings, windowSettings, null);
        return new WorkspaceDataGeneric(className, simpleName, object);
    }

}
