/*
 * A window hosting the workspace panel that takes its size, place and divider from
 * WorkspaceManagerPrefs and saves them back. Construction reads the shared prefs, restores size,
 * location and divider, and attaches ViewerPositionListener to track moves and resizes. It also
 * registers the window with the workspace registry. The panel reports divider moves through
 * accept, and toEntry wraps the prefs' workspaces into an entry under the viewer's id.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ClientType;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public final class WorkspaceManagerViewer extends GatorWindow implements
    IndexCallback, WorkspaceProvider {
  private static final long serialVersionUID = 4906844975524869926L;

  /**
   * The prefs are fetched during field initialisation, before the constructor body runs, so they
   * are ready for its first line. The stored workspace must be a WorkspaceManagerPrefs, or the
   * cast throws.
   */
  final WorkspaceManagerPrefs prefs = (WorkspaceManagerPrefs) TraderApp
      .getViewerSettings().getWorkSpace("WORKSPACE-MANAGER-PREF");

  private final WorkspacePanel workspacePanel;

  public WorkspaceManagerViewer() {
    super("Manage Workspaces");
    setPreferredSize(new Dimension(prefs.getWidth(), prefs.getHeight()));
    setLocation(prefs.getPositionX(), prefs.getPositionY());
    addComponentListener(new ViewerPositionListener(this));

    workspacePanel =
        new WorkspacePanel(TraderApp.getCurrentUserName(), TraderApp.getCurrentUserName(),
            ClientType.THIN_CLIENT.name(), StaticDataProviderHolder.getInstance()
                .getStaticDataServer(), this);
    workspacePanel.setDividerLocation(prefs.getSplitPosition());

    setLayout(new BorderLayout());
    add(workspacePanel, BorderLayout.CENTER);

    this.setTitle(this.getTitle());
    // The saved size can never shrink the window below 650x300.
    setMinimumSize(new Dimension(650, 300));

    this.pack();
    TraderApp.getWorkspaceRegistry().add(this);
  }

  @Override
  public final int getPriority() {
    return 500;
  }

  @Override
  public final String getId() {
    return "Workspace Manager Viewer";
  }

  @Override
  public final String getProviderName() {
    return "Workspace Manager Viewer";
  }

  @Override
  public final TypedEntity toEntry() {
    final List list = new ArrayList();
    for (WorkSpace workSpace : prefs.getWorkSpaces()) {
      list.add(workSpace);
    }
    final WorkspaceObject object =
        new WorkspaceObject(
            (WorkSpace[]) list.toArray(new WorkSpace[list.size()]));
    return new WorkspaceDataGeneric(this.getId(), this.getProviderName(), object);
  }

  public final WorkspaceManagerPrefs getPrefs() {
    return prefs;
  }

  @Override
  public final void accept(int index) {
    // The panel reports its divider position here, and it is saved as the split position.
    prefs.setSplitPosition(index);
  }
}
