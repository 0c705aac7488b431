/*
 * Hosts several pages that all share one content panel, shown in a scrollable, draggable tabbed
 * pane. Each page keeps its own settings object. When the selection moves, the page holding the
 * content saves its value, and the newly selected page takes the content and loads its own
 * settings into it. The listening flag is cleared around tab changes made in code, so the change
 * listener does not swap content in the middle of an update.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.DraggableTabbedPane;
import app.ui.AppUtils;
import app.ui.NewTabController;
import app.ui.NewTabHandler;
import app.ui.Values;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public class MultiInstancePanel extends OuterPanel implements NewTabHandler, WindowCallback {
   private static final long serialVersionUID = 1L;
   /**
    * Read by TabChangeListener; while it is false, selection changes neither save settings nor
    * move the shared content.
    */
   boolean listening;
   final DraggableTabbedPane tabbedPane;
   /**
    * Shared by all pages; a Swing component has one parent, so it sits inside at most one
    * PagePanel at a time.
    */
   protected final ContentPanel contentPanel;
   private final NewTabController tabController;
   final JPopupMenu tabPopupMenu;
   private final TabTitleManager tabTitles;
   private final WindowHost host;
   protected final ManagedWindow context;

   public MultiInstancePanel(WindowHost host, ContentPanel contentPanel, OuterPanelSettings settings, ManagedWindow context) {
      this.listening = true;
      AppUtils.requireNonNull(context);
      this.host = host;
      this.contentPanel = contentPanel;
      this.context = context;
      this.tabbedPane = new DraggableTabbedPane(true);
      this.tabbedPane.setTabsClosable(false);
      this.tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
      this.tabController = new NewTabController(this.tabbedPane, this);
      this.tabTitles = new TabTitleManager(new TabPaneAdapter(this.tabbedPane));
      this.tabbedPane.addChangeListener(new TabChangeListener(this));
      this.tabPopupMenu = new TabPopupMenu(this);
      new TabMouseListener(this, this.tabbedPane);
      this.context.addCallback(this);
      this.setPanelTitle(this.context.getTitle());
      PageSettings[] pagesSettings = settings.getPagesSettings();
      // Saved pages are restored only when the first page carries custom settings; otherwise, or
      // when none are saved, one fresh default tab is created.
      if (Values.isNotEmpty(pagesSettings) && pagesSettings[0].getCustomSettings() != null) {
         PageSettings[] savedPages = settings.getPagesSettings();
         int length = savedPages.length;

         for (int i = 0; i < length; ++i) {
            PageSettings pageSettings = savedPages[i];
            this.addPage(this.tabbedPane, pageSettings);
         }

         this.tabbedPane.setSelectedIndex(settings.getSelectedTab());
      } else {
         this.addNewTab();
      }

      this.setLayout(new BorderLayout());
      this.add(this.tabbedPane, "Center");
   }

   /**
    * Finds the page now holding the shared content panel by scanning the pane's children in order,
    * and returns null when no page holds it.
    */
   public final PagePanel getActivePage() {
      Component[] components = this.tabbedPane.getComponents();
      int length = components.length;

      for (int i = 0; i < length; ++i) {
         Component component = components[i];
         if (component instanceof PagePanel && ((PagePanel) component).hasContent()) {
            return (PagePanel) component;
         }
      }

      return null;
   }

   public final JTabbedPane getTabbedPane() {
      return this.tabbedPane;
   }

   public final TabTitleManager getTabTitles() {
      return this.tabTitles;
   }


   @Override
   public void onNewTab(JTabbedPane sourceTabbedPane) {
      // Uses the lowest free "Tab N" title, e.g. "Tab 2" when only "Tab 1" and "Tab 3" exist, and
      // starts the page from the host's default settings.
      addPage(sourceTabbedPane, new PageSettings(tabTitles.generateUniqueTitle("Tab"),
            host.createDefaultSettings()));
   }

   public final void addNewTab() {
      onNewTab(tabbedPane);
   }

   protected PagePanel addPage(JTabbedPane tabPane1, PageSettings settings) {
      // Building the new PagePanel moves the shared content into it and loads that page's
      // settings, so the page holding the content saves first or its edits would be lost.
      if (hasMultipleTabs()) {
         getActivePage().saveSettings();
      }
      MultiInstancePanel multiInstanceMemeModule = MultiInstancePanel.this;
      ContentPanel contentPanel =
           multiInstanceMemeModule.contentPanel;
      String title = settings.getTitle();
      PagePanel pagePanel = new PagePanel(contentPanel,
            settings.getCustomSettings());
      // Silences TabChangeListener while the tab is added and selected, because the new page's
      // constructor has already laid out the content.
      multiInstanceMemeModule.listening = false;
      tabPane1.addTab(title, pagePanel);
      tabController.refreshTab();

      tabPane1.setSelectedComponent(pagePanel);
      multiInstanceMemeModule.listening = true;

      return pagePanel;
   }

   @Override
   public OuterPanelSettings getSettings() {
      // Only PagePanel tabs are saved, each under its current tab title.
      List<PageSettings> settings = new ArrayList<>();
      int tabsCount = tabbedPane.getTabCount();
      for (int i = 0; i < tabsCount; ++i) {
         Component component = tabbedPane.getComponentAt(i);
         if (component instanceof PagePanel) {
            String title = tabbedPane.getTitleAt(i);
            PageSettings pSettings = new PageSettings(title, ((PagePanel) component).getSettings());
            settings.add(pSettings);
         }
      }
      return new OuterPanelSettings(settings.toArray(new PageSettings[settings.size()]),
            tabbedPane.getSelectedIndex());
   }


   public String getSelectedTitle() {
      int index = MultiInstancePanel.this.tabbedPane.getSelectedIndex();
      // Prompts for a new title for the selected tab and returns the trimmed accepted title, or
      // null if the prompt is cancelled.
      return tabTitles.editTitle(index);
   }

   public void setSelectedTitle(String newTitle) {
      int index = MultiInstancePanel.this.tabbedPane.getSelectedIndex();
      tabTitles.setTitle(index, newTitle);
   }

   public final void renameSelectedTab() {
      removeTab(MultiInstancePanel.this.tabbedPane.getSelectedIndex());
   }

   public boolean removeTab(int index) {
      boolean removeTab = false;
      // When the user declines, the pane is left untouched and false is returned.
      if (tabTitles.confirmDelete(index)) {
         listening = false;
         tabbedPane.remove(index);
         // The removed tab may have held the shared content, so the now selected page takes it
         // back and reloads its own settings while listening is still off.
         if (hasMultipleTabs()) {
            getCurrentPage().layoutContent();
         }
         listening = true;
         removeTab = true;
      }
      return removeTab;
   }

   public final PagePanel getCurrentPage() {
      return (PagePanel) tabbedPane.getSelectedComponent();
   }

   public final boolean hasMultipleTabs() {
      if (tabbedPane.getTabCount() > 1) {
         return true;
      } else {
         return false;
      }
   }

   public void setPanelTitle(String title) {
   }

   @Override
   public void onRename(String oldTitle, String newTitle) {
   }

   @Override
   public void onClose() {
      // Refreshes the shared content panel when the window signals close.
      contentPanel.refresh();
   }
}
