package com.obvevex.ostp.frontend.multiInstance;

import app.ui.GatorWindow;
import app.ui.WorkspaceData;

import com.obvevex.ostp.clientserver.settings.Settings;

public interface WindowHost extends WorkspaceData
{
    void unregisterWindow(ManagedWindow window);
    
    void registerWindow(ManagedWindow window);
    
    /**
     * Creates a window from the given settings.
     */
    GatorWindow createWindow(MultiInstanceWindowSettings panelSettings);
    
    WindowMenuController getMenuController();
    
    boolean isMultiInstance();
    
    Settings getSettings2();
}
