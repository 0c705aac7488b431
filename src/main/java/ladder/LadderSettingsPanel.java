/*
 * Tabbed outer panel of a ladder window that keeps each tab's settings in a configuration tree.
 * The tree has a windows node at "trader.ladder.windows", one child per window, a "tabs" node
 * under each window, and one child per tab. The nodes are recovered from saved page settings or
 * created lazily on first use. Tabs add and remove their own nodes. The panel also records the
 * selected tab index and tab titles, and registers the listeners that persist the window settings.
 */
package ladder;

import app.ui.ConfigNode;
import app.ui.LadderSettings2;
import app.ui.PreferencesView;
import app.ui.TraderApp;
import app.ui.Values;

import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.NodePath;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.OuterPanelSettings;
import com.obvevex.ostp.frontend.multiInstance.PagePanel;
import com.obvevex.ostp.frontend.multiInstance.PageSettings;
import com.obvevex.ostp.frontend.multiInstance.TabPanelBase;
import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;
import com.obvevex.ostp.frontend.viewers.Settings.TabbedSettingsPanel;

import javax.swing.JTabbedPane;

public final class LadderSettingsPanel extends TabbedSettingsPanel {

   private static final long serialVersionUID = 8055998187644919292L;

   // node holding the settings of all ladder windows
   private ConfigNode viewerNode;

   /**
    * Settings node of this window.
    */
   ConfigNode ladderNode;

   /**
    * Node holding one child node per tab of this window.
    */
   private ConfigNode tabsNode;

   /**
    * Settings viewer used to show the ladder preferences.
    */
   private final PreferencesView windowConfig;

   public LadderSettingsPanel(LadderPlugin ladderPlugin, OuterPanelSettings outerPanelSettings, ManagedWindow window) {
      super(ladderPlugin, new LadderViewer(window), outerPanelSettings, window);
      PageSettings[] pages = outerPanelSettings.getPagesSettings();
      // Saved pages carry a NodePath to their tab node, so three parent links recover the tabs,
      // window and windows nodes without creating anything.
      if (Values.isNotEmpty(pages) && pages[0].getCustomSettings() != null) {
         // exists
         NodePath node = (NodePath) pages[0].getCustomSettings();
         this.tabsNode = node.getNode().getParent();
         this.ladderNode = this.tabsNode.getParent();
         this.viewerNode = this.ladderNode.getParent();
      } else {
         // With no saved page, the chain is created fresh: a new window node under the windows
         // node, and its "tabs" child.
         this.tabsNode = getTabsNode(); //ensure it's created
      }

      this.windowConfig = TraderApp.getSettingsViewer();

      final JTabbedPane pane = getTabbedPane();
      pane.addPropertyChangeListener(new LadderTabListener(this, pane));
      // Each selection change stores the new index as "selectedIndex" on the window node, creating
      // that node if it does not exist yet.
      pane.addChangeListener(event -> getWindowsNode().setValue("selectedIndex", pane.getSelectedIndex(), Integer.class));

      window.addComponentListener(new LadderComponentListener(this, window));
      window.addWindowListener(new LadderWindowListener(this, window));
   }

   @Override
   public final boolean removeTab(int closeableTabIndex) {
      // The current page is read before super.removeTab runs, and its settings node is the one
      // dropped afterwards.
      final PagePanel pagePanel = getCurrentPage();
      final boolean removed = super.removeTab(closeableTabIndex);
      // When the last tab goes, the viewer is cleared to show no contract.
      if (removed && getTabbedPane().getTabCount() == 0) {
         ((LadderViewer) this.contentPanel).resetContract(null);
      }

      // also remove the settings of the removed tab
      if (removed) {
         this.tabsNode.removeChild(((NodePath) pagePanel.getCustomSettings()).getNode());
         // With no tab nodes left, the tabs node is detached and nulled, so getTabsNode fetches a
         // "tabs" child again when the next tab is added.
         if (Values.collectionSize(this.tabsNode.getChildren()) == 0) {
            // also remove tabs
            this.ladderNode.removeChild(this.tabsNode);
            this.tabsNode = null;
         }
      }
      return removed;
   }

   @Override
   public final TabPanelBase createTab(PagePanel page) {
      return new LadderSettingsPanel2(page);
   }

   /**
    * Shows the ladder preferences for the selected tab of this window.
    */
   public final void restoreDefaults() {
      selectTab(LadderSettings2.getInstance().getTabs(), this.context.getTitle());
      JTabbedPane tabbedPane = getTabbedPane();
      selectTab(getTabs(), tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
      this.windowConfig.showPreferencesWindow();
      this.windowConfig.selectPage(PreferenceKey.LADDER_PREFS.getLabel());
   }

   /**
    * An unknown title gives index -1 and leaves the selection unchanged.
    */
   private static void selectTab(final JTabbedPane tabbedPane, String title) {
      int index;
      if ((index = tabbedPane.indexOfTab(title)) != -1) {
         tabbedPane.setSelectedComponent(tabbedPane.getComponentAt(index));
      }
   }

   @Override
   public final OuterPanelSettings getSettings() {
      // tab settings are kept in their own config nodes
      return null;
   }

   @Override
   public final void onNewTab(JTabbedPane tabbedPane) {
      // The title is made unique among the existing tabs, and the new tab gets a fresh child of
      // the tabs node as its settings.
      String title = getTabTitles().generateUniqueTitle("Tab");
      PageSettings pageSettings = new PageSettings(title, new NodePath(getTabsNode().newChild()));
      this.addPage(tabbedPane, pageSettings);
   }

   @Override
   protected final PagePanel addPage(JTabbedPane tabbedPane, PageSettings pageSettings) {
      final PagePanel pagePanel = super.addPage(tabbedPane, pageSettings);
      applyTitle(pageSettings.getTitle());
      return pagePanel;
   }

   // apply tab title for just loaded settings or user input
   final void applyTitle(String title) {
      if (getTabbedPane().getTabCount() == 0) {
         return;
      }

      PagePanel page = getCurrentPage();
      if (page != null) {
         // Blank titles are not stored, so a title saved earlier stays in place.
         if (Values.isNotBlank(title)) {
            ConfigNode node = ((NodePath) page.getCustomSettings()).getNode();
            node.setString("title", title);
         }
      }
   }

   @Override
   public final void onRename(String oldTitle, String newTitle) {
      super.onRename(oldTitle, newTitle);
      if (Values.isNotBlank(newTitle)) {
         // The window-level title goes on the window node, separate from the per-tab titles that
         // applyTitle writes.
         this.ladderNode.setString("title", newTitle);
      }
   }

   @Override
   public final void onClose() {
      super.onClose();
      // Closing drops this window's node; an emptied windows node is removed as well, so
      // LadderPlugin.hasLadderWindows then reports false.
      this.viewerNode.removeChild(this.ladderNode);
      if (Values.collectionSize(this.viewerNode.getChildren()) == 0) {
         this.viewerNode.getParent().removeChild(this.viewerNode); // remove the empty windows node as well
      }
   }

   /**
    * Returns this window's node. The first call creates the windows node and a new child for this
    * window, and later calls reuse that child.
    */
   private ConfigNode getWindowsNode() {
      if (this.ladderNode == null) {
         if (this.viewerNode == null) {
            this.viewerNode = ClientRegistry.getSessionInfo().getNode("trader.ladder.windows");
         }
         this.ladderNode = this.viewerNode.newChild();
      }
      return this.ladderNode;
   }

   /**
    * Returns the "tabs" child of the window node, caching it until removeTab clears it.
    */
   private ConfigNode getTabsNode() {
      if (this.tabsNode == null) {
         this.tabsNode = getWindowsNode().getChild("tabs");
      }
      return this.tabsNode;
   }
}
