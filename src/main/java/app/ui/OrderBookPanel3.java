/*
 * Builds the contents of one order book window: a draggable tab strip of OrderBookTab pages, plus
 * the settings pages for those tabs in the application's preferences view. The constructor fills
 * the strip according to the context's tab type: a single archive or audit trail tab, or the order
 * book tabs stored in the individual settings. addTab is the single path through which every tab
 * enters. It gives the tab a unique name, records it in the per-panel and static lists, and places
 * its settings panel in the preference pane that matches its type. removeTab, close,
 * deleteOrderBook and hideOrClose undo this bookkeeping. The save methods write tabs, bounds and
 * the selected index back into the settings objects. The preference panes, the archive and audit
 * trail tab lists and the last archive and audit trail tabs are static, so every instance in the
 * JVM shares them.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookCommonSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookIndividualSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.frontend.PilotingState;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves both as the panel placed in a frame and as the handler that the new-tab controller and
 * the other listener classes call back into. Methods that show dialogs, rename or dispose read the
 * window field and cast it to Frame or JFrame.
 */
public class OrderBookPanel3 extends JPanel implements ClientSession2, NewTabHandler {
  private static final long serialVersionUID = -5719902196662366792L;
  private static final Logger logger = LoggerFactory.getLogger(OrderBookPanel3.class);
  /**
   * Per-panel pane that holds the settings panel of each order book tab in this window. It is
   * itself added as a single page of the static orderBookPrefsPane, titled with the window title.
   */
  private JTabbedPane orderBookPane;
  /**
   * Shared by all panels; it holds one page per order book window and is registered once as the
   * "Order Book Preferences" page until resetPreferencePanes clears it.
   */
  private static JTabbedPane orderBookPrefsPane;
  private static JTabbedPane archivePrefsPane;
  /**
   * The most recently added archive tab from any window. addArchiveTab uses its settings as the
   * template for the next archive tab, and getArchiveTabSettings returns them.
   */
  private static OrderBookTab archiveTab;
  private static JTabbedPane auditTrailPrefsPane;
  private static OrderBookTab auditTrailTab;
  /**
   * The manager's main order book settings. disposeWindow writes the last window bounds into them,
   * and restoreBounds falls back to them.
   */
  final OrderBookCommonSettings commonSettings;
  final OrderBookIndividualSettings individualSettings;
  final DraggableTabbedPane tabs;
  /**
   * Read and cast by many methods but not assigned in this class's code; dialogs, titles and
   * bounds all go through it.
   */
  Container window;
  final OrderBookMenuBar menuBar;
  private OrderBookPilotingPanel pilotingTab;
  private static JTabbedPane pilotingPrefsPane;
  /**
   * Titles of this panel's tabs. addTab uses it to make new names unique, and renameSelectedTab
   * uses it to refuse duplicates; detachTab removes entries.
   */
  private final Set tabNames = new HashSet<String>();
  private final PersistentStore nameRegistry;
  private final NewTabController tabStateTracker;
  private OrderBookManager manager;
  private final FilterContext context;
  private final PreferencesView preferences;
  /**
   * Tabs this panel added. close iterates over a copy of this list for order book windows.
   */
  private final List openTabs = new ArrayList();
  final JPopupMenu popupMenu;
  /**
   * Static, so it counts archive tabs in every window; while it is non-empty, refusesArchiveTab
   * refuses another archive tab unless the user setting allows it.
   */
  private static final List archiveTabs = new ArrayList();
  private static final List auditTrailTabs = new ArrayList();
  /**
   * Set only by close and reported by isClosed.
   */
  private boolean closed;
  private boolean inbox;

  public OrderBookPanel3(PersistentStore nameRegistry, OrderBookManager manager, OrderBookIndividualSettings individualSettings, FilterContext context) {
    // The context is required because the constructor and most methods branch on its tab type.
    AppUtils.requireNonNull(context);
    this.manager = manager;
    this.context = context;

    preferences = OrderBookManager.getSettingsViewer();
    this.individualSettings = individualSettings;
    inbox = individualSettings.isInboxOrderBook();
    this.nameRegistry = nameRegistry;

    commonSettings = manager.getOrderBookSettings().getMainSettings();
    addHierarchyListener(new OrderBookFrameListener(this));

    tabs = new DraggableTabbedPane(true);
    tabs.setTabsClosable(false);
    tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

    popupMenu = new JPopupMenu();
    PopupMenuInstaller.addTabMenuItems(this, popupMenu);

    menuBar = new OrderBookMenuBar(this);
    tabs.addChangeListener(new OrderBookTabChangeListener(this));
    new OrderBookTabMouseListener(this, tabs);
    tabs.setDropTarget(new OrderBookTabDropTarget(this));

    // The instance field is still null at this point, so each panel creates its own pane.
    if (orderBookPane == null) {
      orderBookPane = new JTabbedPane();
      orderBookPane.setName("OB_PREF_ORDER_BOOK_TABBED_PANE");
    }

    // The controller receives the strip and this handler, and it is created before any tab is
    // added so that addTab can call refreshTab on it. The third argument is false for audit trail
    // windows.
    tabStateTracker = new NewTabController(tabs, this, !context.getTabType().isAuditTrail(), inbox);
    if (inbox) {
      // Only counts the inbox window's presence. Closing or deleting it sets it back to 0.
      TraderApp.getInstance().setInboxCount(1);
    }

    // Archive and audit trail windows start with exactly one tab of their type; any other window
    // is rebuilt from the saved order book tab settings.
    if (context.getTabType().isArchive()) {
      addArchiveTab();
    } else if (context.getTabType().isAuditTrail()) {
      addAuditTrailTab();
    } else {
      // With no saved tabs, a single tab is created: the inbox template for an inbox window,
      // otherwise a null setting, for which addTab substitutes the default template.
      if (!Values.isNotEmpty(this.individualSettings.getOrderBookTabSettings())) {
        OrderBookTabSettings setting = null;

        if (inbox) {
          setting = OrderBookTabSettings.getInBoxTabSetting();
        }

        addTab(setting);
      } else {
        for (OrderBookTabSettings setting : this.individualSettings.getOrderBookTabSettings()) {
          addTab(setting);
        }

        // The saved selection is applied only when it is in range. For example, with 3 tabs
        // restored, a saved index of 5 is ignored and the selection addTab left in place stays.
        int selectedTab = this.individualSettings.getSelectedTab();

        if (tabs.getTabCount() > selectedTab) {
          tabs.setSelectedIndex(selectedTab);
        }
      }

      // The piloting preferences pane is created and registered once for all panels. Every order
      // book window then adds its own piloting panel to it, titled with the window's stored title.
      // Archive and audit trail windows get no pilotingTab.
      if (pilotingPrefsPane == null) {
        pilotingPrefsPane = new JTabbedPane();
        pilotingPrefsPane.setName("OB_PILOTING_SETTINGS_TABBED_PANE");

        JPanel prefsPanel = new JPanel(new BorderLayout());
        prefsPanel.setName("OB_PILOTING_SETTINGS_TABBED_PANE_PANEL");

        prefsPanel.add(pilotingPrefsPane);

        if (preferences != null) {
          preferences.addPage("Orders", "Order Book Piloting", prefsPanel);
        }
      }

      pilotingTab = new OrderBookPilotingPanel(this.individualSettings, this);
      pilotingPrefsPane.add(pilotingTab, this.individualSettings.getTitle());
    }

    setLayout(new BorderLayout());
    add(tabs, BorderLayout.CENTER);

  }

  /**
   * Duplicates the selected tab. Saving first makes the clone start from the tab's current state.
   * The clone's table settings are then replaced with the ones the grid handler currently holds.
   * Because the clone keeps the source name, addTab gives it a numbered name, e.g. "Orders"
   * becomes "Orders1".
   */
  public final void cloneSelectedTab() {
    Component component = tabs.getSelectedComponent();

    if (component instanceof OrderBookTab) {
      OrderBookTab tab = (OrderBookTab) tabs.getSelectedComponent();
      OrderBookTab orderBookTab = tab;
      orderBookTab.saveSettings();

      OrderBookPanel orderBookPanel = orderBookTab.getOrderBookPanel();
      OrderBookTabSettings cloneTabSettings = orderBookPanel.getTabSettings().clone();
      TableSettings tableSettings = orderBookPanel.getSettingsLoader().getGridHandler().getSettings();
      cloneTabSettings.getOrderTreeViewerSettings().setTableSettings(tableSettings);

      addTab(cloneTabSettings);
    }
  }

  /**
   * Changes the passed settings object in place: its name, and its tab type when that is null. A
   * null argument means the default tab template.
   */
  public final void addTab(OrderBookTabSettings settings) {
    OrderBookTabSettings newSettings;

    if (settings == null) {
      newSettings = OrderBookTabSettings.getDefaultTabSetting();
    } else {
      newSettings = settings;

      if (settings.getOrderBookTabType() == null)
        newSettings.setOrderBookTabType(OrderBookTabType.ORDERBOOK);
    }

    // A name that is already taken gets the lowest free numeric suffix, counted from the original
    // name each time. If "Orders" and "Orders1" exist, the new tab is "Orders2".
    String tabName = newSettings.getName();

    if (tabNames.contains(tabName)) {
      int i = 0;

      do {
        tabName = newSettings.getName() + ++i;
      } while (tabNames.contains(tabName));
    }

    newSettings.setName(tabName);
    OrderBookTab tab = null;

    // Exceptions anywhere below are only logged. The steps after the failing call are then
    // skipped, so the name and the tab may be missing from tabNames and openTabs.
    try {
      tab = new OrderBookTab(newSettings, this, this.tabs, context);

      if (tabStateTracker != null) {
        tabStateTracker.refreshTab();
      }

      tabs.setSelectedComponent(tab);

      // An archive tab becomes the static template for the next archive tab and is counted in the
      // shared list that refusesArchiveTab checks.
      if (tab.getTabSettings().getOrderBookTabType().isArchive()) {
        if (archivePrefsPane == null) {
          initArchivePrefsPane();
        }

        archiveTab = tab;
        archiveTabs.add(tab);
      }

      // Every type except audit trail, archive included, causes this window's orderBookPane to be
      // added as a page of the shared pane. Re-adding the same component keeps a single page,
      // because JTabbedPane moves a component that is already present.
      if (tab.getTabSettings().getOrderBookTabType().isAuditTrail()) {
        if (auditTrailPrefsPane == null)
          initAuditTrailPrefsPane();

        auditTrailTab = tab;
        auditTrailTabs.add(tab);
      } else {
        if (orderBookPrefsPane == null) {
          initOrderBookPrefsPane();
        }

        orderBookPrefsPane.add(individualSettings.getTitle(), orderBookPane);
      }

      // New tables start with the window's piloting and piloted-by modes from the individual
      // settings.
      tab.getOrderBookPanel().getTable()
          .applyPilotingMode(individualSettings.getOrderBookPilotingMode(), individualSettings.getOrderBookPilotedByMode());

      // The archive and audit trail panes passed here are non-null because of the branches above.
      prefsInit(tab, this.orderBookPane, archivePrefsPane, auditTrailPrefsPane);

      // The title is recorded only after all earlier steps succeed, so a failed tab does not
      // reserve its name.
      tabNames.add(tab.getTitle());
      openTabs.add(tab);
    } catch (Exception e) {
      logger.error("Error adding OrderBook Tab", e);
    }
  }

  private void initArchivePrefsPane() {
    if (archivePrefsPane == null) {
      archivePrefsPane = new JTabbedPane();

      JPanel prefsPanel = new JPanel(new BorderLayout());
      prefsPanel.add(archivePrefsPane, BorderLayout.CENTER);

      if (preferences != null) {
        preferences.addPage("Orders", "Archive Preferences", prefsPanel);
      }
    }
  }

  private void initAuditTrailPrefsPane() {
    if (auditTrailPrefsPane == null) {
      auditTrailPrefsPane = new JTabbedPane();

      JPanel prefsPanel = new JPanel(new BorderLayout());
      prefsPanel.add(auditTrailPrefsPane, BorderLayout.CENTER);

      if (preferences != null) {
        preferences.addPage("Orders", "Audit Trail Preferences", prefsPanel);
      }
    }
  }

  private void initOrderBookPrefsPane() {
    orderBookPrefsPane = new JTabbedPane();

    JPanel prefsPanel = new JPanel(new BorderLayout());
    prefsPanel.add(orderBookPrefsPane, BorderLayout.CENTER);

    if (preferences != null) {
      preferences.addPage("Orders", "Order Book Preferences", prefsPanel);
    }
  }

  // Adds the tab's settings panel to the preferences pane matching its tab type.
  private void prefsInit(OrderBookTab tab, JTabbedPane orderBookPane, JTabbedPane archivePane, JTabbedPane auditTrailPane) {
    // The settings loader is the Component shown as this tab's settings page; detachTab and
    // showPreferences look it up by identity in the same pane.
    Component settingsPanel = tab.getOrderBookPanel().getSettingsLoader();
    JTabbedPane targetPane;

    switch (tab.getTabSettings().getOrderBookTabType()) {
    case ARCHIVE:
      targetPane = archivePane;
      break;
    case AUDITTRAIL:
      targetPane = auditTrailPane;
      break;
    default:
      targetPane = orderBookPane;
      break;
    }

    targetPane.add(tab.getTabSettings().getName(), settingsPanel);
  }

  public final void removeSelectedTab() {
    // Only OrderBookTab pages can be removed here, and the user is always asked to confirm.
    if (tabs.getSelectedComponent() instanceof OrderBookTab) {
      int selectedIndex = tabs.getSelectedIndex();

      removeTab(selectedIndex, false);
    }
  }

  public final void addInboxTab() {
    addTab(OrderBookTabSettings.getInBoxTabSetting());
  }

  /**
   * Whether a new archive tab is refused, the user told so: a second archive tab, from any window,
   * is, unless the user setting allows multiple archive tabs.
   */
  public static boolean refusesArchiveTab(Component parent) {
    // Only one of the two conditions holds in a single-window setup; archiveTabs being static
    // makes an archive tab in another window count as well.
    final boolean refused = !archiveTabs.isEmpty() && !UserSettings.getInstance().ORDER_BOOK_MULTIPLE_ARCHIVE_ENABLED;
    if (refused) {
      ContextHolder.getContext().showMessage(parent, "Archive Warning", "Only one archive tab can be open", false);
    }
    return refused;
  }

  public final void addArchiveTab() {
    // When refused, no tab is added, so an archive window constructed at that moment has an empty
    // strip.
    if (!refusesArchiveTab(this)) {
      OrderBookTabSettings settings;

      // Settings source, in order: the last archive tab (saved first, then cloned without its
      // filter), then the manager's shared archive settings cloned without filter, then the
      // archive template.
      if (archiveTab == null) {
        if (this.manager.getOrderBookSettings().getSharedSettings(OrderBookTabType.ARCHIVE) != null) {
          settings = this.manager.getOrderBookSettings().getSharedSettings(OrderBookTabType.ARCHIVE).cloneNoFilter();
        } else {
          settings = OrderBookTabSettings.getTabSetting(OrderBookTabType.ARCHIVE);
        }
      } else {
        archiveTab.saveSettings();

        settings = archiveTab.getTabSettings().cloneNoFilter();

        if (settings.getOrderBookTabType() == null)
          settings.setOrderBookTabType(OrderBookTabType.ARCHIVE);
      }

      addTab(settings);
    }
  }

  /**
   * Returns without adding a tab when the audit trail content has no title (no order). If reading
   * the title throws, the error is only logged and a tab is still added.
   */
  public final void addAuditTrailTab() {
    try {
      if (!Values.isNotBlank(context.createContent().getTitle())) {
        return;
      }
    } catch (Exception e) {
      logger.error("Failed to get order data retreiver, " + e.getMessage(), e);
    }

    OrderBookTabSettings settings;

    // Same precedence as for archive tabs: the last audit trail tab, then the shared settings,
    // then the template. There is no refusal check and no single-tab limit.
    if (auditTrailTab == null) {
      if (this.manager.getOrderBookSettings().getSharedSettings(OrderBookTabType.AUDITTRAIL) != null) {
        settings = this.manager.getOrderBookSettings().getSharedSettings(OrderBookTabType.AUDITTRAIL).cloneNoFilter();
      } else {
        settings = OrderBookTabSettings.getTabSetting(OrderBookTabType.AUDITTRAIL);
      }
    } else {
      auditTrailTab.saveSettings();

      settings = auditTrailTab.getTabSettings().cloneNoFilter();
    }

    addTab(settings);
  }

  /**
   * A negative index does nothing. With autoClose the confirmation is skipped and the tab is
   * removed directly; close uses this.
   */
  final void removeTab(int tabIndex, boolean autoClose) {
    if (tabIndex >= 0) {
      int returnVal = 0;

      if (!autoClose) {
        String title = tabs.getTitleAt(tabIndex);
        // "No" is the default button. On the JOptionPane path the return value is the chosen
        // index: "Yes" gives 0, which equals YES_OPTION; "No" gives 1; closing the dialog gives
        // -1. Only 0 removes the tab.
        final Object[] options = {"Yes", "No"};
        String message = "Really delete the tab " + title + "?";

        if (window instanceof Window) {
          returnVal = AppUtils.showOptionDialog((Window) window,
                                                message,
                                                "Remove Tab",
                                                JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.WARNING_MESSAGE,
                                                null,
                                                options,
                                                options[1]);
        } else {
          returnVal = JOptionPane.showOptionDialog(window,
                                                   message,
                                                   "Remove Tab",
                                                   JOptionPane.DEFAULT_OPTION,
                                                   JOptionPane.WARNING_MESSAGE,
                                                   null,
                                                   options,
                                                   options[1]);
        }
      } else {
        returnVal = JOptionPane.YES_OPTION;
      }

      if (returnVal == JOptionPane.YES_OPTION) { 
        // The page at the index must be an OrderBookTab, otherwise the cast fails. The refresh
        // task runs later on the event dispatch thread, after this method has returned.
        OrderBookTab tab = (OrderBookTab) tabs.getComponentAt(tabIndex);
        SwingUtilities.invokeLater(new ComponentRefreshTask(this, tab));
        openTabs.remove(tab);

        // Archive tabs are only dropped from the shared list. All other types also leave tabNames
        // and their preference pane through detachTab.
        if (tab.getTabSettings().getOrderBookTabType().isArchive())
          archiveTabs.remove(tab);
        else {
          if (tab.getTabSettings().getOrderBookTabType().isAuditTrail()) {
            auditTrailTabs.remove(tab);
          }

          detachTab(tab);
        }

        tabs.remove(tab);
      }
    }
  }

  /**
   * Picks the preference pane by tab type in the same way as prefsInit, so the settings panel is
   * removed from the pane it was added to.
   */
  private void detachTab(OrderBookTab tab) {
    if (tab != null) {
      tabNames.remove(tab.getTitle());
      JTabbedPane targetPane = null;

      switch (tab.getTabSettings().getOrderBookTabType()) {
      case ARCHIVE:
        targetPane = archivePrefsPane;
        break;
      case AUDITTRAIL:
        targetPane = auditTrailPrefsPane;
        break;
      default:
        targetPane = orderBookPane;
        break;
      }

      targetPane.remove(tab.getOrderBookPanel().getSettingsLoader());
    }
  }

  @Override
  public final void showPreferences() {
    // Opens the preferences window at the selected tab's own settings. For order book tabs this
    // takes two levels: this window's page in the shared pane, then the tab's panel inside
    // orderBookPane. The page names must match the ones used when the pages were registered.
    Component component = tabs.getSelectedComponent();

    if (component instanceof OrderBookTab) {
      OrderBookTab tab = (OrderBookTab) component;

      if (tab.getTabSettings().getOrderBookTabType().isArchive()) {
        archivePrefsPane.setSelectedComponent(tab.getOrderBookPanel().getSettingsLoader());
        preferences.showPreferencesWindow();
        preferences.selectPage("Archive Preferences");
      } else if (tab.getTabSettings().getOrderBookTabType().isAuditTrail()) {
        auditTrailPrefsPane.setSelectedComponent(tab.getOrderBookPanel().getSettingsLoader());
        preferences.showPreferencesWindow();
        preferences.selectPage("Audit Trail Preferences");
      } else {
        orderBookPrefsPane.setSelectedComponent(orderBookPane);
        orderBookPane.setSelectedComponent(tab.getOrderBookPanel().getSettingsLoader());
        preferences.showPreferencesWindow();
        preferences.selectPage("Order Book Preferences");
      }
    } else {
      JOptionPane.showMessageDialog(this, "Please add a tab to view the settings", "No tab selected",
                                    JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Depends on pilotingTab, which is set only in order book windows.
   */
  public final void showPilotingPreferences() {
    Component component = tabs.getSelectedComponent();

    if (component instanceof OrderBookTab) {
      pilotingPrefsPane.setSelectedComponent(pilotingTab);
      preferences.showPreferencesWindow();
      preferences.selectPage("Order Book Piloting");
    } else {
      JOptionPane.showMessageDialog(this, "Please add a tab to view the piloting settings", "No tab selected",
                                    JOptionPane.WARNING_MESSAGE);
    }
  }

  public final void exportTab(ReportExportType outputFormat) {
    Component component = tabs.getSelectedComponent();

    if (component instanceof OrderBookTab) {
      OrderBookTab tab = (OrderBookTab) component;

      TradeContext tradeContext = ContextHolder.getContext();
      // HTML exports go to the directory the user chose for HTML reports, other formats to the
      // one for CSV reports.
      String inputName = outputFormat.isHtml() ? TraderApp.getInstance().getHtmlExportDirectory() : TraderApp.getInstance().getExportDirectory();
      String serverName = tradeContext.getServerName();

      String reportTitle = "";

      // Only plain HTML export goes without a report title; fills exports and audit trail exports
      // get one.
      if (outputFormat != ReportExportType.HTMLExport) {
        reportTitle = "Order History Report for " + serverName;
      }

      AbstractReportTask builder = null;

      // Plain HTML and CSV use the table row formatter, fills exports use it with extra flags, and
      // every other format builds an audit trail report.
      if (outputFormat == ReportExportType.HTMLExport || outputFormat == ReportExportType.CSVExport) {
        builder = new RowFormatter(tab.getOrderBookPanel().getTable(), reportTitle, serverName);
      } else if (outputFormat == ReportExportType.OrderBookFillsCSVExport || outputFormat == ReportExportType.OrderBookFillsHTMLExport) {
        builder = new RowFormatter(tab.getOrderBookPanel().getTable(), reportTitle, serverName, !outputFormat.isHtml(), true);
      } else {
        builder = new AuditTrailBuilder(tab.getOrderBookPanel(), serverName, outputFormat);
      }

      String tabName = tab.getTitle();
      // Characters that are not allowed in file names (: \ / * ? | < >) become underscores. For
      // window "Desk" and tab "A/B" the name is "orderPrint-Desk-A_B".
      String outputName = "orderPrint-" + getWindowTitle() + "-" + tabName.replaceAll("[:\\\\/*?|<>]", "_");

      ReportExporter.exportReport(outputName, builder, inputName, !outputFormat.isHtml(), ContextHolder.getContext(), this);
    } else {
      MessageBox.showMessage(this, "Error", "Can not export tab");
    }
  }

  /**
   * Prompts repeatedly until a valid name is entered or the prompt returns null. A window that is
   * not a Frame logs an error and ends the loop, because windowName stays null.
   */
  public final void renameWindow() {
    String windowName = null;
    String baseWindowName = getWindowTitle();
    boolean done = false;

    do {
      if (window instanceof Frame) {
        windowName = (String) AppUtils.promptInput((Frame) window, "Enter Name", "Set Window Title", -1, null, null, baseWindowName);
      } else {
        logger.error("Failed to set title, unexpected window type " + window.getClass());
      }

      if (windowName != null) {
        String s = windowName;
        // Checks run on the trimmed name: it must not be empty, may have at most 48 characters,
        // may contain only letters, digits, dashes, underscores and whitespace, and must not be in
        // nameRegistry. "  Desk 1 " is accepted as "Desk 1".
        boolean isValid = true;

        if (s != null) {
          s = s.trim();
          if (s.length() == 0) {
            MessageBox.showMessage(this, "Error", "The name can not be empty.");
            isValid = false;
          } else if (s.length() > 48) {
            MessageBox.showMessage(this, "Error", "The name length may not exceed 48 characters.");
            isValid = false;
          } else if (!s.matches("[a-zA-Z0-9\\-_\\s]*")) {
            MessageBox.showMessage(this, "Error",
                                   "The name may only consist of alpha-numeric characters, spaces, dashes & underscores.");
            isValid = false;
          } else if (nameRegistry.contains(s)) {
            MessageBox.showMessage(this, "Error", "The specified name is alread in use.");
            isValid = false;
          }
        }

        if (isValid) {
          windowName = windowName.trim();
          setWindowTitle(windowName);

          // The order book preferences page and the piloting page were titled with the window
          // title, so they are renamed as well.
          int orderPTabIndex = orderBookPrefsPane.indexOfComponent(orderBookPane);

          if (orderPTabIndex != -1)
            orderBookPrefsPane.setTitleAt(orderPTabIndex, windowName);

          int tabIndex = pilotingPrefsPane.indexOfComponent(pilotingTab);

          if (tabIndex != -1) {
            pilotingPrefsPane.setTitleAt(tabIndex, windowName);
          }

          done = true;
        }
      } else {
        done = true;
      }
    } while (!done);
  }

  /**
   * Only the order book and piloting panes are cleared; the next panel that needs them creates new
   * ones and registers new preference pages. The archive and audit trail panes are kept.
   */
  public static void resetPreferencePanes() {
    orderBookPrefsPane = null;
    pilotingPrefsPane = null;
  }

  public final void renameSelectedTab() {
    // Same prompt and validation loop as renameWindow, except that the name must be unused among
    // this panel's tabs rather than in nameRegistry.
    int index = tabs.indexOfComponent(tabs.getSelectedComponent());

    if (index != -1) {
      String tabName = null;
      String baseTabName = tabs.getTitleAt(index);
      boolean done = false;

      do {
        if (window instanceof Frame) {
          tabName = (String) AppUtils.promptInput((Frame) window, "Enter Name", "Set Tab Title", -1, null, null, baseTabName);
        } else {
          logger.error("Failed to set title, unexpected window type " + window.getClass());
        }

        if (tabName != null) {
          String s = tabName;
          boolean isValid = true;

          if (s != null) {
            s = s.trim();
            if (s.length() == 0) {
              MessageBox.showMessage(this, "Error", "The name can not be empty.");
              isValid = false;
            } else if (s.length() > 48) {
              MessageBox.showMessage(this, "Error", "The name length may not exceed 48 characters.");
              isValid = false;
            } else if (!s.matches("[a-zA-Z0-9\\-_\\s]*")) {
              MessageBox.showMessage(this, "Error",
                                     "The name may only consist of alpha-numeric characters, spaces, dashes & underscores.");
              isValid = false;
            } else if (tabNames.contains(s)) {
              MessageBox.showMessage(this, "Error", "The specified name is alread in use.");
              isValid = false;
            }
          }

          if (isValid) {
            tabName = tabName.trim();

            Component component = tabs.getSelectedComponent();
            int selectedIndex = tabs.indexOfComponent(component);

            if (component instanceof OrderBookTab) {
              OrderBookTab tab = (OrderBookTab) component;

              // The old title is swapped for the new one in tabNames before the tab is renamed.
              // Otherwise the old name would stay reserved and the new one would not be.
              tabNames.remove(tab.getTitle());
              tabNames.add(tabName);
              tab.setTitle(tabName);

              JTabbedPane targetPane = null;

              switch (tab.getTabSettings().getOrderBookTabType()) {
              case ARCHIVE:
                targetPane = archivePrefsPane;
                break;
              case AUDITTRAIL:
                targetPane = auditTrailPrefsPane;
                break;
              default:
                targetPane = orderBookPane;
                break;
              }

              int idx = targetPane.indexOfComponent(tab.getOrderBookPanel().getSettingsLoader());

              if (idx != -1) {
                targetPane.setTitleAt(idx, tabName);
              }

              tabs.setTitleAt(selectedIndex, tabName);
            } else {
              MessageBox.showMessage(this, "Error", "Can not rename tab");
            }

            done = true;
          }
        } else {
          done = true;
        }
      } while (!done);
    }
  }

  /**
   * The registry call runs before the frame title changes, so getWindowTitle still returns the old
   * title there.
   */
  void setWindowTitle(String windowName) {
    if (window instanceof Frame) {
      nameRegistry.put(getWindowTitle(), windowName);
      ((Frame) window).setTitle(windowName);
    } else {
      logger.error("Failed to set title, unexpected window type " + window.getClass());
    }
  }

  /**
   * Removes each listed tab that is in this window's tab strip. The shared static lists can include
   * tabs from other windows, which are skipped.
   */
  public final void close() {
    // Disposing first also stores the final bounds in commonSettings; only order book windows hold
    // a name in nameRegistry.
    closed = true;
    disposeWindow();

    if (context.getTabType().isOrderBook()) {
      nameRegistry.remove(getWindowTitle());
    }

    List panelsTabs;

    switch (context.getTabType()) {
    case ARCHIVE:
      panelsTabs = archiveTabs;
      break;
    case AUDITTRAIL:
      panelsTabs = auditTrailTabs;
      break;
    default:
      panelsTabs = openTabs;
    }

    // The loop iterates over a copy because removeTab removes entries from these lists.
    for (Object panelsTab : new ArrayList(panelsTabs)) {
      int index = tabs.indexOfComponent((Component) panelsTab);

      if (index >= 0) {
        removeTab(index, true);
      }
    }

    // Archive and audit trail windows clear the whole shared pane, including pages from other
    // windows. An order book window removes only its own two pages.
    if (context.getTabType().isArchive() && archivePrefsPane != null) {
      archivePrefsPane.removeAll();
    } else if (context.getTabType().isAuditTrail() && auditTrailPrefsPane != null) {
      auditTrailPrefsPane.removeAll();
    } else if (orderBookPrefsPane != null) {
      orderBookPrefsPane.remove(orderBookPane);
      pilotingPrefsPane.remove(pilotingTab);
    }

    // Removal from the manager's list comes last. hideOrClose skips this step for order book
    // windows.
    this.manager.getTabs().remove(this);
  }

  public final void deleteOrderBook() {
    // This is the only path here that asks for confirmation before closing an order book window.
    // After close it also unregisters the menu bar listeners and the alert policy entry, and
    // resets the inbox count.
    int returnVal = JOptionPane.showConfirmDialog(window, "Really delete order book: " + getWindowTitle() + "?", "Delete Order Book",
                                                  JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

    if (returnVal == JOptionPane.YES_OPTION) {
      boolean inboxOrderBook = inbox;
      close();
      menuBar.unregisterListeners();
      ContextHolder.getContext().getAlertPolicy().remove(this);

      if (inboxOrderBook) {
        TraderApp.getInstance().setInboxCount(0);
      }
    }
  }

  public final boolean isClosed() {
    return closed;
  }

  /**
   * Returns null when there is no window or when it is not a Frame; the export file name and the
   * registry calls then receive null.
   */
  public final String getWindowTitle() {
    String title = null;

    if (window != null && window instanceof Frame) {
      title = ((Frame) window).getTitle();
    }

    return title;
  }

  /**
   * Archive and audit trail windows are fully closed. Order book windows are only disposed, so
   * they stay in the manager's list with their tabs and settings. Both paths reset the inbox count
   * for an inbox window.
   */
  final void hideOrClose() {
    if (context.getTabType().isArchive() || context.getTabType().isAuditTrail()) {
      close();
    } else {
      disposeWindow();
    }
    if (inbox) {
      TraderApp.getInstance().setInboxCount(0);
    }
  }

  /**
   * Casts the window to Frame and JFrame. The bounds are read after dispose, which still returns
   * the last size and position.
   */
  private void disposeWindow() {
    if (window != null) {
      window.setVisible(false);
      ((Frame) window).dispose();
      this.manager.parent.unregisterPanel(ContextHolder.getContext().getServerName(), (JFrame) window);
      commonSettings.setWidth(window.getWidth());
      commonSettings.setHeight(window.getHeight());
      commonSettings.setX(window.getX());
      commonSettings.setY(window.getY());
    }
  }

  /**
   * The last index is skipped, and so are archive and audit trail tabs. Each remaining tab saves
   * first, so the stored list reflects the current table state, and the list replaces the stored
   * one completely.
   */
  public final void saveTabSettings() {
    List obTabs = new ArrayList();

    for (int i = 0; i < tabs.getTabCount(); i++) {
      if (!isLastTab(i)) {
        Component component = tabs.getComponentAt(i);

        if (component instanceof OrderBookTab) {
          OrderBookTab tab = (OrderBookTab) component;

          if (tab.getTabSettings().getOrderBookTabType().isOrderBook()) {
            tab.saveSettings();
            obTabs.add(tab.getTabSettings());
          }
        }
      }
    }

    this.individualSettings.setOrderBookTabSettings(obTabs);

    this.individualSettings.setInbox(inbox);
  }

  /**
   * Bounds, title and visibility are stored only when a window exists; the selected index is
   * stored in every case, and is -1 when nothing is selected.
   */
  public final void saveWindowSettings() {
    if (window != null) {
      this.individualSettings.setWidth(window.getWidth());
      this.individualSettings.setHeight(window.getHeight());
      this.individualSettings.setX(window.getX());
      this.individualSettings.setY(window.getY());
      this.individualSettings.setTitle(getWindowTitle());
      this.individualSettings.setVisibleOnStartup(window.isVisible());
    }

    this.individualSettings.setSelectedTab(tabs.getSelectedIndex());
  }

  public final OrderBookIndividualSettings getIndividualSettings() {
    return individualSettings;
  }

  public final boolean isVisibleOnStartup() {
    return individualSettings.isVisibleOnStartup();
  }

  /**
   * For 4 tabs only index 3 counts as last; for an empty strip every call with -1 returns true.
   * Saving, piloting transfer and double-click rename all exclude this index.
   */
  boolean isLastTab(int i) {
    boolean ignore = false;
    int index = tabs.getTabCount() - 1;

    if (i == index) {
      ignore = true;
    }

    return ignore;
  }

  @Override
  public final void onNewTab(JTabbedPane menu) {
    if (context.getTabType().isArchive()) {
      addArchiveTab();
    } else if (context.getTabType().isAuditTrail()) {
      addAuditTrailTab();
    } else {
      addTab((OrderBookTabSettings) null);
    }
  }

  @Override
  public final void setMinimalGUI(boolean b) {
    this.individualSettings.setMinimalGUI(b);
    JFrame frame = (JFrame) window;
    frame.setJMenuBar(b ? null : this.menuBar);

    for (Component component : tabs.getComponents()) {
      if (component != null && component instanceof OrderBookTab) {
        OrderBookTab tab = (OrderBookTab) component;
        tab.setHeaderHidden(b);
      }
    }

    revalidate();
    repaint();
  }

  @Override
  public final boolean isMinimalGUI() {
    return this.individualSettings.isMinimalGUI();
  }

  /**
   * Saves the static last archive tab from any window and returns its settings, or null if no
   * archive tab was ever added.
   */
  public static OrderBookTabSettings getArchiveTabSettings() {
    OrderBookTabSettings settings = null;

    if (archiveTab != null) {
      archiveTab.saveSettings();
      settings = archiveTab.getTabSettings();
    }

    return settings;
  }

  public static OrderBookTabSettings getAuditTrailTabSettings() {
    OrderBookTabSettings settings = null;

    if (auditTrailTab != null) {
      auditTrailTab.saveSettings();
      settings = auditTrailTab.getTabSettings();
    }

    return settings;
  }

  /**
   * Unlike saveWindowSettings, there is no null check, so a window must be present.
   */
  public final WindowSettings getWindowSettings() {
    WindowSettings windowSettings = new WindowSettings();
    windowSettings.setWidth(window.getWidth());
    windowSettings.setHeight(window.getHeight());
    windowSettings.setX(window.getX());
    windowSettings.setY(window.getY());
    return windowSettings;
  }

  public final OrderBookTabType getTabType() {
    return context.getTabType();
  }

  public final JTabbedPane getTabbedPane() {
    return tabs;
  }

  public final void refreshPiloting() {
    updatePiloting(false);
  }

  /**
   * Acts only on the selected tab of an order book window. With pilotedBy set, only the piloted-by
   * mode is applied; otherwise both modes from the individual settings are applied. The menu bar
   * status is then refreshed.
   */
  public final void updatePiloting(boolean pilotedBy) {
    Component component = tabs.getSelectedComponent();

    if (component instanceof OrderBookTab) {
      OrderBookTab tab = (OrderBookTab) component;

      if (context.getTabType().isOrderBook()) {
        if (pilotedBy) {
          ((OrderBookTab) component).getOrderBookPanel().getTable().setPilotMode(this.individualSettings.getOrderBookPilotedByMode());
        } else {
          tab.getOrderBookPanel().getTable().applyPilotingMode(this.individualSettings.getOrderBookPilotingMode(), this.individualSettings.getOrderBookPilotedByMode());
        }

        menuBar.updatePilotingStatus();
      }
    }
  }

  // Moves the piloting state from one order book tab to another.
  void transferPiloting(int fromIndex, int toIndex) {
    // The piloting state is read from the source before updatePiloting resets the selected tab's
    // modes, and is then copied to the target when there is one. Both indices must be order book
    // tabs and neither may be the last index.
    if (getTabType().isOrderBook() && !isLastTab(fromIndex) && !isLastTab(toIndex)) {
      Component fromComponent = tabs.getComponentAt(fromIndex);
      Component toComponent = tabs.getComponentAt(toIndex);

      if (fromComponent instanceof OrderBookTab && toComponent instanceof OrderBookTab) {
        PilotingState state = ((OrderBookTab) fromComponent).getOrderBookPanel().getTable().getPilotingState();
        updatePiloting(false);

        if (state != null) {
          ((OrderBookTab) toComponent).getOrderBookPanel().getTable().setPilotingState(state);
        }
      }
    }
  }

  void onTabClicked(JTabbedPane pane, MouseEvent event, int index) {
    // A double click with the left button on any tab except the last one starts renaming the
    // selected tab.
    if (index >= 0 && event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event) && !isLastTab(index)) {
      renameSelectedTab();
    }
  }

  // Uses the common order book bounds when no individual bounds were saved.
  void restoreBounds(JFrame frame) {
    // Zero bounds in the individual settings mean none were saved. For example, x 10, y 20, width
    // 800, height 600 sum to 1430, so the individual bounds are used; all zeros give the common
    // bounds.
    if (individualSettings.getX() + individualSettings.getY() + individualSettings.getWidth() + individualSettings.getHeight() == 0) {
      frame.setBounds(commonSettings.getX(), commonSettings.getY(), commonSettings.getWidth(), commonSettings.getHeight());
    } else {
      frame.setBounds(individualSettings.getX(), individualSettings.getY(), individualSettings.getWidth(), individualSettings.getHeight());
    }
  }
}
