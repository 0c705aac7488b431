package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton that holds the combo creator window's bounds for the workspace system.
 * Creating it registers it with the application's workspace registry, and after reset the next
 * getInstance builds and registers a new instance. getBounds reports the tracked window's live
 * bounds and falls back to a static default that a workspace load can replace. toEntry captures
 * the tracked window as a single workspace entry under the Combo Creator id.
 */
public final class WorkspaceSettings implements WorkspaceProvider {
    private GatorWindow window;
    /**
     * Starts as 700 by 380 at the origin; ComboWorkspaceLoader replaces it with the saved
     * rectangle.
     */
    private static java.awt.Rectangle defaultBounds = new java.awt.Rectangle(0, 0, 700, 380);
    private static WorkspaceSettings instance;

    public static synchronized WorkspaceSettings getInstance() {
        if (instance == null) {
            instance = new WorkspaceSettings();
        }

        return instance;
    }

    private WorkspaceSettings() {
        TraderApp.getWorkspaceRegistry().add(this);
    }

    public final void setWindow(GatorWindow window) {
        this.window = window;
    }

    public static void setDefaultBounds(Rectangle bounds) {
        defaultBounds = bounds;
    }

    public final Rectangle getBounds() {
        // Until setWindow has been called, every caller receives the same shared default
        // rectangle.
        return (this.window != null) ? this.window.bounds() : defaultBounds;
    }

    @Override
    public final int getPriority() {
        return 500;
    }

    @Override
    public final String getId() {
        return "Combo Creator";
    }

    @Override
    public final String getProviderName() {
        return "Combo Creator";
    }

    @Override
    public final TypedEntity toEntry() {
        List workSpaces = new ArrayList();
        // The list holds exactly one entry, which matches the loader reading only the first saved
        // workspace.
        workSpaces.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this.window, "Combo Creator"));
        WorkspaceObject workspaceObject = new WorkspaceObject((WorkSpace[]) workSpaces.toArray(new WorkSpace[workSpaces.size()]));
        return new WorkspaceDataGeneric("Combo Creator", "Combo Creator", workspaceObject);
    }

    public static void reset() {
        // Only the reference is cleared; getInstance constructs a new instance on its next call.
        instance = null;
    }
}
