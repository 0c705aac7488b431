/*
 * Applies a saved dictionary selector state. Settings of type DictionarySelectorSettings go to the
 * module registered as "Dictionary Selector", and the first workspace descriptor decides whether
 * the contract-type prompt is shown again.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.DictionarySelectorHost;
import app.ui.EdtUtil;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.dictionaryselector.DictionarySelectorSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class DictionarySelectorWorkspaceLoader extends WorkspaceItem {

    public DictionarySelectorWorkspaceLoader() {
        super("Dictionary Selector");
    }

    @Override
    public void doLoad(TypedEntity te) {
        // When this module is absent the settings are not applied, but the reopen check below
        // still runs.
        final DictionarySelectorHost dictionarySelectorHost = (DictionarySelectorHost)TraderApp.getInstance().getModuleManager().getModule("Dictionary Selector");

        WorkspaceObject object;

        {
            WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
            object = (WorkspaceObject) wdg.getData();
        }

        if (object != null) {
            Settings settings = object.getSettings();
            if (dictionarySelectorHost != null && settings != null && (settings instanceof DictionarySelectorSettings)) {

                dictionarySelectorHost.applySettings((DictionarySelectorSettings) settings);

            }
            // the selector reopens when it showed at the save
            final WorkSpace[] spaces = object.getWorkSpaces();
            // Only the first descriptor is read, and its id must be exactly "1" with no trimming.
            // The prompt is queued on the event dispatch thread rather than called from the
            // loading code.
            if (Values.isNotEmpty(spaces) && spaces[0] != null && "1".equals(spaces[0].id)) {
                EdtUtil.invokeLaterOnEdt(() -> TraderApp.getInstance().promptContractType());
            }

        }
    }
}
