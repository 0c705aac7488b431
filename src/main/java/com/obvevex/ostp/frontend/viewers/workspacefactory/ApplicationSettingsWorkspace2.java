/*
 * Applies the application-wide part of a saved workspace when it is loaded. The entity's data is
 * read as a WorkspaceObject. Global settings, if present, replace the application's. Each stored
 * WorkSpace entry is then routed by its component name to the part of the application that owns
 * it. Most entries go to the WorkSpaceHandler that the viewer-settings registry holds under a
 * fixed key. The desktop, volume button, sound and confirmation entries also update the main frame
 * or settings panels directly.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.GlobalSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.DateTimeFormats;
import com.obvevex.ostp.frontend.FunctionKeyPanel;
import com.obvevex.ostp.frontend.VolumeButtonConfig;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceRegistry;

final public class ApplicationSettingsWorkspace2 extends WorkspaceItem {
    public ApplicationSettingsWorkspace2() {
        super("Application Settings");
    }

    /**
     * Expects a WorkspaceDataGeneric whose data is a WorkspaceObject, and any other type fails the
     * casts with a ClassCastException. A null data object makes the load do nothing beyond the
     * first status message.
     */
    @Override
    public void doLoad(TypedEntity entity) {
        int i;
        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
        WorkspaceObject object;
        if ((object = (WorkspaceObject) ((WorkspaceDataGeneric)entity).getData()) != null) {
            if (object.getSettings() != null) {
                Settings settings = object.getSettings();
                // Settings of any other type are ignored, so only a GlobalSettings instance is
                // pushed to the application.
                if (settings instanceof GlobalSettings) {
                    GlobalSettings globalSettings = (GlobalSettings) settings;
                    TraderApp.getInstance().setGlobalSettings(globalSettings);
                }
            }
            WorkSpace[] workSpaces;
            // getWorkSpaces() must return a non-null array here, since its length is read
            // directly; an empty array just skips the loop.
            WorkSpace[] spaces = workSpaces = object.getWorkSpaces();
            int length = workSpaces.length;

            for (i = 0; i < length; ++i) {
                WorkSpace workSpace;
                // Null elements are skipped. For every other entry the tests below run in order
                // and only the first match acts, so an entry that matches none of them is ignored.
                if ((workSpace = spaces[i]) != null) {
                    String componentName = workSpace.componentName;
                    String id = workSpace.id;
                    // The handler registry is fetched again for each entry; it supplies the
                    // WorkSpaceHandler registered under each key used below.
                    WorkSpaceRegistry registry = TraderApp.getViewerSettings();
                    // "Desktop" must match exactly; the stored width and height are applied to the
                    // main frame before its position, xPos and yPos.
                    if (componentName.equals("Desktop")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Desktop", false);
                        TraderApp.getInstance().getMainFrame().setSize(workSpace.width, workSpace.height);
                        TraderApp.getInstance().getMainFrame().setLocation(workSpace.xPos, workSpace.yPos);
                    } else if (componentName.equals("Volume Buttons")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Volume Button Settings", false);
                        // The entry's id string carries the volume button configuration that
                        // VolumeButtonConfig parses. The panel is refreshed and its listeners
                        // notified only when a settings viewer exists; otherwise only the parse
                        // runs.
                        VolumeButtonConfig.parse(id);
                        if (TraderApp.getSettingsViewer() != null) {
                            FunctionKeyPanel target = TraderApp.getSettingsViewer().getVolumeButtonsPanel();
                            target.refresh();
                            target.fireListeners();
                        }
                    } else if (workSpace.componentName.startsWith("SOUND_PREFS_")) {
                        if (UserSettings.getInstance().SOUNDS_ENABLED) {
                            TraderApp.showStatusMessage("Applying Loaded Workspace...Sound Settings", false);
                            TraderApp.getSettingsViewer().getSoundsPanel().loadSoundPreferences(id);
                        }
                    } else if (componentName.startsWith("INTERNAL-STATUS-PANEL")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        // From here on, most prefix branches pass the whole entry to the handler
                        // registered under the prefix itself, not under the full name. For
                        // example, a name such as INTERNAL-STATUS-PANEL1 is still looked up as
                        // INTERNAL-STATUS-PANEL.
                        WorkSpaceHandler handler = registry.getWorkSpace("INTERNAL-STATUS-PANEL");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("CFRL_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("CFRL_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("HFRL_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("HFRL_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("EXOP_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("EXOP_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("SELECTED_ROWS_ONLY_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("SELECTED_ROWS_ONLY_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("IBPP_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("IBPP_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("MMAP_ID_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        // None of the four MMAP prefixes is a prefix of another, so their order
                        // does not matter; each has its own handler.
                        WorkSpaceHandler handler = registry.getWorkSpace("MMAP_ID_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("ENABLE_MMAP_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("ENABLE_MMAP_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("ADRESS_MMAP_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("ADRESS_MMAP_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("PORT_MMAP_PORT_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("PORT_MMAP_PORT_");
                        handler.saveWorkSpace(workSpace);
                    } else if ((componentName.startsWith("SP_IN_")
                            || componentName.startsWith("SP-IN_"))
                            && UserSettings.getInstance().SPEC_INST_LIST_ENABLED) {
                        // both prefixes are handled by the "SP-IN_" handler
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Special Instruction Settings", false);
                        // Here the special instruction list flag is part of the branch test. With
                        // the flag off, these entries fall through to the later tests rather than
                        // stopping, and are ignored unless a later test matches.
                        WorkSpaceHandler handler = registry.getWorkSpace("SP-IN_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("EXEC-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_")
                            && UserSettings.getInstance().SPEC_INST_LIST_ENABLED) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...User Exec Decision Maker Settings", false);
                        // The decision maker and instruction ID branches below follow the same
                        // pattern: each needs the special instruction list flag and goes to the
                        // handler keyed by its own prefix.
                        WorkSpaceHandler handler = registry.getWorkSpace("EXEC-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("INVEST-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_")
                            && UserSettings.getInstance().SPEC_INST_LIST_ENABLED) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...User Invest Decision Maker Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("INVEST-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("SALES_INSTRUCTION_ID_") && UserSettings.getInstance().SPEC_INST_LIST_ENABLED) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Sales Instruction Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("SALES_INSTRUCTION_ID_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("DEALING_INSTRUCTION_ID_") && UserSettings.getInstance().SPEC_INST_LIST_ENABLED) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Dealing Instruction Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("DEALING_INSTRUCTION_ID_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("SETTLE_INSTRUCTION_ID_") && UserSettings.getInstance().SPEC_INST_LIST_ENABLED) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Settle Instruction Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("SETTLE_INSTRUCTION_ID_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("INTERNAL_INSTRUCTION_ID_") && UserSettings.getInstance().SPEC_INST_LIST_ENABLED) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Internal Instruction Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("INTERNAL_INSTRUCTION_ID_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.equals("Confirmations") || componentName.equals("CONFIRMATIONS_")) {
                        // Both the exact name "Confirmations" and the exact name "CONFIRMATIONS_"
                        // go to the "CONFIRMATIONS_" handler. These use equals, so a name such as
                        // CONFIRMATIONS_1 does not match.
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Order Confirmation Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("CONFIRMATIONS_");
                        handler.saveWorkSpace(workSpace);
                        // The order confirmation panel reloads only after the handler has received
                        // the entry, and this step requires a settings viewer.
                        TraderApp.getSettingsViewer().getOrderConfirmPanel().loadSettings();
                    } else if (componentName.equals(DateTimeFormats.dateTimeFormat)) {
                        // The three date and time entries are named by the current format values
                        // in DateTimeFormats and must equal them exactly. The same value is the
                        // handler key, and these branches show no status message of their own.
                        WorkSpaceHandler handler = registry.getWorkSpace(DateTimeFormats.dateTimeFormat);
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.equals(DateTimeFormats.dateFormat)) {
                        WorkSpaceHandler handler = registry.getWorkSpace(DateTimeFormats.dateFormat);
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.equals(DateTimeFormats.timeFormat)) {
                        WorkSpaceHandler handler = registry.getWorkSpace(DateTimeFormats.timeFormat);
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("FILL-HIGHLIGHT")) {
                        // FILL-HIGHLIGHT and BLOTTER-COLOURS-RB are tested as prefixes with no
                        // trailing separator, so any name starting with those words reaches their
                        // handlers, with or without a suffix.
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("FILL-HIGHLIGHT");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("BLOTTER-COLOURS-RB")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Application Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("BLOTTER-COLOURS-RB");
                        handler.saveWorkSpace(workSpace);
                    }
                }
            }
        }
    }
}
