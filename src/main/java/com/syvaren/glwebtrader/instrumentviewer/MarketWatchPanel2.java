/*
 * Builds the content of one market watch window: a tabbed pane of instrument viewer tabs and a
 * settings panel of table-settings editors. The constructor stores its collaborators, and
 * buildLayout then restores saved tabs from the individual settings and builds the settings panel.
 * Each tab is created through addTab, which links the tab's table to the holder for its
 * ColourPreset, picks a title and an insert position, and swaps the placeholder panel out.
 * captureTabSettings, saveWindowSettings and saveTableSettings write the live state back into
 * individualSettings. Window-wide options such as row height, auto-resize and hiding the exchange
 * or maturity are pushed to each tab except the last one.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.BorderedButton;
import app.ui.CaseMode;
import app.ui.ClearingExchange;
import app.ui.ComboInstrument;
import app.ui.OrderLeg;
import app.ui.ContextHolder;
import app.ui.ContractAction;
import app.ui.Contract;
import app.ui.ContractSelectionListener;
import app.ui.ContractSelector;
import app.ui.ContractStrategy;
import app.ui.ContractUtil;
import app.ui.DialogProvider;
import app.ui.DraggableTabbedPane;
import app.ui.FontChooserPanel;
import app.ui.Fonts;
import app.ui.LimitedDocument;
import app.ui.MessageBox;
import app.ui.NewTabController;
import app.ui.NewTabHandler;
import app.ui.StaticDataService;
import app.ui.StrategyViewPanel;
import app.ui.TableLinker;
import app.ui.TableSettingsPanel;
import app.ui.TradeTypeFilter2;
import app.ui.UiResources;
import app.ui.Values;
import app.ui.VisibleColumnModel;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.ColourPreset;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerCommonSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerCustomTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerOptionStrategyTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerOptionTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerTabSettingsInterface;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.StrategyViewSettings;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the ContractAction target through handleContract and handleContracts. Receives new-tab
 * requests through onNewTab and forwards contract selections to its listeners through
 * onContractSelected.
 */
public class MarketWatchPanel2 extends JPanel implements OrderLeg, ContractSelectionListener, ContractAction, NewTabHandler {
private static final long serialVersionUID = 1L;
 private static final Logger LOG = LoggerFactory.getLogger(MarketWatchPanel2.class);
/**
 * Holds the viewer tabs. Because isSeparatorTab treats the last index as the separator, most loops
 * here either skip that index or stop one short of the tab count.
 */
final DraggableTabbedPane tabbedPane;
   /**
    * Shared main settings taken from the host. They give the fallback bounds in applyWindowBounds
    * and receive this window's bounds in prepareClose.
    */
   InstrumentViewerCommonSettings commonSettings;
    /**
     * Per-window settings. buildLayout reads them to restore tabs and editors, and the capture and
     * save methods write them back.
     */
    InstrumentViewerIndividualSettings individualSettings;
     private com.obvevex.ostp.frontend.InstrumentListener frontendInstruments;
      private com.obvevex.ostp.frontend.BoundsListener frontendFilters;
       private com.obvevex.ostp.frontend.OrderSubmitter frontendPositions;
       private com.obvevex.ostp.frontend.WorkspaceProvider frontendAr;
        private com.obvevex.ostp.frontend.IndicatorSource frontendOrders;
       /**
        * Registry keyed by window title. setWindowTitle records renames in it, validateWindowName
        * checks it for names in use, and deleteWindow removes this window's entry.
        */
       private ViewerStorage nameRegistry;
        /**
         * Stays false until buildLayout finishes. Until then, addTab does not save table settings
         * while tabs are being restored, and onNewTab ignores requests.
         */
        boolean settingsLoaded;
   /**
    * Set only by deleteWindow and read through isClosed.
    */
   private boolean closed;
    /**
     * The top-level container for this panel. Several methods cast it to Frame or JFrame, and
     * prompts and dialogs only appear when it is a Frame. No code in this class assigns it.
     */
    Container window;
     /**
      * Written by setMinimalGuiState and cleared by prepareClose. setMinimalGui changes the
      * window's look but does not update this field.
      */
     boolean minimalGui;
      InstrumentViewerController host;
       /**
        * Four editors, one per table ColourPreset (futures, custom, options, option strategy).
        * Each is shown in its own settings tab and refilled from individualSettings by
        * reloadSettings.
        */
       private TableSettingsPanel futuresTableModel;
       private TableSettingsPanel customTableModel;
       private TableSettingsPanel optionsTableModel;
       private TableSettingsPanel optionStrategyTableModel;
       /**
        * Holders paired with the editors above. addTab links each new tab's JTable to the holder
        * matching its preset, and saveTableSettings reads each holder's settings back.
        */
       private TableLinker futuresTableHolder;
       private TableLinker customTableHolder;
       private TableLinker optionsTableHolder;
       private TableLinker optionStrategyTableHolder;
       /**
        * Font editor for strategy tabs. addTab hands it to each StrategyViewPanel as context, and
        * saveTableSettings stores its font as a TableSettings.
        */
       private FontChooserPanel strategyFontModel;
        IndicatorsSettingsPanel generalSettingsPanel;
         private ContractSelector marketData;
         JMenuItem menuItem;
        JPanel settingsPanel;
       /**
        * Fallback table settings taken from the built-in defaults. applySettings uses them beside
        * the saved settings in buildLayout and reloadSettings.
        */
       private TableSettings defaultFuturesTableSettings;
       private TableSettings defaultCustomTableSettings;
       private TableSettings defaultOptionsTableSettings;
       private TableSettings defaultOptionStrategyTableSettings;
        InstrumentViewerMenuBar menuBar;
     JCheckBox setAsDefaultCheckBox;
     /**
      * Only ever incremented, never reset. Generated custom titles therefore keep rising even
      * after tabs are removed.
      */
     private int customTabCounter;
   // Used to prevent adding identical titles in the same window
   private final Set tabTitles;
  private JTabbedPane settingsTabs;
    private JScrollPane customScroll;
    private JScrollPane futuresScroll;
     private JScrollPane optionsScroll;
    private JScrollPane optionStrategyScroll;
     private JScrollPane strategyScroll;
        JTextField maxStrikesField;
   JCheckBox limitStrikesCheckBox;
     /**
      * Shown in the centre instead of tabbedPane whenever at most the separator tab is left.
      * addTab swaps it back out.
      */
     TabTypeSelectionPanel placeholderPanel;
             /**
              * True only while onNewTab shows its dialog. In that window of time addTab appends
              * the new tab just before the separator instead of placing it after the selected tab.
              */
             private boolean appendingTab;
     /**
      * Fixed at construction from the host's manager. It decides whether marketData is fetched and
      * whether the two calendar buttons join the toolbar.
      */
     private final boolean advancedMode;
    private JButton dictionaryButton;
     private JButton outrightCalendarButton,carryCalendarButton;
     JPanel toolbar;
        /**
         * Each entry is a ContractSelectionListener, called in list order by onContractSelected.
         */
        private final List listeners;
     /**
      * Fields must be set before buildLayout runs, because buildLayout reads individualSettings,
      * host and the table holders, and calls addTab, which uses placeholderPanel and tabbedPane.
      */
     public MarketWatchPanel2(com.obvevex.ostp.frontend.OrderSubmitter positions, com.obvevex.ostp.frontend.WorkspaceProvider accountRelationship, ViewerStorage namelist,
                             com.obvevex.ostp.frontend.IndicatorSource orders, com.obvevex.ostp.frontend.SettingsProvider sp, final InstrumentViewerIndividualSettings indivSettings,
                             InstrumentViewerController host, final DialogProvider defaultDialogRunner, com.obvevex.ostp.frontend.InstrumentListener instruments,
                             com.obvevex.ostp.frontend.BoundsListener filters) {
       settingsLoaded = false;
      tabTitles = new HashSet();
         this.listeners = new ArrayList();
       commonSettings = host.getInstrumentSettings().getMainSettings();
         this.frontendInstruments = instruments;
        this.frontendFilters = filters;
        this.frontendPositions = positions;
       this.frontendAr = accountRelationship;
       this.nameRegistry = namelist;
        this.frontendOrders = orders;
      individualSettings = indivSettings;
       this.host = host;
       // marketData is only fetched in advanced mode, so getMarketData returns null otherwise.
       advancedMode = this.host.getManager().isLmeListed();
         if (advancedMode) {
         marketData = defaultDialogRunner.getDialog();
        }
         // Created before buildLayout because addTab compares the centre component against it.
         placeholderPanel = new TabTypeSelectionPanel(this);
         addHierarchyListener(new FrameHierarchyListener(this));
         tabbedPane = new DraggableTabbedPane(true);
         tabbedPane.setDragEnabled(false);
      tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // The mouse handler, drop target and change listener all receive this panel. Ctrl+T in the
        // focused window triggers ExtraTabsActionListener.
        tabbedPane.addMouseListener(new TabMouseHandler(this));
        tabbedPane.setDropTarget(new TabDropTarget(this));
        tabbedPane.addChangeListener(new TabChangeListener(this));
      tabbedPane.registerKeyboardAction(new ExtraTabsActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
      // Registers this panel as the NewTabHandler of the pane, so onNewTab receives the
      // controller's callbacks.
      new NewTabController(tabbedPane, this);
        setName("Market Watch");
       // BorderLayout is required: addTab and removeSelectedTab swap the "Center" component
       // between tabbedPane and placeholderPanel, and addTab casts the layout to BorderLayout.
       setLayout(new BorderLayout());
       add(tabbedPane, "Center");
        buildLayout();
      // After restoring, a count of one (the separator alone) or zero means there are no real
      // tabs. For example, empty saved tabs give a count of 1, and 1 - 1 = 0 selects the
      // placeholder.
      if (tabbedPane.getTabCount() - 1 <= 0) {
         remove(tabbedPane);
            add(placeholderPanel, "Center");
       }
        // The toolbar is not added to this panel. updateMenu hands it to the menu bar as the
        // status panel.
        toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
       dictionaryButton = BorderedButton.createButton(BorderedButton.createDefaultBorder());
       dictionaryButton.setIcon(UiResources.loadScaledIcon(MarketWatchPanel2.class, "images/database_search.png", 10, 10));
      dictionaryButton.setFont(Fonts.dialogBold5);
       dictionaryButton.setToolTipText("Dictionary");
      outrightCalendarButton = BorderedButton.createButton(BorderedButton.createDefaultBorder());
      outrightCalendarButton.setIcon(UiResources.loadScaledIcon(MarketWatchPanel2.class, "images/10px.calendar.icon.gif", 10, 10));
      outrightCalendarButton.setFont(Fonts.dialogBold5);
      outrightCalendarButton.setToolTipText("Calendar (Outright)");
      carryCalendarButton = BorderedButton.createButton(BorderedButton.createDefaultBorder());
        carryCalendarButton.setIcon(UiResources.loadScaledIcon(MarketWatchPanel2.class, "images/10px.calendar.icon.gif", 10, 10));
      carryCalendarButton.setFont(Fonts.dialogBold5);
      carryCalendarButton.setToolTipText("Calendar (Carry)");
      // The dictionary button is always placed on the toolbar. The two calendar buttons only join
      // it in advanced mode.
      dictionaryButton.addActionListener(new ButtonClickListener(this));
      outrightCalendarButton.addActionListener(new FlagOnListener(this));
      carryCalendarButton.addActionListener(new FlagOffListener(this));
        toolbar.add(dictionaryButton);
        if (advancedMode) {
         toolbar.add(outrightCalendarButton);
         toolbar.add(carryCalendarButton);
        }
      dictionaryButton.setOpaque(false);
      outrightCalendarButton.setOpaque(false);
      carryCalendarButton.setOpaque(false);
        toolbar.setOpaque(false);
  }
     /**
      * Returns null unless the panel was built in advanced mode.
      */
     public final ContractSelector getMarketData() {
        return marketData;
    }
    
    /**
     * nameRegistry.saveSetting gets the current title before the frame is retitled, because
     * getWindowTitle reads the frame. Reversing the two steps would pass the new title twice.
     * Non-Frame windows are only logged.
     */
    void setWindowTitle(String title) {
        if (window instanceof Frame) {
            nameRegistry.saveSetting(getWindowTitle(), title);
            ((Frame) window).setTitle(title);
        } else {
            LOG.error("Failed to set title, unexpected window type " + window.getClass());
        }
    }
    /**
     * Returns null when there is no window or when the window is not a Frame. The title is read
     * live from the frame.
     */
    public final String getWindowTitle() {
        String title = null;
        if (window == null) {
            title = null;
        } else if (window instanceof Frame) {
            title = ((Frame) window).getTitle();
        } else {
            LOG.error("Failed to set title, unexpected window type " + window.getClass());
        }

        return title;
    }
    /**
     * Close sequence: clear the minimal flag, reset sorting on the selected tab without resetting
     * its view, copy the window bounds into the common settings, save the editors, then dispose.
     * The bounds must be read before disposeWindow hides the window.
     */
    final void prepareClose() {
        minimalGui = false;
        saveSelectedTab(false);
        if (window != null) {
            commonSettings.setWidth(window.getWidth());
            commonSettings.setHeight(window.getHeight());
            commonSettings.setX(window.getX());
            commonSettings.setY(window.getY());
        }
        saveTableSettings();
        disposeWindow();
    }
    /**
     * Hides and disposes the frame, then unregisters it from the host's parent under the current
     * user's name. The window must be a JFrame here. Does nothing when there is no window.
     */
    private void disposeWindow() {
        if (window != null) {
            window.setVisible(false);
            ((Frame) window).dispose();
            host.parent.unregisterPanel(ContextHolder.getContext().getUserName(), (JFrame) window);
        }
    }
    /**
     * Builds one settings object per non-separator tab in tab order, so buildLayout recreates tabs
     * in the same order. Each viewer type has its own branch, and any other component type throws.
     * A new tab type therefore needs a branch here and one in buildLayout's restore loop.
     */
    public final void captureTabSettings() {
        final List tabList = new ArrayList();
         for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
         if (!isSeparatorTab(i)) {
           Component tab = tabbedPane.getComponentAt(i);
            if (tab instanceof FuturesInstrumentViewer) {
              final FuturesInstrumentViewer viewer = (FuturesInstrumentViewer) tab;
             final InstrumentViewerTabSettings tabSettings = new InstrumentViewerTabSettings(viewer.getAccountName(), viewer.getExchangeCode(), null, viewer.getInstrumentCode(), viewer.getMaturityFilter(), viewer.getRowSettings(),ContractUtil.toDatabaseKeys(viewer.getSelectedContracts()), viewer.isHideEmptySelected(), viewer.isHideSerialSelected());
              // When the futures viewer has no trade type filter, none of the show flags are set,
              // and the settings object keeps its own defaults.
              final TradeTypeFilter2 filter = viewer.tradeTypeFilter;
             if (filter != null) {
                 tabSettings.setShowOutrights(filter.isTypeSelected(TradeType.TT_NONE));
                 tabSettings.setShowCalendars(filter.isTypeSelected(TradeType.TT_CALENDAR));
                 tabSettings.setShowButterflies(filter.isTypeSelected(TradeType.TT_FUTURE_BUTTERFLY));
                 tabSettings.setShowCondors(filter.isTypeSelected(TradeType.TT_CONDOR));
                 tabSettings.setShowCarrys(filter.isTypeSelected(TradeType.TT_CARRY));
                  tabSettings.setHideSerialMonths(viewer.isHideSerialSelected());
                }
             tabList.add(tabSettings);
           } 
         else if (tab instanceof CustomInstrumentViewerTab) {
            final CustomInstrumentViewerTab viewer = (CustomInstrumentViewerTab) tab;
             // Custom tabs keep their title from the tab header, because their names can be
             // user-chosen or generated, unlike the preset titles of other tab types.
             final String title = tabbedPane.getTitleAt(i);
               tabList.add(new InstrumentViewerCustomTabSettings(viewer.getAccountName(), title, viewer.findAccountPreference(), ContractUtil.toDatabaseKeys(viewer.getSelectedContracts())));
          } 
          else if (tab instanceof OptionChainPanel) {
         final OptionChainPanel viewer = (OptionChainPanel) tab;
               final OptionStrategyPanel strategy = viewer.getStrategyPanel();
               final InstrumentViewerOptionTabSettings optionTabSettings = new InstrumentViewerOptionTabSettings(viewer.getAccountName(), viewer.getExchangeCode(),null, viewer.getInstrumentCode(), viewer.clearPopulated(), viewer.resetEmptyState(), viewer.isStrategyChecked(),viewer.getDividerRatio(), viewer.getMaturityFilter(), viewer.getStrikeSelections(), viewer.getRowSettings(),ContractUtil.toDatabaseKeys(viewer.getSelectedContracts()), viewer.isHideEmptySelected(), false, viewer.getScrollPosition());
              optionTabSettings.setShowCallsPuts(viewer.resetEmptyState());
         optionTabSettings.setShowOptionStrategy(viewer.isStrategyChecked());
            optionTabSettings.setResizeWeight(viewer.getDividerRatio());
             // filter can only be non-null when strategy is non-null. The nested strategy settings
             // below can therefore call strategy methods without a separate check.
             final OptionFilterPanel filter = (strategy != null) ? strategy.clearPopulated() : null;
          if (filter != null) {
             optionTabSettings.setCallsAllowed(filter.getCalls());
              optionTabSettings.setPutsAllowed(filter.getPuts());
              optionTabSettings.setCallsANDputsAllowed(filter.getCallPut());
              optionTabSettings.setVolaAllowed(filter.getVola());
              optionTabSettings.setCalendarAllowed(filter.getCalendar());
               optionTabSettings.setLegs2Allowed(filter.getLegs2());
              optionTabSettings.setLegs3Allowed(filter.getLegs3());
              optionTabSettings.setLegs4Allowed(filter.getLegs4());
               optionTabSettings.setLegsLessThan4Allowed(filter.getLegsOver4());
                optionTabSettings.setFilterBySelectionAllowed(filter.getStrike());
                 optionTabSettings.setAllMaturitiesEnabled(filter.getAllMaturities());
                  // The option strategy sub-panel's settings are nested inside the option tab
                  // settings rather than stored as a tab of their own. They are only saved when
                  // the filter exists.
                  optionTabSettings.setInstrumentViewerOptionStrategyTabSettings(new InstrumentViewerOptionStrategyTabSettings(strategy.getAccountName(), strategy.getExchangeCode(), null, strategy.getInstrumentCode(), viewer.clearPopulated(), strategy.getMaturityFilter(), strategy.getRowSettings(),ContractUtil.toDatabaseKeys(strategy.getSelectedContracts()), strategy.isHideEmptySelected(), false));
              }
           tabList.add(optionTabSettings);
           }
            else if (tab instanceof StrategyViewPanel) {
               final StrategyViewPanel viewer = (StrategyViewPanel) tab;
             final StrategyViewSettings strategyTabSettings = new StrategyViewSettings();
             strategyTabSettings.setDefaultAccount(viewer.getAccountName());
              strategyTabSettings.setExchange(viewer.getExchangeCode());
                strategyTabSettings.setInstrumentCode(viewer.getInstrumentCode());
                 strategyTabSettings.setMaxGridSize(viewer.getMaxGridSize());
                 strategyTabSettings.setRtsChecked(viewer.isRtsSelected());
                  strategyTabSettings.setHideVolumeChecked(viewer.isHideVolumesSelected());
                    strategyTabSettings.setHideSerialMonths(viewer.isHideSerialSelected());
                 tabList.add(strategyTabSettings);
             } else {
               throw new RuntimeException("Unsupported type: " + tab.getClass());
           }
         }
       // The collected list is stored as an array typed to the shared settings interface, together
       // with the selected index and the window title.
       individualSettings.setTabs((InstrumentViewerTabSettingsInterface[]) tabList.toArray(new InstrumentViewerTabSettingsInterface[tabList.size()]));
       individualSettings.setSelectedTab(tabbedPane.getSelectedIndex());
       individualSettings.setTitle(getWindowTitle());
      }
    }
     /**
      * Does nothing without a window. Otherwise it also reads the fast-entry order size from
      * menuBar, which must already exist (updateMenu creates it).
      */
     public final void saveWindowSettings() {
      if (window != null) {
            individualSettings.setWidth(window.getWidth());
           individualSettings.setHeight(window.getHeight());
           individualSettings.setX(window.getX());
          individualSettings.setY(window.getY());
         individualSettings.setVisibleOnStartup(window.isVisible());
             individualSettings.setFastEntryDefaultVolume(menuBar.getOrderSize());
       }
    }

    /**
     * Reads the four holders' settings into individualSettings. The strategy font has no holder,
     * so its name, style, size and header lock are packed into a fresh TableSettings.
     */
    public final void saveTableSettings() {
        final TableSettings futuresSettings = futuresTableHolder.getSettings();
        individualSettings.setFuturesTableSettings(futuresSettings);
        final TableSettings customSettings = customTableHolder.getSettings();
        individualSettings.setCustomTableSettings(customSettings);
        final TableSettings optionsSettings = optionsTableHolder.getSettings();
        individualSettings.setOptionsTableSettings(optionsSettings);
        final TableSettings strategySettings = optionStrategyTableHolder.getSettings();
        individualSettings.setOptionStrategyTableSettings(strategySettings);
        TableSettings strategySettings2 = new TableSettings();
        final Font font = strategyFontModel.getCurrentFont();
        strategySettings2.setFontName(font.getName());
        strategySettings2.setFontStyle(font.getStyle());
        strategySettings2.setFontSize(font.getSize());
        strategySettings2.setHeaderFontSizeLocked(strategyFontModel.isHeaderLocked());
        individualSettings.setStrategyTableSettings(strategySettings2);
    }
    /**
     * When auto-unsubscribe is on, every viewer tab except indexToSkip and the separator is
     * deactivated, then the selected tab is activated and the toolbar refreshed. For example, with
     * three viewers plus the separator and indexToSkip 1, tabs 0 and 2 are deactivated. An option
     * tab's strategy sub-panel follows its tab only when the strategy view is checked.
     */
    synchronized void updateSubscriptions(final int indexToSkip) {
        if (UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE) {
            final TabUnsubscribeScheduler scheduler = TabUnsubscribeScheduler.getInstance();
            for (int i = 0; i < tabbedPane.getTabCount() - 1; ++i) {
                if (i == indexToSkip) {
                 continue;
                }
               Component c = tabbedPane.getComponentAt(i);
               // Assumes every non-separator tab is an InstrumentViewerPanel2. A different
               // component here would raise a ClassCastException.
               InstrumentViewerPanel2 panel = (InstrumentViewerPanel2)c;
               OptionChainPanel optionsTab=null;
                OptionStrategyPanel strategy=null;
               if (c instanceof OptionChainPanel&&(optionsTab = (OptionChainPanel)c).isStrategyChecked()&&((strategy=optionsTab.getStrategyPanel()) != null)) {
               scheduler.onTabDeactivated(strategy);
               }
                scheduler.onTabDeactivated(panel);
            }
           Component c = tabbedPane.getSelectedComponent();
          if (c != null) {
               InstrumentViewerPanel2 panel = (InstrumentViewerPanel2)c;
                OptionChainPanel optionsTab=null;
             OptionStrategyPanel strategy=null;
               if (panel instanceof OptionChainPanel&&(optionsTab = (OptionChainPanel)panel).isStrategyChecked()&&(strategy=optionsTab.getStrategyPanel()) != null) {
               scheduler.onTabActivated(strategy);
              }
                scheduler.onTabActivated(panel);
                refreshToolbar(panel);
          }
        }
    }
    /**
     * Lazily creates the menu bar on first use. updateMenu calls this, so any tab creation also
     * creates it.
     */
    protected final InstrumentViewerMenuBar getMenuBar() {
        if (menuBar == null) {
            menuBar = new InstrumentViewerMenuBar(this);
        }
        return menuBar;
    }
     /**
      * Builds the editors, restores saved tabs, applies the selection and the hide flags, then
      * builds the settings panel. settingsLoaded is set last, so addTab does not save table
      * settings during the restore.
      */
     private void buildLayout() {
        // Only the individual part of these defaults is used, as the fallback table settings
        // passed beside the saved ones.
        final InstrumentViewerSettings defaultSettings = InstrumentViewerSettings.getDefaultSettings(InstrumentTableModel.quoteColumns, InstrumentColumnFormat.QUOTE_COLUMNS, app.ui.InstrumentTableModel.multiMaturityColumns, InstrumentColumnFormat.summaryColumnNames, InstrumentTableModel.legacyColumns, InstrumentColumnFormat.ALL_COLUMNS, app.ui.InstrumentTableModel.defaultColumns, InstrumentColumnFormat.fullColumnNames, InstrumentTableModel.allColumns, InstrumentColumnFormat.LEGACY_COLUMNS, app.ui.InstrumentTableModel.quoteColumns, InstrumentColumnFormat.compactColumnNames);
        futuresTableModel = new TableSettingsPanel(new InstrumentTableModel(
                InstrumentTableModel.legacyColumns), new int[0], new int[0], false, true, false, 3);
        futuresTableHolder = new TableLinker(futuresTableModel);
        customTableModel = new TableSettingsPanel(new InstrumentTableModel(InstrumentColumnFormat.ALL_COLUMNS), new int[0], new int[0], false, true, false, 3);
        customTableHolder = new TableLinker(customTableModel);
        optionsTableModel = new TableSettingsPanel(new InstrumentTableModel(app.ui.InstrumentTableModel.defaultColumns), new int[0], new int[0], false, true, false, 3);
        optionsTableHolder = new TableLinker(optionsTableModel);
        optionStrategyTableModel = new TableSettingsPanel(new InstrumentTableModel(
                InstrumentColumnFormat.fullColumnNames), new int[0], new int[0], false, true, false, 3);
        optionStrategyTableHolder = new TableLinker(optionStrategyTableModel);
        // The strike-limit controls sit inside the options editor. The field accepts characters
        // from the digit set only and is enabled only while limiting is on; StrikesLimitListener
        // and StrikesKeyListener react to user changes.
        final JPanel stDepthPanel = new JPanel(new FlowLayout());
        limitStrikesCheckBox = new JCheckBox("Limit Strikes");
        maxStrikesField = new JTextField();
        maxStrikesField = new JTextField(new LimitedDocument("0123456789", 2, CaseMode.UPPER), "", 3);
        limitStrikesCheckBox.addActionListener(new StrikesLimitListener(this));
        maxStrikesField.addKeyListener(new StrikesKeyListener(this));
        limitStrikesCheckBox.setSelected(individualSettings.strikesLimited());
        maxStrikesField.setEnabled(individualSettings.strikesLimited());
        maxStrikesField.setText(new StringBuilder().append(individualSettings.getMaxStrikes()).toString());
        stDepthPanel.add(limitStrikesCheckBox);
        stDepthPanel.add(maxStrikesField);
        optionsTableModel.add(stDepthPanel, "Center");
        // Taking the individual settings out of the defaults gives the fallback table settings
        // kept in the four default fields.
        final InstrumentViewerIndividualSettings defaultIndividualSettings = defaultSettings.removeIndividualSettings();
        defaultFuturesTableSettings = defaultIndividualSettings.getFuturesTableSettings();
        defaultCustomTableSettings = defaultIndividualSettings.getCustomTableSettings();
        defaultOptionsTableSettings = defaultIndividualSettings.getOptionsTableSettings();
        defaultOptionStrategyTableSettings = defaultIndividualSettings.getOptionStrategyTableSettings();
        futuresTableModel.applySettings(individualSettings.getFuturesTableSettings(), defaultFuturesTableSettings);
        customTableModel.applySettings(individualSettings.getCustomTableSettings(), defaultCustomTableSettings);
        optionsTableModel.applySettings(individualSettings.getOptionsTableSettings(), defaultOptionsTableSettings);
        // The option strategy settings are replaced by the defaults when they are null, so that
        // editor always receives non-null primary settings here.
        optionStrategyTableModel.applySettings((individualSettings.getOptionStrategyTableSettings() == null) ? defaultOptionStrategyTableSettings : individualSettings.getOptionStrategyTableSettings(), defaultOptionStrategyTableSettings);
        strategyFontModel = new FontChooserPanel("Font", individualSettings.getStrategyFont());
        strategyFontModel.setHeaderLocked(individualSettings.lockStrategyHeaderSize());
       // Each saved tab first has its exchange and instrument resolved by createExchangeInfo;
       // either may come back null. It is then recreated by the branch for its settings class.
       // Classes with no branch here are skipped.
       InstrumentViewerTabSettingsInterface[] tabSettings = individualSettings.getTabs();
       if (tabSettings != null) {
          for (InstrumentViewerTabSettingsInterface tabSetting : tabSettings) {
              final KeyValuePair b1=createExchangeInfo(tabSetting, host.getManager());
                if (tabSetting instanceof InstrumentViewerOptionTabSettings) {
              InstrumentViewerOptionTabSettings iao = (InstrumentViewerOptionTabSettings)tabSetting;
             // addOptionsTab returns null when options are disabled in the user settings. The
             // filter restore below is then skipped.
             OptionChainPanel otp = addOptionsTab((ExchangeInfo) b1.getKey(),
                     (SLCInstrumentInfo) b1.getValue(),
                     iao.getMaturities(), iao.getMaturitiesFilter(),
                    iao.isShowCallsPuts(), iao.isShowOptionStrategy(), iao.getResizeWeight(),
                    iao.getFilteredRows(), iao.getRowSettings(),
                     ContractUtil.contractsFromKeys(iao.getExpandedRows()),
                    iao.hideEmpty(), host.getAccount(iao.getDefaultAccount()), iao.getScrollPosition());
                OptionFilterPanel filter = null;
              OptionStrategyPanel strategy = null;
                if (otp != null && (strategy = otp.getStrategyPanel()) != null
                        && (filter = strategy.clearPopulated()) != null) {
                    filter.setCalls(iao.isCallsAllowed());
                   filter.setPuts(iao.isPutsAllowed());
                   filter.setCallPut(iao.isCallsANDputsAllowed());
                   filter.setVola(iao.isVolaAllowed());
                   filter.setCalendar(iao.isCalendarAllowed());
                    filter.setLegs2(iao.isLegs2Allowed());
                   filter.setLegs3(iao.isLegs3Allowed());
                   filter.setLegs4(iao.isLegs4Allowed());
                  filter.setLegsOver4(iao.isLegsLessThan4Allowed());
                    filter.setStrike(iao.isFilterBySelectionAllowed());
                   filter.setAllMaturities(iao.isAllMaturitiesEnabled());
                    InstrumentViewerOptionStrategyTabSettings os = iao.getInstrumentViewerOptionStrategyTabSettings();
                     if (os != null) {
                     final String[] filteredRows = os.getFilteredRows();
                      final GLContract[] expandedRows = ContractUtil.contractsFromKeys(os.getExpandedRows());
                       // The strategy contract load is queued to run later on the event thread,
                       // while the row settings are applied at once. The rows therefore exist
                       // before the contracts are selected.
                       SwingUtilities.invokeLater(new ContractLoadTask(strategy, filteredRows, expandedRows));
               strategy.getViewerPanel().setRowSettings(os.getRowSettings());
           }
         }
           }
            else if (tabSetting instanceof InstrumentViewerTabSettings) {
          InstrumentViewerTabSettings rt = (InstrumentViewerTabSettings)tabSetting;
             // addFuturesTab returns null when futures are disabled. The trade type flags are only
             // restored when both the viewer and its filter exist.
             FuturesInstrumentViewer viewer = addFuturesTab((ExchangeInfo) b1.getKey(),
                      (SLCInstrumentInfo) b1.getValue(), rt.getFilteredRows(),
                    rt.getRowSettings(), ContractUtil.contractsFromKeys(rt.getExpandedRows()),
                    rt.hideEmpty(), rt.isHideSerialMonths(), host.getAccount(rt.getDefaultAccount()));
              TradeTypeFilter2 filter=null;
              if (viewer!=null&&(filter=viewer.tradeTypeFilter)!=null) {
           filter.setStdSelected(rt.isShowOutrights());
              filter.setCalendarSelected(rt.showCalendars());
              filter.setButterflySelected(rt.showButterflies());
              filter.setCondorSelected(rt.showCondors());
              filter.setCarrySelected(rt.showCarrys());
          }
          }
          else if (tabSetting instanceof InstrumentViewerCustomTabSettings) {
             final InstrumentViewerCustomTabSettings customTabSettings = (InstrumentViewerCustomTabSettings)tabSetting;
               final String tabTitle = customTabSettings.getName();
               final InstrumentViewerRowSettings[] rowSettings = customTabSettings.getRowSettings();
              final GLContract[] expandedRows = ContractUtil.contractsFromKeys(customTabSettings.getExpandedRows());
             final ClearingExchange contractAccount = host.getAccount(customTabSettings.getDefaultAccount());
               // Custom tabs are built here rather than through addCustomTab so that their saved
               // rows, account and title are applied. A saved title is added to tabTitles without
               // a uniqueness check.
               final CustomInstrumentViewerTab vt = new CustomInstrumentViewerTab(this, rowSettings);
                vt.setAccount(contractAccount);
              updateMenu(vt, true, true, false, false);
                addCustomTabWithContracts(vt, tabTitle, rowSettings, expandedRows);
             }
           else if (tabSetting instanceof StrategyViewSettings) {
              createStrategyTab((StrategyViewSettings)tabSetting);
            }
            }
        }
        // The saved selection is applied only when at least one real tab exists besides the
        // separator and the saved index is within the restored tabs.
        if (tabbedPane.getTabCount() - 1 > 0 && individualSettings.getSelectedTab() < tabbedPane.getTabCount()) {
         tabbedPane.setSelectedIndex(individualSettings.getSelectedTab());
        }
        // generalSettingsPanel is still null at this point. These calls therefore update only
        // individualSettings, the menu bar (if a restored tab created it) and the restored tabs.
        setShowHideExchange(individualSettings.hideExchange());
        setHideMaturity(individualSettings.hideMaturity());
        generalSettingsPanel = new IndicatorsSettingsPanel(this);
        settingsTabs = new JTabbedPane();
        settingsTabs.setName("MW_PREF_VIEW_SETTINGS_TABBED_PANE");
        customScroll = createScrollPane(customTableModel);
        futuresScroll = createScrollPane(futuresTableModel);
        optionsScroll = createScrollPane(optionsTableModel);
        optionStrategyScroll = createScrollPane(optionStrategyTableModel);
        strategyScroll = createScrollPane(strategyFontModel);
           // Preset icons appear on the settings tabs only when the icons user setting is on. The
           // General tab never has one.
           final boolean icons = UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED;
        settingsTabs.addTab("Custom Table Settings", icons ? InstrumentViewerController.greenCircleIcon : null, customScroll);
        settingsTabs.addTab("Futures Table Settings", icons ? InstrumentViewerController.redCircleIcon : null, futuresScroll);
       settingsTabs.addTab("Options Table Settings", icons ? InstrumentViewerController.blueCircleIcon : null, optionsScroll);
        settingsTabs.addTab("Option Strategy Table Settings", icons ? InstrumentViewerController.blueCircleIcon : null, optionStrategyScroll);
        settingsTabs.addTab("Strategy Table Settings", icons ? InstrumentViewerController.yellowCircleIcon : null, strategyScroll);
      settingsTabs.addTab("General Settings", generalSettingsPanel);
      final JButton resetAllButton = new JButton("Reset to Default");
       final JButton applyToAllButton = new JButton("Apply to All");
      setAsDefaultCheckBox = new JCheckBox("Set as Default");
       setAsDefaultCheckBox.setToolTipText("When selected, new Market Watch windows will use these settings\nAlso, clicking Set as Default on other tabs will apply these settings");
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
       buttonPanel.add(resetAllButton);
      buttonPanel.add(applyToAllButton);
       buttonPanel.add(setAsDefaultCheckBox);
       applyToAllButton.addActionListener(new ActionDelegateListener(this));
       setAsDefaultCheckBox.addActionListener(new HeaderToggleListener(this));
     resetAllButton.addActionListener(new ResetToDefaultListener(this, resetAllButton));
      // A window saved as the default re-registers itself as the host's default viewer and shows
      // the box ticked.
      if (individualSettings.isDefault()) {
           setAsDefaultCheckBox.setSelected(true);
          host.setDefaultViewer(this, true);
       }
       settingsPanel = new JPanel(new BorderLayout());
        settingsPanel.add(settingsTabs, "Center");
       settingsPanel.add(buttonPanel, "South");
        settingsLoaded = true;
   }
    /**
     * Returns a pair whose key is an ExchangeInfo (null when the database name is not recognised)
     * and whose value is the instrument info. The lookup uses the deprecated description when it
     * is not blank, otherwise the instrument code. A lookup that throws is logged and leaves the
     * value unset.
     */
    private static KeyValuePair createExchangeInfo(InstrumentViewerTabSettingsInterface tabSetting, StaticDataService ds) {
        final KeyValuePair b1 = new KeyValuePair();
       String exchangeDbName = tabSetting.getExchange();
       ObvevexExchange exchange = ObvevexExchange.fromDbName(exchangeDbName);
      if(exchange==null){
           b1.setKey(null);
            LOG.error("Cannot retrieve ObvevexExchange for: " + exchangeDbName);
       } else {
            b1.setKey(new ExchangeInfo(exchange));
           LOG.info("ExchangeInfo cleaned for the exchange: " + exchangeDbName);
        }
        String instrumentDescription = tabSetting.getDeprecatedInstrumentDescription();
        if (Values.isNotBlank(instrumentDescription)) {
         try {
          applyInstrumentInfo(b1, instrumentDescription, ds.findInstrument(exchange, instrumentDescription));
         } catch (Exception ex) {
            LOG.error("Loading slc instrument info failed for: [" + exchangeDbName + "," + instrumentDescription + "], " + ex.getMessage(),ex);
          }
        } else {
           String instrumentCode = tabSetting.getInstrumentCode();
          if (Values.isNotBlank(instrumentCode)) {
           try {
           applyInstrumentInfo(b1,instrumentCode, ds.findInstrumentBySymbol(exchange, instrumentCode));
           } catch (Exception ex) {
             LOG.error("Loading slc instrument info failed for: [" + exchangeDbName + "," + instrumentCode + "], " + ex.getMessage(),ex);
          }
         }
           }
        return b1;
     }
    /**
     * The string argument is used only in log messages. A null lookup result stores null as the
     * value, and callers then skip instrument selection.
     */
    private static void applyInstrumentInfo(KeyValuePair b1, String exchangeDbName, SLCInstrumentInfo findInstrumentBySymbol) {
        if(findInstrumentBySymbol==null){
            LOG.info("Cannot retrieve SLCInstrumentInfo for: " + exchangeDbName+", deprecated instrument will be used");
            b1.setValue(null);
        } else {
           b1.setValue(findInstrumentBySymbol);
            LOG.info("SlcInstrumentInfo cleaned for the exchange: " + exchangeDbName);
       }
   }
    /**
     * A custom tab with no title, rows or contracts, so addTab generates a numbered title.
     */
    public final void addCustomTab() {
     final CustomInstrumentViewerTab customInstrumentViewerTab = new CustomInstrumentViewerTab(this, null);
     this.updateMenu(customInstrumentViewerTab, true, true, false, false);
      this.addCustomTabWithContracts(customInstrumentViewerTab, null, null, null);
    }
     /**
      * A new futures tab starts with only its standard trade type selected. Nothing happens when
      * futures are disabled, because the viewer is null.
      */
     final void addNewFuturesTab() {
      final FuturesInstrumentViewer futuresViewer = this.addFuturesTab(null, null, null, null, null, false, false, null);
        if (futuresViewer != null) {
         final TradeTypeFilter2 filter = futuresViewer.tradeTypeFilter;
        if (filter != null) {
         filter.setStdSelected(true);
          }
     }
  }
   /**
    * A new options tab has no instrument, shows calls and puts, starts with a 0.5 divider ratio
    * and a scroll value of 0.
    */
   final void addNewOptionsTab() {
     this.addOptionsTab(null, null, null, null, true, false, 0.5, null, null, null, false, null, 0);
  }
    /**
     * Created only when futures are enabled in the user settings, otherwise null is returned. The
     * account is set before addTab so the tab is registered with it.
     */
    private FuturesInstrumentViewer addFuturesTab(ExchangeInfo exchangeInfo, SLCInstrumentInfo slcInstrumentInfo, String[] filteredRows, InstrumentViewerRowSettings[] configuration, GLContract[] expandedRows, boolean hideEmpty, boolean hideSerial, ClearingExchange contractAccount) {
     FuturesInstrumentViewer viewer = null;
        if (UserSettings.getInstance().MARKET_WATCH_FUTURES_ENABLED) {
            viewer = new FuturesInstrumentViewer(this);
          viewer.setAccount(contractAccount);
            updateMenu(viewer, true, true, true, false);
           this.addTab(exchangeInfo, slcInstrumentInfo, null, filteredRows, null, viewer, ColourPreset.STANDARD, null, configuration, expandedRows, hideEmpty, hideSerial, 0);
        }
      return viewer;
  }
    private OptionChainPanel addOptionsTab(ExchangeInfo exchangeInfo, SLCInstrumentInfo slcInstrumentInfo, String[] maturities, Map maturitiesFilter, boolean showCallsPuts, boolean showOptionStrategy, double dividerRatio, String[] filteredRows, InstrumentViewerRowSettings[] configuration, GLContract[] expandedRows, boolean hideEmpty, ClearingExchange contractAccount, int v) {
        OptionChainPanel chain = null;
        if (UserSettings.getInstance().MARKET_WATCH_OPTIONS_ENABLED) {
            // The first flag passed to setStrategyOptions is true in two cases: when
            // showOptionStrategy is set, or when neither view was asked for. So (false, false)
            // gives true, (true, x) gives true, and (false, true) gives false.
            chain = new OptionChainPanel(this);
           // The strategy view is shown when neither view was requested
           chain.setStrategyOptions((!showOptionStrategy && !showCallsPuts) || showOptionStrategy, showCallsPuts, dividerRatio);
            updateMenu(chain, true, true, true, false);
           this.addTab(exchangeInfo, slcInstrumentInfo, maturities, filteredRows, maturitiesFilter, chain, ColourPreset.OPTIONS, null, configuration, expandedRows, hideEmpty, false, v);
           chain.setAccount(contractAccount);
       }
      return chain;
  }
    /**
     * Custom preset with both loading flags false. A null title makes addTab generate one.
     */
    private void addCustomTabWithContracts(InstrumentViewerPanel2 viewer, String tabTitle, InstrumentViewerRowSettings[] rowSettings, GLContract[] expandedRows) {
       this.addTab(null, null, null, null, null, viewer, ColourPreset.CUSTOM, tabTitle, rowSettings, expandedRows, false, false, 0);
    }
    /**
     * Builds an option strategy sub-viewer through the OPTION_STRATEGY path of addTab. It is
     * inserted at the selected index instead of after it, and is not registered with the account
     * setup panel.
     */
    public final OptionStrategyPanel createOptionStrategyTab(ExchangeInfo exchangeInfo, SLCInstrumentInfo slcInstrumentInfo, String[] maturities, String[] filteredRows, InstrumentViewerRowSettings[] configuration, GLContract[] expandedRows, boolean hideEmpty, ClearingExchange contractAccount) {
        final OptionStrategyPanel subViewer = new OptionStrategyPanel(this);
       this.updateMenu(subViewer, true, true, true, false);
       this.addTab(exchangeInfo, slcInstrumentInfo, maturities, filteredRows, null, subViewer, ColourPreset.OPTION_STRATEGY, null, configuration, expandedRows, hideEmpty, false, 0);
       subViewer.setAccount(contractAccount);
       return subViewer;
    }
     /**
      * Single entry point for placing any viewer in the pane. It applies row settings, links the
      * table to its preset's holder, picks a title and an index, inserts and selects the tab,
      * applies row height and resize mode, starts loading by preset, and restores the tabbed pane
      * if the placeholder was showing.
      */
     private void addTab(ExchangeInfo exchangeInfo, SLCInstrumentInfo slcInstrumentInfo, String[] maturities, String[] filteredRows, Map maturitiesFilter, InstrumentViewerPanel2 viewer, ColourPreset colourPreset, String tabTitle, InstrumentViewerRowSettings[] configuration, GLContract[] expandedRows, boolean hideEmpty, boolean hideSerial, int v) {
     String title = tabTitle;
      // The custom, standard, options and option strategy branches call table.getTable() without a
      // null check. Viewers of those presets must have a viewer panel.
      final InstrumentViewerPanel table = viewer.getViewerPanel();
     if (table != null) {
           table.setRowSettings(configuration);
      }
       // Once settings are loaded, the current editor settings are saved into individualSettings
       // before the new table is linked.
       if (settingsLoaded) {
            saveTableSettings();
        }
      int insertBefore = 0;
       Icon icon = null;
      if (colourPreset.equals(ColourPreset.CUSTOM)) {
          customTableHolder.linkTable(table.getTable(), false);
         // The counter is advanced until an unused title is found. For example, if the counter is
         // 2 and "Custom 3" is taken, the loop settles on "Custom 4". The prefix depends on
         // whether icons are enabled.
         if (title == null) {
             title = (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED ? "Custom " : "Custom Market Watch ") + ++customTabCounter;
            while (tabTitles.contains(title)) {
                title = (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED ? "Custom " : "Custom Market Watch ") + ++customTabCounter;
           }
       }
           // Only custom titles, generated or given, are recorded here. The fixed preset titles of
           // other tabs are not.
           tabTitles.add(title);
          icon = InstrumentViewerController.greenCircleIcon;
       } 
       else if (colourPreset.equals(ColourPreset.STANDARD)) {
          futuresTableHolder.linkTable(table.getTable(), false);
           if (title == null) {
                title = (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED ? "Market Watch" : "Futures Market Watch");
         }
           icon = InstrumentViewerController.redCircleIcon;
       } 
      else if (colourPreset.equals(ColourPreset.OPTIONS)) {
          optionsTableHolder.linkTable(table.getTable(), false);
           if (title == null) {
             title = (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED ? "Market Watch" : "Options Market Watch");
          }
           icon = InstrumentViewerController.blueCircleIcon;
       } 
       else if (colourPreset.equals(ColourPreset.OPTION_STRATEGY)) {
           optionStrategyTableHolder.linkTable(table.getTable(), false);
           if (title == null) {
             title = (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED ? "Market Watch" : "Optionn Strategies Market Watch");
          }
           icon = InstrumentViewerController.blueCircleIcon;
       }
     else if (colourPreset.equals(ColourPreset.STRATEGY)) {
           ((StrategyViewPanel)viewer).setContext(strategyFontModel);
           // Strategy tabs are not linked to any holder. They take the font editor as context
           // instead.
           if (title == null) {
           title = "Strategy View";
         }
           icon = InstrumentViewerController.yellowCircleIcon;
       }
       // When appending, the new tab goes before the separator: with two viewers plus the
       // separator the index is 2. Otherwise it goes after the selected tab, except two cases
       // insert at the selected index. Those are when the selection is the separator, and when the
       // preset is option strategy with a valid selection. With tabs A, B and the separator and A
       // selected, a futures tab lands at 1 and an option strategy at 0.
       if (appendingTab) {
          insertBefore = tabbedPane.getTabCount() - 1;
       } 
      else {
          insertBefore = tabbedPane.getSelectedIndex();
           if (!this.isSeparatorTab(insertBefore) && (!colourPreset.equals(ColourPreset.OPTION_STRATEGY) || insertBefore < 0)) {
              ++insertBefore;
            }
        }
        // The icon is only shown when icons are enabled. The title choice above already switches
        // on the same setting.
        if (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED) {
          tabbedPane.insertTab(title, icon, viewer, null, insertBefore);
        } 
       else {
            tabbedPane.insertTab(title, null, viewer, null, insertBefore);
       }
       tabbedPane.setSelectedIndex(insertBefore);
      // Row height and column auto-resize come from the window settings, so each new tab matches
      // its siblings.
      if (individualSettings.isRowHeightEnabled()) {
            viewer.setMaxRows(individualSettings.getRowHeight());
       }
       if (table != null) {
          table.getTable().setAutoResizeMode(individualSettings.autoResize() ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);
      }
        viewer.setLoading(hideSerial);
         // Loading starts only when both the exchange and the instrument were resolved. New tabs
         // from the menu pass nulls and start empty. STANDARD and STRATEGY viewers are cast to
         // MarketWatchPanel for this.
         if (colourPreset.equals(ColourPreset.STANDARD)) {
            if ( exchangeInfo != null && slcInstrumentInfo != null) {
               ((MarketWatchPanel)viewer).scheduleSelection(exchangeInfo, slcInstrumentInfo, filteredRows, expandedRows, hideEmpty, hideSerial);
          }
       } 
      else if (colourPreset.equals(ColourPreset.OPTIONS)) {
            if (exchangeInfo != null && slcInstrumentInfo != null) {
               ((OptionChainPanel)viewer).populateMaturities(exchangeInfo, slcInstrumentInfo, maturities, filteredRows, maturitiesFilter, expandedRows, hideEmpty, false, v);
           }
       } 
       else if (colourPreset.equals(ColourPreset.CUSTOM)) {
          viewer.selectContracts(expandedRows);
       }
     else if (colourPreset.equals(ColourPreset.STRATEGY)) {
         if (exchangeInfo != null && slcInstrumentInfo != null) {
           ((MarketWatchPanel)viewer).scheduleSelection(exchangeInfo, slcInstrumentInfo, filteredRows, expandedRows, hideEmpty, hideSerial);
        }
     }
      // When this is the first tab after the placeholder was showing, the tabbed pane is put back
      // in the centre and the layout refreshed.
      final BorderLayout layout = (BorderLayout)getLayout();
          if (layout.getLayoutComponent("Center") == placeholderPanel) {
           remove(placeholderPanel);
           add(tabbedPane, "Center");
           revalidate();
          repaint();
        }
           // Every preset except option strategy is also registered with the host's account setup
           // panel.
           if(!colourPreset.equals(ColourPreset.OPTION_STRATEGY))
            host.getAccountSetupPanel().addTab(viewer);
     }
  /**
   * Also stores the menu bar in the field. A null viewer disables adding contracts and clears the
   * tool and status panels; the four flags are applied in every case.
   */
  public final void updateMenu(InstrumentViewerPanel2 viewer, boolean orderSizeVisible, boolean sheetEnabled, boolean deleteTabEnabled, boolean hideExchangeEnabled) {
       menuBar = getMenuBar();
     if (viewer != null) {
        menuBar.setAddContractEnabled(viewer.isEditable());
          menuBar.setToolPanel(viewer.getPanel());
           menuBar.setStatusPanel(toolbar, viewer.isEditable());
    } 
    else {
        menuBar.setAddContractEnabled(false);
         menuBar.setToolPanel(null);
           menuBar.setStatusPanel(null, false);
       }
    menuBar.setOrderSizeVisible(orderSizeVisible);
    menuBar.setSheetEnabled(sheetEnabled);
     menuBar.setDeleteTabEnabled(deleteTabEnabled);
     menuBar.setHideExchangeEnabled(hideExchangeEnabled);
   }
     /**
      * After the removal (or a cancelled prompt), a lone separator tab clears the selection,
      * brings back the placeholder and resets the menu.
      */
     final void removeSelectedTab() {
      this.removeTab(tabbedPane.getSelectedIndex());
       if (tabbedPane.getTabCount() == 1) {
         tabbedPane.setSelectedIndex(-1);
           remove(tabbedPane);
            add(placeholderPanel, "Center");
           this.updateMenu(null, false, false, false, false);
          revalidate();
           repaint();
       }
    }
    /**
     * Asks for confirmation, with "No" as the default choice. Only index 0 ("Yes") removes the
     * tab; closing the dialog returns -1 and keeps it. Before the removal, the tab's sorting and
     * view are reset and its component is taken out of the account setup panel.
     */
    final void removeTab(int tabIndex) {
      if (tabIndex >= 0) {
      final Component selected = tabbedPane.getComponentAt(tabIndex);
       final String title = tabbedPane.getTitleAt(tabIndex);
         final Object[] options = { "Yes", "No" };
           final String message = "Really delete the tab " + title + "?";
           // When the window is a Window, the dialog goes through AppUtils; otherwise it uses the
           // plain JOptionPane dialog with the same options.
           final int result = (window instanceof Window) ? AppUtils.showOptionDialog((Window)window, message, "Remove Tab", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]) : JOptionPane.showOptionDialog(window, message, "Remove Tab", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
          if (result == 0) {
               saveTab(tabIndex, true);
              tabbedPane.removeTabAt(tabIndex);
               host.getAccountSetupPanel().removeTab((InstrumentViewerPanel2)selected);
        }
       }
    }
    private void saveSelectedTab(boolean saveView) {
        saveTab(tabbedPane.getSelectedIndex(), saveView);
    }
    /**
     * Always resets sorting, and resets the view only when saveView is true. Negative indices and
     * components that are not viewers, such as the separator, are ignored.
     */
    private void saveTab(int i, boolean saveView) {
        if (i >= 0) {
            final Component c = tabbedPane.getComponentAt(i);
            if (c instanceof InstrumentViewerPanel2) {
                final InstrumentViewerPanel2 viewer = (InstrumentViewerPanel2) c;
                viewer.resetSort();
                if (saveView) {
                    viewer.resetView();
                }
            }
        }
     }
     /**
      * Custom tabs cannot be deleted from the menu. The hide-exchange item is enabled only for
      * option chain tabs.
      */
     private void refreshToolbar(InstrumentViewerPanel2 viewer) {
       updateMenu(viewer, true, true, !(viewer instanceof CustomInstrumentViewerTab), viewer instanceof OptionChainPanel);
     }
     public final InstrumentViewerIndividualSettings getIndividualSettings() {
        return individualSettings;
    }
    /**
     * Assumes the selected component is a viewer and casts it without a type check.
     */
    public final void revalidateSelectedTab() {
        if (tabbedPane.getSelectedIndex() >= 0) {
            final Component c = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
            final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) c;
            panel.revalidate();
            panel.repaint();
        }
    }
    /**
     * Sets the maximum rows on each viewer tab. A height of 0 is passed when row height is
     * disabled.
     */
    private void refreshTabHeights(int rowHeight) {
        for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
            if (!isSeparatorTab(i)) {
                final Component c = tabbedPane.getComponentAt(i);
               final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) c;
                panel.setMaxRows(rowHeight);
           }
         }
    }
    /**
     * Stores the flag, updates the general settings panel and the menu bar when they exist, then
     * toggles the settings area on each MarketWatchPanel tab.
     */
    public final void setShowHideExchange(boolean showHideExchange) {
        individualSettings.setShowHideExchange(showHideExchange);
        if (generalSettingsPanel != null) {
            generalSettingsPanel.setHideExchange(showHideExchange);
        }
        if (menuBar != null) {
           menuBar.setHideExchange(showHideExchange);
       }
           for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
               if (!isSeparatorTab(i)) {
            final Component c = tabbedPane.getComponentAt(i);
              if (c instanceof MarketWatchPanel) {
           final MarketWatchPanel futuresPanel = (MarketWatchPanel) c;
               futuresPanel.setSettingsVisible(showHideExchange);
             }
           }
      }
   }
     /**
      * Same pattern as the exchange flag, but only OptionChainPanel tabs hide their maturities.
      */
     public final void setHideMaturity(boolean hideMaturity) {
        individualSettings.setShowHideMaturity(hideMaturity);
        if (generalSettingsPanel != null) {
         generalSettingsPanel.setHideMaturities(hideMaturity);
        }
      if (menuBar != null) {
           menuBar.setHideMaturities(hideMaturity);
      }
       for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
               if (!isSeparatorTab(i)) {
             final Component c = tabbedPane.getComponentAt(i);
              if (c instanceof OptionChainPanel) {
           final OptionChainPanel chainPanel = (OptionChainPanel) c;
              chainPanel.setMaturityHidden(hideMaturity);
             }
           }
      }
   }
    /**
     * Prompts again after each rejected name until the user cancels or enters a valid one. With a
     * non-Frame window no prompt appears, name stays null, and the loop ends as a cancel.
     */
    public final void renameWindow() {
      String name = null;
        boolean isOk = false;
         final String tabTitle = getWindowTitle();
       while (!isOk) {
            if (window instanceof Frame) {
              name = (String) AppUtils.promptInput((Frame)window, "Enter Name", "Set Window Title", -1, null, null, tabTitle);
          } else {
              LOG.error("Failed to set title, unexpected window type " + window.getClass());
           }
             final boolean cancelled = name == null;
          if (cancelled) {
              isOk = true;
            }
         else {
            // Trimmed before validation, so "  Desk 1 " is checked and stored as "Desk 1".
            name = name.trim();
            final boolean validName = validateWindowName(name);
              if (validName) {
               setWindowTitle(name);
                 // The host's settings tab for this window and the account setup panel are updated
                 // with the new name.
                 host.setTabTitle(name, settingsPanel);
                 host.getAccountSetupPanel().refreshByWindowTitle(name);
                 isOk = true;
            }
         }
      }
  }
   /**
    * Opens the editor matching the selected tab's preset, unless the General tab is already
    * showing. With no selection it falls back to General. Either way, the host then brings this
    * window's settings panel forward.
    */
   public final void syncSettingsTab() {
       final Component selected = tabbedPane.getSelectedComponent();
      if (selected != null) {
         if (settingsTabs.getSelectedComponent() != generalSettingsPanel) {
              final InstrumentViewerPanel2 viewer = (InstrumentViewerPanel2)selected;
             switch (viewer.getRowSettingsSnapshot()) {
              case STANDARD: {
               settingsTabs.setSelectedComponent(futuresScroll);
                 break;
              }
             case CUSTOM: {
                  settingsTabs.setSelectedComponent(customScroll);
                  break;
             }
          case OPTIONS: {
                settingsTabs.setSelectedComponent(optionsScroll);
                 break;
            }
              case OPTION_STRATEGY: {
                  settingsTabs.setSelectedComponent(optionStrategyScroll);
                  break;
             }
             case STRATEGY: {
                  settingsTabs.setSelectedComponent(strategyScroll);
                  break;
             }
            default:
              settingsTabs.setSelectedComponent(generalSettingsPanel);
                    break;
          }
        }
     } else {
            settingsTabs.setSelectedComponent(generalSettingsPanel);
        }
       host.selectTab(settingsPanel);
    }
     final JTabbedPane getTabbedPane() {
        return tabbedPane;
   }
    /**
     * The selected tab is reset first. After disposal the registry entry is removed under the
     * frame's title, which getWindowTitle still reads from the frame. Finally the host drops the
     * settings tab, the viewer and its account setup entries.
     */
    public final void deleteWindow() {
      saveSelectedTab(true);
      closed = true;
      disposeWindow();
      nameRegistry.removeSetting(getWindowTitle());
      host.removeTab(settingsPanel);
      host.removeViewer(this);
      host.getAccountSetupPanel().removeTabsForWindow(this);
    }
     /**
      * Deletes only when the user picks Yes. Other answers, including closing the dialog, keep the
      * window.
      */
     public final void confirmDeleteWindow() {
       final int result;
       if ((result = JOptionPane.showConfirmDialog(window, "Really delete the Market Watch " + getWindowTitle() + "?", "Delete Market Watch", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) == JOptionPane.YES_OPTION) {
            deleteWindow();
      }
    }
    public final boolean isClosed() {
        return closed;
    }
    public final boolean isMinimalGui() {
        return minimalGui;
    }
    public final com.obvevex.ostp.frontend.InstrumentListener getFrontendInstruments() {
        return frontendInstruments;
    }
     public final com.obvevex.ostp.frontend.BoundsListener getFrontendFilters() {
        return frontendFilters;
    }
     public final com.obvevex.ostp.frontend.OrderSubmitter getFrontendPositions() {
        return frontendPositions;
    }
    public final com.obvevex.ostp.frontend.WorkspaceProvider getFrontendAr() {
        return frontendAr;
    }
    public final StaticDataService getInstrumentDatabase() {
        return host.getManager();
    }
    /**
     * A height of 0 is sent to the tabs when row height is disabled in the settings.
     */
    public final void applyRowHeight() {
        if (individualSettings.isRowHeightEnabled()) {
            refreshTabHeights(individualSettings.getRowHeight());
        } 
       else {
            refreshTabHeights(0);
       }
    }
  /**
   * Re-enables the row height control on the general panel, then applies the current height.
   */
  public final void refreshRowHeights() {
      generalSettingsPanel.disableRowHeight(false);
      applyRowHeight();
    }
   /**
    * Only tabs that have both a table and a viewer panel are switched.
    */
   public final void setRowHeightMode(boolean keepHeight) {
       for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
          if (!isSeparatorTab(i)) {
               final Component c = tabbedPane.getComponentAt(i);
           final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) c;
           final JTable table = panel.getTable();
           if (table != null && panel.getViewerPanel() != null) {
              panel.getViewerPanel().setColumnListening(keepHeight);
            }
        }
      }
  }
    /**
     * Reapplies every editor and control from individualSettings, then resets each tab's table.
     * All columns are made visible before applyIndividualSettings, so that the settings decide
     * which columns are hidden again. The column model must be a VisibleColumnModel, and menuBar
     * must already exist.
     */
    public final void reloadSettings() {
        futuresTableModel.applySettings(individualSettings.getFuturesTableSettings(), defaultFuturesTableSettings);
       customTableModel.applySettings(individualSettings.getCustomTableSettings(), defaultCustomTableSettings);
        optionsTableModel.applySettings(individualSettings.getOptionsTableSettings(), defaultOptionsTableSettings);
     optionStrategyTableModel.applySettings(individualSettings.getOptionStrategyTableSettings(), defaultOptionStrategyTableSettings);
       strategyFontModel.setHeaderLocked(individualSettings.lockStrategyHeaderSize());
        strategyFontModel.applyFont(individualSettings.getStrategyFont());
        limitStrikesCheckBox.setSelected(individualSettings.strikesLimited());
     maxStrikesField.setText(new StringBuilder().append(individualSettings.getMaxStrikes()).toString());
        generalSettingsPanel.refresh();
      menuBar.syncFromSettings();
      for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
          if (!isSeparatorTab(i)) {
           final Component c = tabbedPane.getComponentAt(i);
          final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) c;
            final JTable table = panel.getTable();
           if (table != null) {
              final VisibleColumnModel model = (VisibleColumnModel)table.getColumnModel();
               final Enumeration itr = model.enumerateAllColumns();
              while (itr.hasMoreElements()) {
                 model.setColumnVisible((TableColumn) itr.nextElement(), true);
               }
              panel.applyIndividualSettings(individualSettings);
          }
        }
      }
  }
   /**
    * Stores the flag, mirrors it on the general panel and the menu bar when present, then applies
    * it to every viewer tab.
    */
   public final void setAutoResize(boolean autoResize) {
       individualSettings.setAutoResize(autoResize);
     if (generalSettingsPanel != null) {
         generalSettingsPanel.setFitToWindow(autoResize);
      }
       if (menuBar != null) {
         menuBar.setFitToWindow(autoResize);
       }
      for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
        if (!isSeparatorTab(i)) {
          final Component c = tabbedPane.getComponentAt(i);
          final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) c;
            panel.setAutoResizeColumns(individualSettings.autoResize());
        }
    }
  }
    public final void clearDefault() {
        setAsDefaultCheckBox.setSelected(false);
    }
    public final boolean isDefaultSelected() {
        return setAsDefaultCheckBox.isSelected();
    }
    public final Component getWindow() {
        return window;
    }
     /**
      * The panel must be a tab of this pane. The account setup panel is then refreshed under the
      * new title.
      */
     public final void setMenuItemTitle(Component panel, String title) {
         tabbedPane.setTitleAt(tabbedPane.indexOfComponent(panel), title);
        host.getAccountSetupPanel().refreshByTabName(title);
   }
    public final void setMenuItem(JMenuItem menuItem) {
      this.menuItem = menuItem;
    }
   public final JMenuItem getMenuItem() {
       return menuItem;
   }
   /**
    * Only a selected custom tab accepts a contract, and only a ComboInstrument or
    * ContractStrategy. The method returns true only when the row was added. Unsupported types show
    * an error, and other tabs return false silently.
    */
   @Override
   public final boolean handleContract(final Contract contract) {
    boolean result = false;
      final Component selectedComponent = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
        if (selectedComponent instanceof CustomInstrumentViewerTab) {
           if (!(contract instanceof ComboInstrument) && !(contract instanceof ContractStrategy)) {
               showUnsupportedContractError();
               result = false;
       } 
      else {
            final CustomInstrumentViewerTab customTab = (CustomInstrumentViewerTab) selectedComponent;
             customTab.updateRows(new Contract[] { contract}, -1, false, true, null);
           customTab.refreshTable();
           result = true;
        }
    }
     return result;
   }
    /**
     * The error is shown only when the window is a Frame.
     */
    private void showUnsupportedContractError() {
      if (window instanceof Frame) {
        AppUtils.showMessage((Frame)window, "Error: Unsupported Contract", "Add Contract", 0);
   }
    }
      /**
       * All or nothing: a single unsupported contract rejects the whole batch. For example, a
       * combo plus a plain contract shows the error and inserts nothing. The method returns true
       * in every branch.
       */
      @Override
      public final boolean handleContracts(Collection contracts) {
        boolean validAdd = true;
       final Contract[] addSet = (Contract[]) contracts.toArray(new Contract[contracts.size()]);
           final Component selectedComponent = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
       if (selectedComponent instanceof CustomInstrumentViewerTab) {
        for (final Contract iter : addSet) {
           if (!(iter instanceof ComboInstrument) && !(iter instanceof ContractStrategy)) {
                validAdd = false;
             break;
            }
        }
             if (validAdd) {
             final CustomInstrumentViewerTab customTab = (CustomInstrumentViewerTab) selectedComponent;
                customTab.insertContracts(addSet);
           } 
         else {
                showUnsupportedContractError();
             }
          }
      return true;
   }
    public final String getDisplayName() {
        return getWindowTitle();
    }
    /**
     * Returns the first non-separator tab whose title matches exactly, or null.
     */
    public final InstrumentViewerPanel2 findTabByTitle(String title) {
        for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
            if (!isSeparatorTab(i) && tabbedPane.getTitleAt(i).equals(title)) {
             return (InstrumentViewerPanel2) tabbedPane.getComponentAt(i);
            }
        }
      return null;
   }
    /**
     * Unlike window names, tab names are not trimmed. The rules are: not blank, at most 16
     * characters, only letters, digits, dashes, underscores and whitespace, and not used by
     * another tab. Keeping the tab's own current name passes. On success the old title is swapped
     * for the new one in tabTitles.
     */
    public final void renameSelectedTab() {
        String name = null;
        final int index = tabbedPane.getSelectedIndex();
        final String tabTitle = tabbedPane.getTitleAt(index);
        boolean isOk = false;
        while (!isOk) {
            if (window instanceof Frame) {
                name = (String) AppUtils.promptInput((Frame)window, "Enter Name", "Set Tab Title", -1, null, null, tabTitle);
           } else {
              LOG.error("Failed to set title, unexpected window type " + window.getClass());
            }
             final boolean cancelled = name == null;
          if (cancelled) {
             isOk = true;
            }
         else {
                final boolean validTabName;
                if (!Values.isNotBlank(name)) {
                    MessageBox.showMessage((Component)this, "Error", "Tab name can not be empty");
                    validTabName = false;
                } else if (name.length() > 16) {
                    MessageBox.showMessage((Component)this, "Error", "The name length may not exceed 16 characters.");
                    validTabName = false;
                } else if (!name.matches("[a-zA-Z0-9\\-_\\s]*")) {
                    MessageBox.showMessage((Component)this, "Error", "The name may only consist of alpha-numeric characters, spaces, dashes & underscores.");
                    validTabName = false;
                } else if (!tabTitles.contains(name) || name.equals(tabTitle)) {
                    validTabName = true;
                } else {
                    MessageBox.showMessage((Component)this, "Error", "Tab name is already in use");
                    validTabName = false;
                }
             if (validTabName) {
                 tabbedPane.setTitleAt(index, name);
               host.getAccountSetupPanel().refreshByTabName(name);
              isOk = true;
               tabTitles.remove(tabTitle);
                tabTitles.add(name);
          }
        }
      }
   }
   public final com.obvevex.ostp.frontend.IndicatorSource getFrontendOrders() {
      return frontendOrders;
 }
     /**
      * Concatenates each viewer tab's rows in tab order; rows shown in several tabs appear once
      * per tab.
      */
     public final List getAllInstruments() {
      final List result = new ArrayList();
       for (int i = 0; i < tabbedPane.getTabCount() ; ++i) {
       if (!isSeparatorTab(i)) {
           final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) tabbedPane.getComponentAt(i);
         result.addAll(panel.getRowList());
      }
      }
     return result;
 }
     /**
      * Returns null when the panel is not a tab of this pane.
      */
     public final String getTabTitle(final InstrumentViewerPanel2 panel) {
    final int idx = tabbedPane.indexOfComponent(panel);
      return (idx == -1) ? null : tabbedPane.getTitleAt(idx);
 }
      public final boolean isVisibleOnStartup() {
       return individualSettings.isVisibleOnStartup();
    }
    /**
     * True only when all four stored individual bounds add up to zero and the common settings
     * report their default size.
     */
    public final boolean isDefaultPosition() {
        return individualSettings.getX() + individualSettings.getY() + individualSettings.getWidth() + individualSettings.getHeight() == 0 && commonSettings.isDefaultSize();
    }
     /**
      * Reloads each viewer tab. An option chain tab's strategy sub-panel is reloaded whenever it
      * exists, whether or not the strategy view is checked.
      */
     public final void startAllTabs() {
        for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
          if (!isSeparatorTab(i)) {
             final Component c = tabbedPane.getComponentAt(i);
             if (c instanceof InstrumentViewerPanel2) {
             final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) c;
              panel.reloadData();
               if (c instanceof OptionChainPanel) {
                final OptionStrategyPanel strategy = ((OptionChainPanel)c).getStrategyPanel();
                 if (strategy != null) {
                    strategy.reloadData();
                  }
             }
            }
         }
         }
   }
    /**
     * Mirrors startAllTabs, calling refreshFilters on each viewer and on any strategy sub-panel.
     */
    public final void stopAllTabs() {
        for (int i = 0; i < tabbedPane.getTabCount(); ++i) {
            if (!isSeparatorTab(i)) {
             final Component c = tabbedPane.getComponentAt(i);
             if (c instanceof InstrumentViewerPanel2) {
                  final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) c;
                 panel.refreshFilters();
                 if (c instanceof OptionChainPanel) {
                 final OptionStrategyPanel strategy = ((OptionChainPanel)c).getStrategyPanel();
                 if (strategy != null) {
                    strategy.refreshFilters();
                }
           }
         }
        }
     }
   }
    /**
     * Rules: not empty, at most 48 characters, only letters, digits, dashes, underscores and
     * whitespace, and no entry for it in nameRegistry. A name already in the registry, including
     * this window's own registered title, fails the last check.
     */
    private boolean validateWindowName(String name) {
        boolean result = true;
        if (name.length() == 0) {
          MessageBox.showMessage((Component)this, "Error", "The name can not be empty.");
            result = false;
        } else if (name.length() > 48) {
          MessageBox.showMessage((Component)this, "Error", "The name length may not exceed 48 characters.");
            result = false;
        } 
        else if (!name.matches("[a-zA-Z0-9\\-_\\s]*")) {
          MessageBox.showMessage((Component)this, "Error", "The name may only consist of alpha-numeric characters, spaces, dashes & underscores.");
           result = false;
       } 
      else if (nameRegistry.hasSetting(name)) {
         MessageBox.showMessage((Component)this, "Error", "The specified name is alread in use.");
           result = false;
      }
        return result;
    }
     /**
      * Both accessors need menuBar to exist.
      */
     public final boolean isMenuEnabled() {
        return menuBar.isFastOrderEnabled();
     }
  public final int getMenuSetting() {
       return menuBar.getOrderSize();
    }
     /**
      * Updates the general panel and the settings, and removes the menu bar in minimal mode. Only
      * the selected tab is adjusted. In minimal mode it passes true to hide its settings area or
      * maturities; otherwise it passes the stored hide flags.
      */
     public final void setMinimalGui(boolean minimalGui) {
        if (generalSettingsPanel != null) {
         generalSettingsPanel.setMinimalGui(minimalGui);
     }
       individualSettings.setMinimalGUI(minimalGui);
      ((JFrame)window).setJMenuBar(minimalGui ? null : menuBar);
       final Component c = tabbedPane.getSelectedComponent();
        if (c != null) {
         if (c instanceof MarketWatchPanel) {
          final MarketWatchPanel panel = (MarketWatchPanel)c;
              panel.setSettingsVisible(minimalGui ? minimalGui : individualSettings.hideExchange());
          }
            if (c instanceof OptionChainPanel) {
             final OptionChainPanel panel2 = (OptionChainPanel)c;
              panel2.setMaturityHidden(minimalGui ? minimalGui : individualSettings.hideMaturity());
           }
        }
        revalidate();
        repaint();
   }
    public final void addStrategyTab() {
      this.createStrategyTab((StrategyViewSettings)null);
 }
    /**
     * Only when the matrix view is enabled in the user settings. With saved settings, the account
     * and the exchange and instrument are resolved before addTab, and the saved hide-serial flag
     * is passed on. A null settings object creates an empty strategy tab.
     */
    private void createStrategyTab(final StrategyViewSettings strategySettings) {
       if (UserSettings.getInstance().MARKET_WATCH_MATRIX_ENABLED) {
          final StrategyViewPanel panel = new StrategyViewPanel(this, strategySettings);
        this.updateMenu(panel, true, true, true, false);
            if (strategySettings != null) {
            panel.setAccount(host.getAccount(strategySettings.getDefaultAccount()));
              KeyValuePair b1=createExchangeInfo(strategySettings, host.getManager());
               this.addTab((ExchangeInfo) b1.getKey(), (SLCInstrumentInfo) b1.getValue(), null, null, null, panel, ColourPreset.STRATEGY, null, null, null, false, strategySettings.isHideSerialMonthsChecked(), 0);
          } 
          else {
           this.addTab(null, null, null, null, null, panel, ColourPreset.STRATEGY, null, null, null, false, false, 0);
        }
       }
   } 
   /**
    * Ignored until buildLayout has finished. appendingTab is held true while the dialog runs, so
    * tabs added from it go before the separator.
    */
   @Override
    public final void onNewTab(JTabbedPane tabbedPane) {
      if (settingsLoaded) {
          appendingTab = true;
          placeholderPanel.showDialog(this.window);
           appendingTab = false;
        }
   }
    // The last tab of the pane is the one used to open a new tab
    boolean isSeparatorTab(final int i) {
      // Any other index is false, including -1 when tabs exist. With no tabs at all, -1 matches.
      return i == tabbedPane.getTabCount() - 1;
    }
    public final boolean isSelectedSeparator() {
      return isSeparatorTab(tabbedPane.getSelectedIndex());
   }
   public final boolean isWindowShowing() {
     return window.isShowing();
}
/**
 * Acts only when a custom tab is selected. The flag is passed to that tab's calendar loader.
 */
public final void setSelectedCustomFlag(final boolean isMember) {
        final Component c = tabbedPane.getSelectedComponent();
        if (c != null && c instanceof CustomInstrumentViewerTab) {
            final CustomInstrumentViewerTab tab = (CustomInstrumentViewerTab) c;
            tab.loadLmeCalendar(isMember);
   }
    }
     public final boolean isAdvancedMode() {
       return advancedMode;
   }
    /**
     * Forwards the selection to each registered listener in list order.
     */
    @Override
    public final void onContractSelected(Contract event) {
        for (final ContractSelectionListener l : (List<ContractSelectionListener>) this.listeners) {
         l.onContractSelected(event);
       }
   }
    /**
     * Returns null when nothing is selected or the selected component is not a viewer.
     */
    public final InstrumentViewerPanel2 getSelectedTab() {
        final Component c = tabbedPane.getSelectedComponent();
       return (c instanceof InstrumentViewerPanel2) ? ((InstrumentViewerPanel2) c) : null;
 }
      private static JScrollPane createScrollPane(final JPanel panel) {
      return new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   }
    // Uses the common settings when no individual bounds were stored
    void applyWindowBounds(JFrame frame) {
        // When all four stored individual values add up to zero, the common settings supply the
        // bounds. Otherwise the window's own stored bounds are used.
        if (individualSettings.getX() + individualSettings.getY() + individualSettings.getWidth() + individualSettings.getHeight() == 0) {
            frame.setBounds(commonSettings.getX(), commonSettings.getY(), commonSettings.getWidth(), commonSettings.getHeight());
            return;
        }
        frame.setBounds(individualSettings.getX(), individualSettings.getY(), individualSettings.getWidth(), individualSettings.getHeight());
    }
    /**
     * Only records the flag; unlike setMinimalGui it changes nothing on screen.
     */
    void setMinimalGuiState(boolean minimalGui) {
        this.minimalGui = minimalGui;
    }
    /**
     * Refreshes the selected viewer's table, and its strategy sub-panel's table when the strategy
     * view is checked, then updates the menu for that tab.
     */
    void refreshSelectedTab() {
        final int selectedIndex = tabbedPane.getSelectedIndex();
        if (selectedIndex >= 0) {
            final Component c = tabbedPane.getComponentAt(selectedIndex);
            if (c instanceof InstrumentViewerPanel2) {
                final InstrumentViewerPanel2 panel = (InstrumentViewerPanel2) c;
                panel.refreshTable();
                if (panel instanceof OptionChainPanel && ((OptionChainPanel) panel).isStrategyChecked()) {
                    final OptionStrategyPanel strategy = ((OptionChainPanel) panel).getStrategyPanel();
                    if (strategy != null) {
                        strategy.refreshTable();
                    }
                }
                refreshToolbar(panel);
            }
        }
    }
    /**
     * With auto-unsubscribe on, activates the selected viewer and, when the strategy view is
     * checked, its strategy sub-panel first.
     */
    void subscribeSelectedTab() {
        if (UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE) {
            final int selectedIndex = tabbedPane.getSelectedIndex();
            if (selectedIndex >= 0) {
                final Component c = tabbedPane.getComponentAt(selectedIndex);
                if (c instanceof InstrumentViewerPanel2) {
                    final TabUnsubscribeScheduler scheduler = TabUnsubscribeScheduler.getInstance();
                    if (c instanceof OptionChainPanel && ((OptionChainPanel) c).isStrategyChecked()) {
                        final OptionStrategyPanel strategy = ((OptionChainPanel) c).getStrategyPanel();
                        if (strategy != null) {
                            scheduler.onTabActivated(strategy);
                        }
                    }
                    scheduler.onTabActivated((InstrumentViewerPanel2) c);
                }
            }
        }
    }
    /**
     * Counterpart of subscribeSelectedTab: it deactivates the strategy sub-panel first, then the
     * selected viewer itself.
     */
    void unsubscribeSelectedTab() {
        if (UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE) {
            final int selectedIndex = tabbedPane.getSelectedIndex();
            if (selectedIndex >= 0) {
                final Component c = tabbedPane.getComponentAt(selectedIndex);
                if (c instanceof InstrumentViewerPanel2) {
                    final TabUnsubscribeScheduler scheduler = TabUnsubscribeScheduler.getInstance();
                    if (c instanceof OptionChainPanel && ((OptionChainPanel) c).isStrategyChecked()) {
                        final OptionStrategyPanel strategy = ((OptionChainPanel) c).getStrategyPanel();
                        if (strategy != null) {
                            scheduler.onTabDeactivated(strategy);
                        }
                    }
                    scheduler.onTabDeactivated((InstrumentViewerPanel2) c);
                }
            }
        }
    }
}
