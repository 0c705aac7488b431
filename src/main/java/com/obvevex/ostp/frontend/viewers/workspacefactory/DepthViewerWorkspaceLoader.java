/*
 * Restores depth viewer windows and depth viewer preference blocks from a loaded workspace. doLoad
 * casts the entity to WorkspaceDataGeneric, walks each non-null WorkSpace descriptor in array
 * order and dispatches on its componentName. "Market Depth" entries open a viewer through
 * TraderApp at the saved bounds, and icon entries are matched and ignored. Entries with a
 * DEPTHPREFS_ or DVFONTS_ prefix are handed to the matching WorkSpaceHandler from the viewer
 * settings registry.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.ClearingExchange;
import app.ui.TraderApp;
import app.ui.Contract;
import app.ui.ContractUtil;
import app.ui.StaticDataProviderHolder;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;

/**
 * This class implements the loading layer for applying a depth viewer workspace.
 */
public final class DepthViewerWorkspaceLoader extends WorkspaceItem {

    public DepthViewerWorkspaceLoader() {
        super("Depth Viewer");
    }

    @Override
    public void doLoad(TypedEntity te) {
        WorkSpace[] spaces;
        WorkSpace space;

        TraderApp.showStatusMessage("Applying Loaded Workspace...Depth Viewer Settings", false);

        WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
        WorkspaceObject object = (WorkspaceObject) wdg.getData();

        // The assignment inside the condition runs only when object is non-null; a payload with no
        // descriptors skips the whole loop.
        if ((object != null) && (Values.isNotEmpty(spaces = object.getWorkSpaces()))) {
            for (WorkSpace workSpace : spaces) {
                space = workSpace;
                if (space != null) {

                    // Grab the key values from the workspace descriptor
                    String componentName = space.componentName;
                    String componentId = space.id;

                    // This is an exact match, so names that only begin with "Market Depth", such
                    // as the icon entries, fall through to the startsWith branches below.
                    if (componentName.equals("Market Depth")) {
                        // A null id, or an id that trims to "0", opens no viewer for this entry.
                        if ((componentId != null) && (!componentId.trim().equals("0"))) {

                            // We found a depth viewer to load
                            TraderApp.showStatusMessage("Applying Loaded Workspace...Market Depth", false);

                            // Unpack the ID value, whose parts are separated by "[}": contract key, optional second part, visible flag
                            String[] tokens = componentId.split("\\[\\}");
                            // The viewer stays hidden unless a third part is present and equals
                            // "1".
                            boolean bIsVisible = false;

                            // For an id "K[}A[}1" the tokens are K, A and 1, so the viewer opens
                            // visible. For "K[}A" or "K" it opens hidden. String.split drops
                            // trailing empty parts, so "K[}[}" yields just K.
                            if (tokens.length >= 3) {
                                bIsVisible = tokens[2].equals("1");
                            }

                            GLContract mandatoryContract = ContractUtil.contractFromKey(tokens[0]);

                            // The key is turned into a GLContract and then resolved to a full
                            // Contract through static data.
                            Contract contract = StaticDataProviderHolder.getInstance().getContract(mandatoryContract);

                            ClearingExchange amend;
                            // The second token is looked up with findAccount. When it is absent or
                            // blank, amend stays null and openDepthViewer receives no account.
                            if (tokens.length >= 2 && Values.isNotBlank(tokens[1])) {
                                amend = TraderApp.getInstance().findAccount(tokens[1]);
                            } else {
                                amend = null;
                            }

                            // A contract that static data cannot resolve skips the entry silently.
                            if (contract != null) {
                                TraderApp.getInstance().openDepthViewer(
                                        contract,
                                        amend,
                                        space.xPos,
                                        space.yPos,
                                        space.width,
                                        space.height,
                                        bIsVisible
                                );
                            }
                        }
                    } else if (componentName.startsWith("Market Depth - Icon")) {
                        // Icon entries are matched here only so that they never reach the
                        // preference branches; nothing is done for them.
                        Values.noOp();

                    } else if (componentName.startsWith("DEPTHPREFS_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Depth Viewer Settings", false);
                        // The prefix itself is the registry key, so every entry whose name begins
                        // with DEPTHPREFS_ reaches one handler, in array order.
                        WorkSpaceHandler dwSettings = (TraderApp.getViewerSettings().getWorkSpace("DEPTHPREFS_"));
                        dwSettings.saveWorkSpace(space);

                    } else if (componentName.startsWith("DVFONTS_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Depth Viewer Settings", false);
                        WorkSpaceHandler dwFontsSettings = (TraderApp.getViewerSettings().getWorkSpace("DVFONTS_"));
                        dwFontsSettings.saveWorkSpace(space);

                    }

                }
            }
        }

    }

}
