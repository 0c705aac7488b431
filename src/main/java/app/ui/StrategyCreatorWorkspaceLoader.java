/*
 * Restores strategy creator settings from a saved workspace. It takes the first saved window's
 * position and size as the default bounds for later windows, and is offered only when
 * create-market is enabled.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.Rectangle;

/**
 * Provides a workspace handler for the strategy creator window
 * 
 */
public final class StrategyCreatorWorkspaceLoader extends WorkspaceItem
{
    public StrategyCreatorWorkspaceLoader()
    {
        super("Strategy Creator");
    }

    @Override
    public final void doLoad(final TypedEntity data)
    {
        TraderApp.showStatusMessage("Applying Loaded Workspace...Strategy Creator Settings", false);
        // The data must be a WorkspaceDataGeneric holding a WorkspaceObject, as written by
        // StrategyCreatorWorkspace.toEntry; other types fail the casts.
        final WorkspaceDataGeneric wsData = (WorkspaceDataGeneric)data;

        final WorkspaceObject wo = (WorkspaceObject)wsData.getData();
        // Nothing changes when no windows were saved, and any saved windows beyond the first are
        // ignored.
        if(wo != null && Values.isNotEmpty(wo.getWorkSpaces()))
        {
            final WorkSpace ws = wo.getWorkSpaces()[0];
            StrategyCreatorWorkspace.setDefaultBounds(new Rectangle(ws.xPos, ws.yPos, ws.width, ws.height));
        }
    }

    @Override
    public final boolean isEnabled()
    {
        return AppUtils.isCreateMarketEnabled();
    }
}
