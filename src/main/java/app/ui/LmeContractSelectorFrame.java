/*
 * Holds the contract selector panel in a window and writes the panel's changes into the LME
 * contract selector preferences. The frame listens for property changes on the panel: a location
 * change stores x and y, a carry change stores the carry flag, and a showSettings event opens the
 * matching preferences page. When the window is disposed it removes itself from the workspace
 * registry. toEntry packs the stored preference workspaces into generic workspace data under the
 * frame's id.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.LmeContractSelectorPrefs;
import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.WindowConstants;

/**
 * Frame to hold the contract selector Panel and save/restore its location
 *
 *
 */
public final class LmeContractSelectorFrame extends GatorWindow
  implements WorkspaceProvider, PropertyChangeListener {

  private static final long serialVersionUID = 4926988319230179263L;
  private final ContractSelector selectorPanel;
  /**
   * Looked up once at construction; toEntry looks the same key up again rather than using this
   * field.
   */
  private final LmeContractSelectorPrefs preferences =
    (LmeContractSelectorPrefs) TraderApp.getViewerSettings().getWorkSpace("LME-CONTRACT-SELECTOR-PREF_");

  public LmeContractSelectorFrame() throws ParseException {
    super("LME Contract Selector");
    selectorPanel = ContractSelector.getInstance();
    selectorPanel.addPropertyChangeListener(this);
    getContentPane().setLayout(new BorderLayout());
    getContentPane()
      .add(selectorPanel, BorderLayout.CENTER);
    // Disposing on close is what fires windowClosed below; a window that is only hidden does not
    // fire it.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // Closed, it leaves the workspace, so that it does not come back with it; its opener adds it
    // again.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        TraderApp.getWorkspaceRegistry().remove(LmeContractSelectorFrame.this);
      }
    });
  }

  public final ContractSelector getSelectorPanel() {
    return selectorPanel;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent e) {
    if (Values.equalsNullSafe((Object) e.getPropertyName(), (Object) "location")) {
      final Point point = selectorPanel.getLocation();
      // The point's x and y go to setSelectorId and setSelectorIndex, so a panel at (120, 40)
      // stores 120 and 40.
      preferences.setSelectorId(point.x);
      preferences.setSelectorIndex(point.y);
    } else if (Values.equalsNullSafe((Object) e.getPropertyName(), (Object) "carry")) {
      preferences.setExtraFlag(selectorPanel.isCarry());
    } else if (Values.equalsNullSafe((Object) e.getPropertyName(), (Object) "showSettings")) {

      // The page is picked by the ordinal of LME_CONTRACT_SELECTOR_PREFS, so reordering that enum
      // changes which page opens.
      TraderApp.getInstance()
        .showPreferencesPage(PreferenceKey.LME_CONTRACT_SELECTOR_PREFS.ordinal(), -1);
    }

  }

  /**
   * Returns the window priority
   *
   * @return the window priority
   */

  @Override
  public final int getPriority() {
    return 500;
  }

  /**
   * Returns the workspace id
   *
   * @return the id
   */

  @Override
  public final String getId() {
    return "LME Selector";
  }

  @Override
  public final String getProviderName() {
    return getId();
  }

  /**
   * Returns the workspace entry
   *
   * @return the workspace entry
   */

  @Override
  public final TypedEntity toEntry() {
    // Copies each workspace from the stored preferences into a list, turns it into an array, and
    // wraps it with the id and provider name as the generic workspace data.
    final List workspaces = new ArrayList();
    final LmeContractSelectorPrefs prefs = (LmeContractSelectorPrefs) TraderApp.getViewerSettings()
      .getWorkSpace("LME-CONTRACT-SELECTOR-PREF_");
    for (final WorkSpace workSpace : prefs.getWorkSpaces()) {
      workspaces.add(workSpace);
    }
    final WorkspaceObject object =
      new WorkspaceObject((WorkSpace[]) workspaces.toArray(new WorkSpace[workspaces.size()]));
    final WorkspaceDataGeneric data = new WorkspaceDataGeneric(getId(), getProviderName(), object);
    return data;
  }
}
