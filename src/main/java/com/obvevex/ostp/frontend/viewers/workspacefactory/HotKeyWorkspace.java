/*
 * Saves hot key selections as a workspace entry: each toEntry call copies the entries of the
 * handler registered under ASEL-HK into an array and wraps that array with this provider's id.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceProvider;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.HotKeySettingsViewer;

import java.util.ArrayList;
import java.util.List;

public final class HotKeyWorkspace implements WorkspaceProvider {
    public HotKeyWorkspace() {
        TraderApp.getWorkspaceRegistry().add(this);
    }

    @Override
    public final int getPriority() { return 500; }

    @Override
    public final String getId() {
        return "HotKeySelector";
    }

    @Override
    public final String getProviderName() {
        return "HotKeySelector";
    }

    @Override
    public final TypedEntity toEntry() {

        List workSpaces = new ArrayList();
        {
            // The handler is cast and iterated without a null check, so it must already be
            // registered under that key.
            HotKeySettingsViewer handler = (HotKeySettingsViewer) TraderApp.getViewerSettings().getWorkSpace("ASEL-HK");
            for (WorkSpace w : handler.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }


        // No settings object is attached; the entry carries only the copied workspaces.
        WorkspaceObject wsd = new WorkspaceObject((WorkSpace[])workSpaces.toArray(new WorkSpace[workSpaces.size()]));
        return new WorkspaceDataGeneric(getId(), getProviderName(), wsd);
    }


}
