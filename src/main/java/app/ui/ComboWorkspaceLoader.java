/*
 * Workspace item that restores the combo creator's saved position and size. On load it takes the
 * first saved workspace entry and makes that entry's rectangle the default bounds for new combo
 * creator windows. It is enabled only when combo trading and combo market creation are both
 * switched on in the user settings.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.Rectangle;

public final class ComboWorkspaceLoader extends WorkspaceItem {
    public ComboWorkspaceLoader() {
        super("Combo Creator");
    }

    @Override
    public final void doLoad(TypedEntity entity) {
        TraderApp.showStatusMessage("Applying Loaded Workspace...Combo Creator Settings", false);
        WorkspaceObject workspaceObject;

        // Nothing is applied when the entry has no data or no saved workspaces. The cast expects
        // the entity to be generic workspace data.
        if ((workspaceObject = (WorkspaceObject) ((WorkspaceDataGeneric) entity).getData()) != null && Values.isNotEmpty(workspaceObject.getWorkSpaces())) {
            WorkSpace workSpace = workspaceObject.getWorkSpaces()[0];
            // Only the default changes; a window that the settings already track keeps reporting
            // its own bounds.
            WorkspaceSettings.setDefaultBounds(new Rectangle(workSpace.xPos, workSpace.yPos, workSpace.width, workSpace.height));
        }
    }

    @Override
    public final boolean isEnabled() {
        if (Config.getUserSettings().COMBO_TRADING_ENABLED && UserSettings.getInstance().COMBO_CREATE_MARKET_ENABLED) {
            return true;
        }

        return false;
    }
}
