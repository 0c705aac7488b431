/*
 * Restores the LME contract selector from a loaded workspace. doLoad looks for the descriptor
 * named exactly LME-CONTRACT-SELECTOR-PREF_ and stores it through the handler registered under
 * that name. It then copies the handler's values onto the ContractSelector singleton and queues
 * the selector window to open on the event dispatch thread. isEnabled ties the loader to whether
 * LME is listed in static data.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.StaticDataProviderHolder;
import app.ui.ContractSelector;
import app.ui.EdtUtil;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.LmeContractSelectorPrefs;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceRegistry;

import java.awt.Point;
import java.text.ParseException;

public final class LmeSelectorWorkspaceLoader extends WorkspaceItem {

    public LmeSelectorWorkspaceLoader() {
        super("LME Selector");
    }

    @Override
    public void doLoad(TypedEntity te) throws ParseException {
        WorkspaceObject object;
        WorkSpace[] spaces;
        WorkSpace space;

        TraderApp.showStatusMessage("Applying Loaded Workspace...LME Selector Settings", false);

        {
            WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
            object = (WorkspaceObject) wdg.getData();
        }

        if ((object != null) && (Values.isNotEmpty(spaces = object.getWorkSpaces()))) {
            for (WorkSpace workSpace : spaces) {
                space = workSpace;
                if (space != null) {


                    // Grab the key values from the workspace descriptor
                    String componentName = space.componentName;

                    WorkSpaceRegistry componentRegistry = TraderApp.getViewerSettings();
                    // This is an exact match, unlike the prefix tests in the other loaders, so a
                    // name with any suffix is ignored.
                    if (componentName.equals("LME-CONTRACT-SELECTOR-PREF_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...LME Contract Selector Settings", false);

                        WorkSpaceHandler prefs = componentRegistry.getWorkSpace("LME-CONTRACT-SELECTOR-PREF_");
                        // This must run before the setters below, which read their values back
                        // from the same handler once it has taken the descriptor.
                        prefs.saveWorkSpace(space);

                        // The casts require the registry to return an LmeContractSelectorPrefs for
                        // this key. Each getter feeds one selector setter, and the false passed to
                        // three of them is forwarded unchanged.
                        ContractSelector.getInstance().setCalendarVisible(((LmeContractSelectorPrefs) prefs).isConfirmSelected());
                        ContractSelector.getInstance().setOptionsVisible(((LmeContractSelectorPrefs) prefs).isThreeCalendarsOnly(), false);
                        ContractSelector.getInstance().setTabsVisible(((LmeContractSelectorPrefs) prefs).isAverageListsShown(), false);
                        ContractSelector.getInstance().setSpreadVisible(((LmeContractSelectorPrefs) prefs).isMonthlyListsShown(), false);
                        ContractSelector.getInstance().setCarryFilter(((LmeContractSelectorPrefs) prefs).isExtraFlag());
                        // The dialog location is a Point with getSelectorId as x and
                        // getSelectorIndex as y. For example, values 200 and 150 place the dialog
                        // at (200, 150).
                        ContractSelector.getInstance().setDialogLocation(new Point(((LmeContractSelectorPrefs) prefs).getSelectorId(), ((LmeContractSelectorPrefs) prefs).getSelectorIndex()));
                        // the selector's window, which saved these settings, opens again
                        EdtUtil.invokeLaterOnEdt(TraderApp.getInstance()::openLmeContractSelector);
                    }


                }
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // The loader is enabled only when static data reports LME as listed.
        return StaticDataProviderHolder.getInstance().isLmeListed();
    }

}
