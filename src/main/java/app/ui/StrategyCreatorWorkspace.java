/*
 * Single shared record of where the strategy creator window sits, registered with the
 * application's workspace registry when first created. Frames report themselves through setFrame
 * on a move or resize, and getBounds then follows that frame. Until then, or after reset, new
 * frames get defaultBounds, which the workspace loader can replace. toEntry packages the tracked
 * frame's captured layout for saving.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public final class StrategyCreatorWorkspace implements WorkspaceProvider
{
    private GatorWindow frame;
    private static StrategyCreatorWorkspace instance;
    /**
     * Placed at the origin, 645 by 380, until a loaded workspace supplies other bounds.
     */
    private static Rectangle defaultBounds = new Rectangle(0, 0, 645, 380);

    /**
     * Synchronized so that concurrent first calls create and register only one instance.
     */
    public final static synchronized StrategyCreatorWorkspace getInstance()
    {
        if(instance == null)
            instance = new StrategyCreatorWorkspace();
        return instance;
    }

    private StrategyCreatorWorkspace()
    {
        TraderApp.getWorkspaceRegistry().add(this);
    }

    public final void setFrame(final GatorWindow frame)
    {
        this.frame = frame;
    }

    public static void setDefaultBounds(final Rectangle rectangle)
    {
        StrategyCreatorWorkspace.defaultBounds = rectangle;
    }

    public final Rectangle getBounds()
    {
        // A tracked frame takes precedence over defaultBounds.
        return frame != null ? frame.bounds() : defaultBounds;
    }

    @Override
    public final int getPriority()
    {
        return 500;
    }

    @Override
    public final String getId()
    {
        return "Strategy Creator";
    }

    @Override
    public final String getProviderName()
    {
        return "Strategy Creator";
    }

    @Override
    public final TypedEntity toEntry()
    {
        final List list = new ArrayList();
        // Captures the tracked frame, which is null until a frame has been moved or resized.
        list.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(frame, "Strategy Creator"));
        return new WorkspaceDataGeneric(getId(), "Strategy Creator", new WorkspaceObject((WorkSpace[])list
            .toArray(new WorkSpace[list.size()])));
    }

    public static void reset()
    {
        // The next getInstance builds a fresh instance with no tracked frame, and that instance
        // registers itself again.
        instance = null;
    }
}
