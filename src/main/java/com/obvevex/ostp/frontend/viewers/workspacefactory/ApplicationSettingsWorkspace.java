/*
 * Collects the application-wide layout into one workspace entry. It gathers entries from several
 * settings handlers and the instruction lists, the main frame's position and size, and the volume
 * button configuration. Sound preferences are added only when sounds are on. Registration happens
 * in the constructor, so creating an instance is enough to make it available. toEntry reads live
 * state from the running application on every call, so the result reflects the moment of the call.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceProvider;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.SpecialInstructionList;
import com.obvevex.ostp.frontend.VolumeButtonConfig;
import com.obvevex.ostp.frontend.viewers.Settings.ConfirmationSettings;
import com.obvevex.ostp.frontend.viewers.Settings.StatusPanelSettings;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ApplicationSettingsWorkspace implements WorkspaceProvider
{
    /**
     * Adds itself to the workspace registry as a side effect of construction.
     */
    public ApplicationSettingsWorkspace() {
        TraderApp.getWorkspaceRegistry().add(this);
    }

    /**
     * Priority 1, against 500 for the contract details and hot key providers.
     */
    @Override
    public final int getPriority() { return 1; }

    @Override
    public final String getId() {
        return "Application Settings";
    }
    @Override
    public final String getProviderName() {
        return "Application Settings";
    }
    @Override
    public final TypedEntity toEntry() {
        // Entries are appended in a fixed order: status panel, internal status panel, the MMAP
        // handler, special instructions, the two decision-maker instruction lists, confirmations,
        // instruction lists, desktop bounds, volume buttons, then sounds.
        List workSpaces = new ArrayList();
        {
            StatusPanelSettings statusPanelSettings;
            // These handler lookups have no null check, so each key must be registered in the
            // viewer settings before toEntry runs, and each cast must match the registered handler
            // type.
            statusPanelSettings = (StatusPanelSettings)TraderApp.getViewerSettings().getWorkSpace("STATUS_PANEL-PREF");
            for (WorkSpace w : statusPanelSettings.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }
        {
            WorkSpaceHandler handler = TraderApp.getViewerSettings().getWorkSpace("INTERNAL-STATUS-PANEL");
            for (WorkSpace w : handler.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }
        {
            WorkSpaceHandler handler = TraderApp.getViewerSettings().getWorkSpace("MMAP_ID_");
            for (WorkSpace w : handler.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }
        {
            SpecialInstructionList spInstructions = (SpecialInstructionList)TraderApp.getViewerSettings().getWorkSpace("SP_IN_");
            for (WorkSpace w : spInstructions.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }
        {
            SpecialInstructionList execInstructions = (SpecialInstructionList)TraderApp.getViewerSettings().getWorkSpace("EXEC-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");
            for (WorkSpace w : execInstructions.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }
        {
            SpecialInstructionList investInstructions = (SpecialInstructionList)TraderApp.getViewerSettings().getWorkSpace("INVEST-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");
            for (WorkSpace w : investInstructions.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }
        {
            ConfirmationSettings confirmations = (ConfirmationSettings)TraderApp.getViewerSettings().getWorkSpace("CONFIRMATIONS_");
            for (WorkSpace w : confirmations.getWorkSpaces()) {
                workSpaces.add(w);
            }
        }
        {   // instruction list workspaces
            List instructionWorkspaces = getInstructionSpaces();
            workSpaces.addAll(instructionWorkspaces);
        }
                // main frame bounds
        {
            // The main frame's location gives the offset and its size gives the extent; for a
            // frame at (100, 50) sized 1280x1024, the entry stores xPos 100, yPos 50, width 1280
            // and height 1024 under the name Desktop with an empty id.
            Dimension screenSize = TraderApp.getInstance().getMainFrame().getSize();
            Point screenOffset = TraderApp.getInstance().getMainFrame().getLocation();
            WorkSpace w = new WorkSpace();
            w.componentName = new String("Desktop");
            w.id = "";
            w.xPos = screenOffset.x;
            w.yPos = screenOffset.y;
            w.width = screenSize.width;
            w.height = screenSize.height;

            workSpaces.add(w);
        }
                
        WorkSpace w = TraderApp.getInstance().getWorkspaceManager().createWorkSpace(
                "Volume Buttons",
                VolumeButtonConfig.serialize());

        workSpaces.add(w);
        // Sound preferences are included only while sounds are enabled, so a workspace saved with
        // sounds off carries none.
        if (UserSettings.getInstance().SOUNDS_ENABLED) {
            for (WorkSpace ws : TraderApp.getSettingsViewer().getSoundsPanel().getSoundPreferences()) {
                workSpaces.add(ws);
            }
        }


        // The collected list is copied into a WorkSpace array and paired with the application
        // settings; the id and the provider name are both Application Settings.
        WorkspaceObject wsd = new WorkspaceObject(TraderApp.getInstance().getSettings(), (WorkSpace[])workSpaces.toArray(new WorkSpace[workSpaces.size()]));
        return new WorkspaceDataGeneric(getId(), getProviderName(), wsd);
    }

    /**
     * Handlers that are absent for any of the four prefixes are skipped, so the result may be
     * shorter than the prefix array or empty; the order follows the prefix array.
     */
    private static List getInstructionSpaces() {
        String [] instructionSettingsPrefixes = {
                "SALES_INSTRUCTION_ID_",
                "DEALING_INSTRUCTION_ID_",
                "SETTLE_INSTRUCTION_ID_",
                "INTERNAL_INSTRUCTION_ID_"};

        List workSpaces = new ArrayList();

        for (String prefix : instructionSettingsPrefixes) {
            SpecialInstructionList isviewer = (SpecialInstructionList) TraderApp.getViewerSettings().getWorkSpace(prefix);
            if (isviewer != null) {
                java.util.List<WorkSpace> componentWorkSpaces = Arrays.asList(isviewer.getWorkSpaces());
                workSpaces.addAll(componentWorkSpaces);
            }
        }
        return workSpaces;
    }
}
