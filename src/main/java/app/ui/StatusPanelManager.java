/*
 * Moves a StatusBar between two places: docked inside a container, and detached in its own frame
 * listed in the Window menu. It also saves the layout of the bar's child windows as a workspace
 * entry. setShown and setFrameBounds update the shown flag under the object lock.
 * ToggleStatusPanelTask does the Swing work on the event thread, reading and writing the
 * package-private fields below. Those fields are shared between this class and its tasks.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.StatusBar;
import com.obvevex.ostp.frontend.viewers.Settings.StatusPanelSettings;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatusPanelManager 
implements WorkspaceProvider
{
    private final static Logger log = LoggerFactory.getLogger(StatusPanelManager.class);

    /**
     * container and content are the parent and the layout constraint used to dock statusPanel.
     */
    final JPanel container;
    final Object content;
    final StatusBar statusPanel;
    final JMenu windowMenu;
        
    /**
     * This item is in windowMenu only while the panel is detached, and it brings the frame
     * forward.
     */
    final JMenuItem menuItem;
    
    /**
     * Tracks the requested state, which is docked when true. It is updated when the toggle is
     * queued, not when the toggle runs.
     */
    private boolean shown;
    
    /**
     * Non-null only while detached. ToggleStatusPanelTask creates the frame on hide and disposes
     * of it on show.
     */
    StatusPanelFrame frame;
    
    public StatusPanelManager(
        final JPanel     container,
        final Object     content,
        final JMenu      windowMenu)
    {
        AppUtils.requireNonNull(container);
        AppUtils.requireNonNull(content);
        AppUtils.requireNonNull(windowMenu);
        this.container = container;
        this.content = content;
        this.windowMenu = windowMenu;
        
        statusPanel = new StatusBar();
        menuItem = new JMenuItem("Status Panel");
        menuItem.addActionListener(new FocusStatusPanelListener(this));
        // Starting from false makes the next call see a change, so the constructor queues a toggle
        // that docks the panel.
        shown = false;
        setShown(true);
        
        // Registering in the constructor makes every instance a workspace provider.
        TraderApp.getWorkspaceRegistry().add(this);
    }
    
    public final StatusBar getStatusPanel()
    {
        return statusPanel;
    }
    
    public final synchronized void setShown(
        final boolean shown)
    {
        // A request for the current state does nothing, so repeated calls do not queue extra
        // toggles.
        if (this.shown != shown) {
            try {
                EdtUtil.runOnEdt(new ToggleStatusPanelTask(this, shown));
            } catch (final Exception e) {
                log.error(e.getMessage(), e);
            }
            this.shown = shown;
        }
    }

    public final synchronized void setFrameBounds(final int x, final int y, final int w, final int h, final boolean visible)
    {
        // Detaching first means the frame whose bounds are set here is the panel's own frame.
        if (shown) {
            setShown(false);
        }
        // The task runs later on the event thread, queued after the detach toggle above.
        SwingUtilities.invokeLater(new SetFrameBoundsTask(this, x, y, w, h, visible));
    }
    
    /**
     * Returns null while the panel is docked.
     */
    public final StatusPanelFrame getFrame()
    {
        return frame;
    }
    
    @Override
    public final int getPriority()
    {
        return 500;
    }
    
    @Override
    public final String getId()
    {
        return "Status Panel";
    }
    
    @Override
    public final String getProviderName()
    {
        return "Status Panel";
    }
    
    /**
     * Saves the location, size and visibility of each child status window into the
     * STATUS_PANEL-PREF settings. It then returns the detached frame's bounds followed by that
     * settings object's stored workspaces.
     */
    @Override
    public final TypedEntity toEntry()
    {
        final List spaces = new ArrayList();
        // The settings are fetched twice under the same key. The workspaces returned below come
        // from settings, and the window positions are written to newSettings.
        final StatusPanelSettings settings = (StatusPanelSettings) TraderApp.getViewerSettings().getWorkSpace(
            "STATUS_PANEL-PREF");
        final StatusPanelSettings newSettings = (StatusPanelSettings) TraderApp.getViewerSettings().getWorkSpace(
            "STATUS_PANEL-PREF");
        
        // Panels 1 to 3 are the server status, orders and static data windows. Each one stores its
        // frame location, its window size and whether its frame is visible.
        newSettings.setPanel1Location(statusPanel
            .getServerStatusNode()
            .getWindow()
            .getFrame()
            .getLocation());
        newSettings.setPanel1Size(statusPanel.getServerStatusNode().getWindow().getSize());
        newSettings.setFlag1(statusPanel.getServerStatusNode().getWindow().getFrame().isVisible());
        
        newSettings.setPanel2Location(statusPanel
            .getOrdersNode()
            .getWindow()
            .getFrame()
            .getLocation());
        newSettings.setPanel2Size(statusPanel.getOrdersNode().getWindow().getSize());
        newSettings.setFlag2(statusPanel.getOrdersNode().getWindow().getFrame().isVisible());
        
        newSettings.setPanel3Location(statusPanel
            .getStaticDataNode()
            .getWindow()
            .getFrame()
            .getLocation());
        newSettings.setPanel3Size(statusPanel.getStaticDataNode().getWindow().getSize());
        newSettings
            .setFlag3(statusPanel.getStaticDataNode().getWindow().getFrame().isVisible());
        
        // Panel 4 is written only when the broadcaster is enabled, otherwise it is left unchanged.
        if (UserSettings.getInstance().isBroadcasterEnabled()) {
            newSettings.setPanel4Location(statusPanel
                .getBroadcasterNode()
                .getWindow()
                .getFrame()
                .getLocation());
            newSettings.setPanel4Size(statusPanel
                .getBroadcasterNode()
                .getWindow()
                .getSize());
            newSettings
                .setFlag4(
                    statusPanel
                        .getBroadcasterNode()
                        .getWindow()
                        .getFrame()
                        .isVisible());
        }
        
        // Panel 5 comes from the price provider manager's window, not from the StatusBar.
        final StatusPanel statusPanelView = TraderApp.getInstance().getPriceProviderManager();
        newSettings.setPanel5Location(statusPanelView.getPanel().getWindow().getFrame().getLocation());
        newSettings.setPanel5Size(statusPanelView.getPanel().getWindow().getSize());
        newSettings.setFlag5(statusPanelView.getPanel().getWindow().getFrame().isVisible());
        
        final WorkSpace space;
        // Only a detached panel adds its own entry. When docked, only the stored workspaces are
        // returned.
        if (frame != null) {
            space = new WorkSpace();
            space.componentName = "STATUS-PANEL-VIEWER";
            // Visibility is stored in id as "1" or "0", next to the frame's bounds.
            space.id = frame.isVisible() ? "1" : "0";
            space.xPos = frame.getX();
            space.yPos = frame.getY();
            space.height = frame.getHeight();
            space.width = frame.getWidth();
        } else {
            space = null;
        }
            
            if (space != null) {
                spaces.add(space);
            }
            
            // The stored workspaces are added after the frame entry, so that entry is first when
            // present.
            final WorkSpace[] spaceArray = settings.getWorkSpaces();
            for (int i = 0, length = spaceArray.length; i < length; i++) {
                final WorkSpace sp3 = spaceArray[i];
                spaces.add(sp3);
            }
            
            final WorkspaceObject workspaceObject = new WorkspaceObject((WorkSpace[]) spaces.toArray(new WorkSpace[spaces.size()]));
            
            return new WorkspaceDataGeneric(getId(), getProviderName(), workspaceObject);
    }
    
}
