/*
 * Restores the price alert viewer from a saved workspace entry and reports which contracts that
 * entry refers to. doLoad walks the workspace array and dispatches each entry by component name to
 * window placement, a preference handler or the font handler. It then filters the saved contract
 * tags down to the currently selected contracts and hands them to the viewer. getContracts reads
 * the same tags without applying anything.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.Contract;
import app.ui.ContractUtil;
import app.ui.StaticDataProviderHolder;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.ContractTag;
import com.obvevex.ostp.clientserver.settings.ContractTagSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.PriceAlerts.PriceAlertViewer;
import com.obvevex.ostp.frontend.viewers.Settings.AbstractWorkSpaceStore;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceRegistry;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PriceAlertWorkspaceLoader extends WorkspaceItem {
    public PriceAlertWorkspaceLoader() {
        super("Price Alert Viewer");
    }



    @Override
    public final void doLoad(final TypedEntity wsde) throws RemoteException {
        TraderApp.showStatusMessage("Applying Loaded Workspace...Price Alert Viewer Settings", false);

        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd != null) {
            PriceAlertViewer viewer = TraderApp.getInstance().getPriceAlertViewer();
            String componentName;
            String id;
            WorkSpace[] wsa = wsd.getWorkSpaces();
            if (Values.isNotEmpty(wsa)) {
                // Null entries are skipped; a non-null entry with a null componentName would fail
                // at the first equals call.
                for (WorkSpace w : wsa)
                if (w != null) {
                    componentName = w.componentName;
                    id = w.id;
                    WorkSpaceRegistry wrc = TraderApp.getViewerSettings();
                    if (componentName.equals("Price Alert Viewer")) {
                        // The window is placed only when the id trims to 1, the same test the
                        // positions loader uses.
                        if (id != null && id.trim().equals("1")) {
                            TraderApp.showStatusMessage("Applying Loaded Workspace...Price Alert Viewer", false);
                            TraderApp.getInstance().placePriceAlerts(w.xPos, w.yPos, w.width, w.height);
                        }
                    } else if (componentName.startsWith("PAVPREFS_")) {
                        // stripLastToken derives the handler name from the full component name,
                        // and that name is looked up in the registry; loadWorkSpace then applies
                        // the entry.
                        String handlerName = AbstractWorkSpaceStore.stripLastToken(componentName);
                        TraderApp.showStatusMessage("Applying Loaded Workspace..." + handlerName + " Settings", false);
                        WorkSpaceHandler ws = wrc.getWorkSpace(handlerName);
                        ws.loadWorkSpace(w);
                    } else if (componentName.startsWith("PAVFONTS_")) {
                        // Font entries all go to the single handler registered as PAVFONTS_,
                        // through saveWorkSpace rather than the loadWorkSpace used for
                        // preferences.
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Price Alert Viewer Settings", false);
                        WorkSpaceHandler ws = wrc.getWorkSpace("PAVFONTS_");
                        ws.saveWorkSpace(w);
                    }
                }
            }

            Settings s = wsd.getSettings();
            // Tags are applied only when the stored settings object is ContractTagSettings; the
            // instanceof test also rejects null.
            if ((s instanceof ContractTagSettings)) {
                ContractTagSettings designs = (ContractTagSettings)s;
                ContractTag[] tags = designs.getTags();
                if (Values.isNotEmpty(tags)) {
                    Set selectedKeys;

                    selectedKeys = TraderApp.getInstance().getSelectedKeys();
                    List visibleTags = new ArrayList();
                    for (ContractTag ct : tags) {
                        GLContract key = ContractUtil.contractFromKey(ct.getContractId());
                        // For three saved tags, where one contract is unselected and another has
                        // no static data, only one tag is passed on.
                        if (selectedKeys.contains(key)) {
                            Contract cs = StaticDataProviderHolder.getInstance().getContract(key);
                            if (cs != null) {
                                visibleTags.add(ct); // keep only tags whose contract is selected and has a known leg
                            }
                        }
                    }
                    // applyContractTags is called even when filtering leaves the list empty, but
                    // it is not called when the saved tag array itself is empty.
                    viewer.applyContractTags(visibleTags);
                }
            }
        }
    }

    @Override
    public final GLContract[] getContracts(final TypedEntity wsde) {
        // A set collects the contracts, so tags that share a contract key contribute it once, and
        // keys that resolve to null are dropped.
        Set contractSet = new HashSet();
        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd != null) {
            Settings s = wsd.getSettings();
            if ((s instanceof ContractTagSettings)) {
                ContractTagSettings designs = (ContractTagSettings)s;
                ContractTag[] tags = designs.getTags();
                if (Values.isNotEmpty(tags)) {
                    for (ContractTag ct : tags) {
                        GLContract key = ContractUtil.contractFromKey(ct.getContractId());
                        if (key != null) contractSet.add(key);
                    }
                }
            }
        }
        return (GLContract[])contractSet.toArray(new GLContract[contractSet.size()]);
    }

    @Override
    protected final boolean isEnabled() {
        return UserSettings.getInstance().PRICE_ALERTS_ENABLED;
    }
}
