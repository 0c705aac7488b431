/*
 * Packages the contract details viewer's font and preference entries into one workspace entry
 * named Contract Details Viewer, and registers itself with the workspace registry when
 * constructed.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.ContractDetailsSettings;
import app.ui.TypedEntity;
import app.ui.WorkspaceProvider;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.FontSettings;

import java.util.ArrayList;
import java.util.List;

public final class ContractDetailsWorkspace implements WorkspaceProvider {
    public ContractDetailsWorkspace() {
        TraderApp.getWorkspaceRegistry().add(this);
    }

    /**
     * Priority 500, the same as the hot key provider, against 1 for application settings.
     */
    @Override
    public final int getPriority() { return 500; }

    @Override
    public final String getId() {
        return "Contract Details Viewer";
    }

    @Override
    public final String getProviderName() {
        return "Contract Details Viewer";
    }

    @Override
    public final TypedEntity toEntry() {

        // Font entries come first, then preference entries; both handlers are looked up and cast
        // without a null check, so they must be registered before this runs.
        List workSpaces = new ArrayList();
        {
            FontSettings cdFonts = (FontSettings)TraderApp.getViewerSettings().getWorkSpace("CONTRACT-DETAILS-FONTS_");
            for (WorkSpace w : cdFonts.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }

        {
            ContractDetailsSettings cdPrefs = (ContractDetailsSettings)TraderApp.getViewerSettings().getWorkSpace("CONTRACT-DETAILS-PREF");
            for (WorkSpace w : cdPrefs.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }

        // Unlike the application settings entry, no settings object is attached here, only the
        // workspace array.
        WorkspaceObject wsd = new WorkspaceObject((WorkSpace[])workSpaces.toArray(new WorkSpace[workSpaces.size()]));
        return new WorkspaceDataGeneric(getId(), getProviderName(), wsd);
    }


}
