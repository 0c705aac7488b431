/*
 * Owner of managed windows that registers and unregisters them, creates windows from saved
 * settings and supplies the shared menu controller and default settings.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.GatorWindow;
import app.ui.WorkspaceProvider;

import com.obvevex.ostp.clientserver.settings.Settings;

public interface WindowHost extends WorkspaceProvider
{
    void unregisterWindow(ManagedWindow window);
    
    void registerWindow(ManagedWindow window);
    
    GatorWindow createWindow(MultiInstanceWindowSettings panelSettings);
    
    WindowMenuController getMenuController();
    
    boolean isMultiInstance();
    
    Settings createDefaultSettings();
}
