/*
 * A settings window with a tree of grouped pages on the left and a CardLayout panel on the right;
 * selecting a leaf shows the card registered under the same string. Page titles, tree-node texts
 * and PreferenceKey labels must therefore match exactly, while menu items and lazy tree nodes are
 * keyed by PreferenceKey ordinal. The constructor creates the built-in pages; other code adds
 * content later through addTab or addPage(section, page, panel) and unlocks lazily loaded pages
 * with enablePage. Window bounds live in windowSettings, updated by WindowBoundsListener and saved
 * through toEntry, and clearPages tears down menus, tree, cards and listeners.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;
import app.ui.BulkPreferencesPanel;
import app.ui.StaticDataService;
import app.ui.ContractNameSettingsPanel;
import app.ui.ETicketSettingsPanel;
import app.ui.Fonts;
import app.ui.MainWindowActionListener;
import app.ui.ModuleController;
import app.ui.MouseTradingPanel;
import app.ui.PreferencesView;
import app.ui.StaticDataProviderHolder;
import app.ui.StrategyFrame;
import app.ui.TypedEntity;
import app.ui.UiResources;
import app.ui.WindowUtils;
import app.ui.WorkspaceProvider;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.ConfirmationSettingsPanel;
import com.obvevex.ostp.frontend.FunctionKeyPanel;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;
import com.obvevex.ostp.swing.tree.LazyTreeNode;
import com.obvevex.ostp.swing.tree.TreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsViewer extends StrategyFrame
		implements PreferencesView, app.ui.Module, WorkspaceProvider, WindowListener, TreeSelectionListener {

	private static final long serialVersionUID = -4591983985312214160L;

	private static final Logger logger = LoggerFactory.getLogger(SettingsViewer.class);

	/**
	 * Read once; its feature flags decide which pages, tree nodes and menu items exist.
	 */
	private final UserSettings userSettings;
	private final StaticDataService context;
	private final boolean lmeEnabled;

	private final TradingDefaultsPanel defaultAccountPanel;

	private final JPanel contractNamePanel;
	private final JPanel cardPanel;
	private JTree settingsTree = null;
	private DefaultTreeModel treeModel = null;

	/**
	 * Page title to the panel passed to addPage, not the wrapper with the header; the getters, tab
	 * lookups and clearPages read it.
	 */
	private final Map pagesByName = new HashMap();
	/**
	 * PreferenceKey ordinal (boxed) to menu item; a later item with the same id replaces the
	 * earlier entry, so enablePage reaches only the latest.
	 */
	private final Map menuItemsByPage = new HashMap();
	/**
	 * PreferenceKey ordinal to lazy tree node; only nodes registered here can be unlocked by
	 * enablePage.
	 */
	private final Map nodesByPage = new HashMap();

	private DefaultMutableTreeNode rootNode = null;

	/**
	 * Group label to its submenu under Preferences; addPage(section, page, panel) uses the same
	 * string to find both the tree node and the submenu.
	 */
	private Map menusByName;

	private JMenu preferencesMenu;

	/**
	 * Package-private so WindowBoundsListener can write the current location and size into it
	 * directly.
	 */
	WindowSettings windowSettings;

	/**
	 * Wraps the panel under a bold title and separator, adds the wrapper to the card panel with
	 * the title as card name, and records the unwrapped panel in pagesByName. A tree leaf must
	 * carry exactly this title for valueChanged to show the card.
	 */
	private void addPage(final String title, final Component panel) {
		final JPanel page = new JPanel(new BorderLayout());

		final JPanel header = new JPanel(new BorderLayout());
		final JLabel label = new JLabel(title);
		label.setBorder(new EmptyBorder(5, 5, 5, 5));
		label.setFont(Fonts.tahomaBold12);
		header.add(label, BorderLayout.CENTER);
		header.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
		header.setBorder(new EmptyBorder(0, 2, 5, 2));
		page.add(header, BorderLayout.NORTH);

		page.add(panel, BorderLayout.CENTER);

		cardPanel.add(title, page);

		pagesByName.put(title, panel);
	}

	public SettingsViewer() {
		super("Preferences");

		userSettings = UserSettings.getInstance();
		context = StaticDataProviderHolder.getInstance();
		lmeEnabled = context.isLmeListed();

		setTitle("Settings");
		// usable over the modal, always-on-top viewers (OrderDialog) whose View Settings shows it
		setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setAlwaysOnTop(true);

		// Cards are named by page title; when a selected leaf has no card of that name,
		// CardLayout.show changes nothing and the current card stays visible.
		cardPanel = new JPanel(new CardLayout());

		contractNamePanel = ContractNameSettingsPanel.getInstance();
		addPage("Contract Name Preferences", contractNamePanel);

		final Component volumePanel = new FunctionKeyPanel();
		addPage("Volume Buttons", volumePanel);

		final Component orderConfirmPanel = new ConfirmationSettingsPanel();
		addPage("Order Confirmations", orderConfirmPanel);

		JPanel miscPanel = new JPanel();
		miscPanel.setLayout(new BorderLayout(20, 20));
		miscPanel.setBorder(UiResources.wideBorder);

		// SOUNDS_ENABLED is checked again for the tree node and the menu item; all three must
		// agree, and when it is off getSoundsPanel returns null.
		if (userSettings.SOUNDS_ENABLED) {
			final SoundsPanel soundsPanel = new SoundsPanel();
			addPage("Sounds", soundsPanel);
		}

		final MouseTradingPanel mouseTradingPanel = new MouseTradingPanel();
		addPage("Mouse Trading", mouseTradingPanel);

		final ETicketSettingsPanel ETicketSettingsPanel = new ETicketSettingsPanel();
		addPage("E-Tickets", ETicketSettingsPanel);

		// The LME page is added regardless of lmeEnabled; only its tree node and menu item depend
		// on it.
		final LmeContractSelectorPanel lmePanel = new LmeContractSelectorPanel();
		addPage("LME Contract Selector", lmePanel);

		final ViewerSettingsPanel viewerSettingsPanel = new ViewerSettingsPanel();
		addPage("Misc", viewerSettingsPanel);

		final MarketMapPanel mdPanel = new MarketMapPanel();
		addPage("Market MAP", mdPanel);

		// When bulk orders are off, no page exists under this title and getBulkOrderPanel returns
		// null.
		if (UserSettings.getInstance().BULK_ORDERS_ENABLED) {
			final BulkPreferencesPanel bulkPanel = new BulkPreferencesPanel();
			addPage("Bulk Order Preferences", bulkPanel);
		}

		// defaultAccountPanel is used for default account panel within tree - default
		// children of trading default
		defaultAccountPanel = new TradingDefaultsPanel();
		addPage("Default Account", defaultAccountPanel);

		addWindowListener(this);

		final JSplitPane splitPane = new JSplitPane(SwingConstants.VERTICAL);
		// The root is hidden below, so the group nodes appear as the top level and leaf texts
		// double as card names.
		this.rootNode = new DefaultMutableTreeNode("root");

		final DefaultMutableTreeNode general = new DefaultMutableTreeNode(SettingsGroup.GENERAL.getLabel());

		// Not registered in nodesByPage, so enablePage with the ETICKET_PREFS ordinal only enables
		// its menu item.
		LazyTreeNode eticket = new LazyTreeNode("E-Tickets");
		general.add(eticket);

		if (this.userSettings.SOUNDS_ENABLED) {
			general.add(new DefaultMutableTreeNode("Sounds"));
		}

		final DefaultMutableTreeNode mousePage = new DefaultMutableTreeNode("Mouse Trading");
		general.add(mousePage);

		final DefaultMutableTreeNode volumePage = new DefaultMutableTreeNode("Volume Buttons");
		general.add(volumePage);

		final DefaultMutableTreeNode confirmationPage = new DefaultMutableTreeNode("Misc");
		general.add(confirmationPage);

		final DefaultMutableTreeNode mdpanel = new DefaultMutableTreeNode("Market MAP");
		general.add(mdpanel);

		final DefaultMutableTreeNode orders = new DefaultMutableTreeNode(SettingsGroup.ORDERS.getLabel());

		// Leaves whose content arrives later are registered by ordinal so enablePage can mark them
		// loaded; until they report loaded, valueChanged reverts any selection of them.
		LazyTreeNode executionPref = new LazyTreeNode("Executions View Preferences", true, false);
		this.nodesByPage.put(PreferenceKey.EXECUTIONS_PREFS.ordinal(), executionPref);
		orders.add(executionPref);

		if (this.userSettings.POST_TRADE_ALLOCATION_ENABLED) {
			LazyTreeNode allocationPref = new LazyTreeNode("Allocation Post Trade View Preferences", true, false);
			this.nodesByPage.put(PreferenceKey.ALLOCATION_POST_TRADE_VIEWER_PREFS.ordinal(), allocationPref);
			orders.add(allocationPref);
		}

		if (this.userSettings.IMPORT_ORDER_VIEWER_ENABLED) {
			LazyTreeNode importOrderPref = new LazyTreeNode("Import Order Preferences", true, false);
			this.nodesByPage.put(PreferenceKey.IMPORT_ORDER_PREFS.ordinal(), importOrderPref);
			orders.add(importOrderPref);
		}

		// No page is registered here under this title; one can be supplied later, e.g. by addTab
		// with KEYED_ORDER_ENTRY_PREFS (ordinal 13), whose label is this text.
		final DefaultMutableTreeNode orderEntry = new DefaultMutableTreeNode("Order Ticket Preferences");
		orders.add(orderEntry);

		if (this.lmeEnabled) {
			LazyTreeNode lmePref = new LazyTreeNode("LME Contract Selector", true, this.lmeEnabled);
			this.nodesByPage.put(PreferenceKey.LME_CONTRACT_SELECTOR_PREFS.ordinal(), lmePref);
			orders.add(lmePref);
		}

		final DefaultMutableTreeNode orderConfirmations = new DefaultMutableTreeNode("Order Confirmations");
		orders.add(orderConfirmations);

		if (UserSettings.getInstance().BULK_ORDERS_ENABLED) {
			final DefaultMutableTreeNode bulkOrderPrefs = new DefaultMutableTreeNode("Bulk Order Preferences");
			orders.add(bulkOrderPrefs);
		}

		// Accounts starts with no children, so isLeaf is true and selecting it runs
		// CardLayout.show with "Accounts", which matches no card and changes nothing.
		final DefaultMutableTreeNode accounts = new DefaultMutableTreeNode(SettingsGroup.ACCOUNTS.getLabel());

		final DefaultMutableTreeNode contracts = new DefaultMutableTreeNode(SettingsGroup.CONTRACTS.getLabel());

		final DefaultMutableTreeNode contractPrefs = new DefaultMutableTreeNode("Contract Details Preferences");
		contracts.add(contractPrefs);

		final DefaultMutableTreeNode contractName = new DefaultMutableTreeNode("Contract Name Preferences");
		contracts.add(contractName);

		final DefaultMutableTreeNode depth = new DefaultMutableTreeNode(SettingsGroup.DEPTH.getLabel());

		LazyTreeNode depthPref = new LazyTreeNode("Depth View Preferences", true, false);
		this.nodesByPage.put(PreferenceKey.DEPTH_PREFS.ordinal(), depthPref);
		depth.add(depthPref);

		final DefaultMutableTreeNode prices = new DefaultMutableTreeNode(SettingsGroup.PRICES.getLabel());

		if (this.userSettings.PRICE_ALERTS_ENABLED) {
			LazyTreeNode alertPref = new LazyTreeNode("Price Alert View Preferences", true, false);
			this.nodesByPage.put(PreferenceKey.PRICEALERT_PREFS.ordinal(), alertPref);
			prices.add(alertPref);
		}

		final DefaultMutableTreeNode tradingDefaults = new DefaultMutableTreeNode(SettingsGroup.TRADING_DEFAULTS.getLabel());

		LazyTreeNode tradingDefaultsPref = new LazyTreeNode("Default Account", true, true);
		this.nodesByPage.put(PreferenceKey.TRADING_DEFAULTS.ordinal(), tradingDefaultsPref);
		tradingDefaults.add(tradingDefaultsPref);

		// Insertion order sets the display order of the groups; the submenus below are added in
		// the same order.
		this.rootNode.add(general);
		this.rootNode.add(accounts);
		this.rootNode.add(contracts);
		this.rootNode.add(depth);
		this.rootNode.add(orders);
		this.rootNode.add(prices);
		this.rootNode.add(tradingDefaults);

		this.treeModel = new DefaultTreeModel(this.rootNode);
		this.settingsTree = new JTree(this.treeModel);
		this.settingsTree.setRootVisible(false);
		this.settingsTree.setShowsRootHandles(true);
		// Single selection gives one lead path per event, which valueChanged uses to restore a
		// refused choice.
		this.settingsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.settingsTree.addTreeSelectionListener(this);

		// Icons are cleared for every state so nodes render as text only.
		TreeCellRenderer renderer = new TreeCellRenderer();
		renderer.setOpenIcon(null);
		renderer.setClosedIcon(null);
		renderer.setLeafIcon(null);
		renderer.setDisabledOpenIcon(null);
		renderer.setDisabledClosedIcon(null);
		renderer.setDisabledLeafIcon(null);
		this.settingsTree.setCellRenderer(renderer);

		final JScrollPane treeScroller = new JScrollPane(this.settingsTree);
		treeScroller.setBorder(new EmptyBorder(5, 5, 5, 5));
		treeScroller.setBackground(Color.WHITE);
		treeScroller.setOpaque(true);
		// The scroller has not been laid out yet, so getHeight() is 0 and only the widths
		// constrain the tree pane.
		treeScroller.setMinimumSize(new Dimension(150, treeScroller.getHeight()));
		treeScroller.setPreferredSize(new Dimension(220, treeScroller.getHeight()));
		treeScroller.setMaximumSize(new Dimension(500, treeScroller.getHeight()));

		splitPane.add(treeScroller);
		splitPane.add(cardPanel);
		splitPane.setDividerSize(2);
		// The divider starts at the tree's preferred width, and resize weight 0 gives all extra
		// width to the card panel.
		splitPane.setDividerLocation(220);
		splitPane.setResizeWeight(0);
		getContentPane().add(splitPane);

		// Keys must equal the SettingsGroup labels, since addPage(section, page, panel) looks up
		// the tree node and this map with one section string.
		this.menusByName = new HashMap(13);
		this.preferencesMenu = new JMenu("Preferences");

		JMenu generalMenu = new JMenu("General");
		this.preferencesMenu.add(generalMenu);
		this.menusByName.put("General", generalMenu);

		JMenu accountMenu = new JMenu("Accounts");
		this.preferencesMenu.add(accountMenu);
		this.menusByName.put("Accounts", accountMenu);

		JMenu contractMenu = new JMenu("Contracts");
		this.preferencesMenu.add(contractMenu);
		this.menusByName.put("Contracts", contractMenu);

		JMenu depthMenu = new JMenu("Depth");
		this.preferencesMenu.add(depthMenu);
		this.menusByName.put("Depth", depthMenu);

		JMenu orderMenu = new JMenu("Orders");
		this.preferencesMenu.add(orderMenu);
		this.menusByName.put("Orders", orderMenu);

		JMenu priceMenu = new JMenu("Prices");
		this.preferencesMenu.add(priceMenu);
		this.menusByName.put("Prices", priceMenu);

		JMenu defaultMenu = new JMenu("Trading Defaults");
		this.preferencesMenu.add(defaultMenu);
		this.menusByName.put("Trading Defaults", defaultMenu);

		// Page ids are PreferenceKey ordinals; items for pages filled in later start disabled
		// until enablePage, built-in pages start enabled. Menu text is not used for lookups here
		// and may differ from the page label.
		this.addMenuItem(depthMenu, "DepthView Preferences", PreferenceKey.DEPTH_PREFS.ordinal(), 1, false);

		this.addMenuItem(generalMenu, "E-Tickets Preferences", PreferenceKey.ETICKET_PREFS.ordinal(), -1, true);
		this.addMenuItem(generalMenu, "Mouse Trading Preferences", PreferenceKey.MOUSE_TRADING_PREFS.ordinal(), -1, true);
		this.addMenuItem(orderMenu, "Executions View Preferences", PreferenceKey.EXECUTIONS_PREFS.ordinal(), 1, false);
		if (this.userSettings.POST_TRADE_ALLOCATION_ENABLED) {
			this.addMenuItem(orderMenu, "Allocation Post Trade Preferences", PreferenceKey.ALLOCATION_POST_TRADE_VIEWER_PREFS.ordinal(), -1,
					false);
		}
		if (this.userSettings.IMPORT_ORDER_VIEWER_ENABLED) {
			this.addMenuItem(orderMenu, "Import Order View Preferences", PreferenceKey.IMPORT_ORDER_PREFS.ordinal(), 1, false);
		}
		this.addMenuItem(orderMenu, "Order Ticket Preferences", PreferenceKey.KEYED_ORDER_ENTRY_PREFS.ordinal(), -1, true);
		if (this.lmeEnabled) {
			this.addMenuItem(orderMenu, "LME Contract Selector", PreferenceKey.LME_CONTRACT_SELECTOR_PREFS.ordinal(), -1, this.lmeEnabled);
		}

		this.addMenuItem(defaultMenu, "Default Account", PreferenceKey.TRADING_DEFAULTS.ordinal(), 1, true);
		this.addMenuItem(orderMenu, "Order Confirmations", PreferenceKey.ORDER_CONFIRM.ordinal(), -1, true);
		if (UserSettings.getInstance().BULK_ORDERS_ENABLED) {
			this.addMenuItem(orderMenu, "Bulk Order Preferences", PreferenceKey.BULK_PREFS.ordinal(), -1, true);
		}

		if (this.userSettings.PRICE_ALERTS_ENABLED) {
			this.addMenuItem(priceMenu, "Price Alert View Preferences", PreferenceKey.PRICEALERT_PREFS.ordinal(), 1, false);
		}
		if (this.userSettings.SOUNDS_ENABLED) {
			this.addMenuItem(generalMenu, "Sounds", PreferenceKey.SOUND_PREFS.ordinal(), -1, true);
		}
		this.addMenuItem(generalMenu, "Volume Buttons", PreferenceKey.VOLUME_BUTTONS.ordinal(), -1, true);
		this.addMenuItem(generalMenu, "Misc", PreferenceKey.MISC_PREFS.ordinal(), -1, true);
		this.addMenuItem(generalMenu, "Market Map", PreferenceKey.MMAP_PREFS.ordinal(), -1, true);

		this.addMenuItem(contractMenu, "Contrat Name Preferences", PreferenceKey.CONTRACT_NAME.ordinal(), -1, true);
		this.addMenuItem(contractMenu, "Contract Details Preferences ", PreferenceKey.CONTRACT_DETAILS_PREFS.ordinal(), -1, false);

		// Register this viewer with the toolbar manager
		TraderApp.getInstance().getToolbarManager().addFrame(this);

		// Default bounds at the origin until setWindowSettings supplies others; the bounds
		// listener keeps this object current as the window moves or resizes.
		windowSettings = new WindowSettings(0, 0, 800, 600);
		this.setSize(windowSettings.getWidth(), windowSettings.getHeight());
		this.addComponentListener(new WindowBoundsListener(this));
		TraderApp.getWorkspaceRegistry().add(this);
	}

	/**
	 * Each getter casts the stored panel and returns null when the page was never added because of
	 * a feature flag, or after clearPages emptied the map.
	 */
	public final SoundsPanel getSoundsPanel() {
		return (SoundsPanel) pagesByName.get("Sounds");
	}

	public final ViewerSettingsPanel getMiscPanel() {
		return (ViewerSettingsPanel) pagesByName.get("Misc");
	}

	public final BulkPreferencesPanel getBulkOrderPanel() {
		return (BulkPreferencesPanel) pagesByName.get("Bulk Order Preferences");
	}

	public final ConfirmationSettingsPanel getOrderConfirmPanel() {
		return (ConfirmationSettingsPanel) pagesByName.get("Order Confirmations");
	}

	public final FunctionKeyPanel getVolumeButtonsPanel() {
		return (FunctionKeyPanel) pagesByName.get("Volume Buttons");
	}

	/**
	 * Add the panel to the indexed tabbed pane, creating it if necessary.
	 */
	public final void addTab(final JPanel panel, final String title, final int sectionIndex) {
		// An id outside 0 to 35 throws here. The first call for a key registers a new tabbed page
		// under its label and later calls append to it, e.g. two calls with ordinal 14 give one
		// "Executions View Preferences" card with two tabs.
		final PreferenceKey prefKey = PreferenceKey.fromOrdinal(sectionIndex);
		if (prefKey != null) {
			final Component comp = (Component) pagesByName.get(prefKey.getLabel());
			if (comp instanceof JTabbedPane) {
				final JTabbedPane tabbedPane = (JTabbedPane) comp;
				tabbedPane.add(title, panel);
			} else {
				final JTabbedPane tabbedPane = new JTabbedPane();
				addPage(prefKey.getLabel(), tabbedPane);
				tabbedPane.add(title, panel);
			}
		}
	}

	/**
	 * Resolves the ordinal to its label, selects the tree node with that text, and returns the
	 * label so callers can find the page in pagesByName.
	 */
	public final String selectPage(final int sectionIndex) {
		final PreferenceKey prefKey = PreferenceKey.fromOrdinal(sectionIndex);
		selectPage(prefKey.getLabel());
		return prefKey.getLabel();
	}

	@Override
	public final void selectPage(final String sectionName) {
		// makeVisible expands the group so the leaf shows; setSelectionPath then fires
		// valueChanged, which displays the matching card.
		final DefaultMutableTreeNode node = WindowUtils.findNode(settingsTree, sectionName);
		final TreePath path = new TreePath(node.getPath());
		settingsTree.makeVisible(path);
		settingsTree.setSelectionPath(path);
	}

	/**
	 * Selects the page first so its card is showing, then picks a tab only when that page is a
	 * tabbed pane; other pages are left as they are.
	 */
	public final void selectTab(final int sectionIndex, final String tabName) {
		final String pageName = selectPage(sectionIndex);

		final Component comp = (Component) pagesByName.get(pageName);
		if (comp != null) {
			if (comp instanceof JTabbedPane) {
				final JTabbedPane tabbedPane = (JTabbedPane) comp;
				// An unknown tab name gives -1 from indexOfTab and falls back to the first tab;
				// requestFocus then moves keyboard focus into the chosen tab.
				int index = tabbedPane.indexOfTab(tabName);
				if (index < 0) {
					index = 0;
				}
				Component tab = tabbedPane.getComponentAt(index);
				tabbedPane.setSelectedComponent(tab);
				tab.requestFocus();
			}
		}
	}

	/**
	 * Selects the page and, when it is a tabbed page, its tab at that index; an index outside the
	 * tabs leaves the selected tab.
	 */
	public final void selectTab(final int sectionIndex, final int tabIndex) {
		final Component comp = (Component) pagesByName.get(selectPage(sectionIndex));
		if (comp instanceof JTabbedPane && tabIndex < ((JTabbedPane) comp).getTabCount()) {
			((JTabbedPane) comp).setSelectedIndex(tabIndex);
		}
	}

	/**
	 * sectionIndex only decides which page is selected; the tab is always looked up in the
	 * Executions pane by the title "Font Settings", which that pane must contain.
	 */
	public final void selectExecutionsFontTab(final int sectionIndex) {
		int index;
		selectPage(sectionIndex);
		final JTabbedPane tabbedPane = (JTabbedPane) pagesByName.get((PreferenceKey.EXECUTIONS_PREFS).getLabel());
		if (tabbedPane != null) {
			index = tabbedPane.indexOfTab("Font Settings");
			Component tab = tabbedPane.getComponentAt(index);
			tabbedPane.setSelectedComponent(tab);
			tab.requestFocus();
		}
	}

	/**
	 * Reads the panel from pagesByName, so the Order Confirmations page must still be registered.
	 */
	public final void repaintOrderConfirm() {
		final ConfirmationSettingsPanel orderConfirmPanel = (ConfirmationSettingsPanel) pagesByName
				.get("Order Confirmations");
		orderConfirmPanel.repaint();
	}

	/**
	 * The WindowListener callbacks are empty; the viewer registers itself in the constructor and
	 * unregisters in clearPages.
	 */
	@Override
	public void windowActivated(WindowEvent event) {
	}

	@Override
	public void windowClosed(WindowEvent event) {
	}

	@Override
	public void windowDeactivated(WindowEvent event) {
	}

	@Override
	public void windowDeiconified(WindowEvent event) {
	}

	@Override
	public void windowIconified(WindowEvent event) {
	}

	@Override
	public void windowOpened(WindowEvent event) {
	}

	@Override
	public void windowClosing(WindowEvent event) {
	}

	/**
	 * Unlocks a page by id: enables its menu item, marks its lazy tree node loaded, and calls
	 * nodeChanged so the tree repaints that node. Ids with no item or node, such as a page hidden
	 * by a feature flag, are skipped.
	 */
	public final void enablePage(int pageId) {
		JMenuItem pageItem = (JMenuItem) menuItemsByPage.get(pageId);
		if (pageItem != null) {
			pageItem.setEnabled(true);
		}

		LazyTreeNode pageNode = (LazyTreeNode) nodesByPage.get(pageId);
		if (pageNode != null) {
			pageNode.markLoaded(true);
			treeModel.nodeChanged(pageNode);
		}
	}

	/**
	 * Attaches a listener carrying the page and tab ids, and indexes the item by page id for
	 * enablePage and clearPages.
	 */
	private JMenuItem addMenuItem(JMenu parent, String label, int pageId, int tabId, boolean isEnabled) {
		JMenuItem item = parent.add(new JMenuItem(label));
		item.addActionListener(new MainWindowActionListener(pageId, tabId));
		item.setEnabled(isEnabled);
		menuItemsByPage.put(pageId, item);
		return item;
	}

	/**
	 * Hands out the shared preferences menu; a Swing component has one parent, so adding it to
	 * another menu moves it.
	 */
	public final void addPreferencesMenu(JMenu menu) {
		menu.add(preferencesMenu);
	}

	/**
	 * Only leaf selections switch cards; group nodes with children are ignored. A lazy leaf that
	 * is not yet loaded is refused by restoring the previous lead path.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		if (event.getNewLeadSelectionPath() != null) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getNewLeadSelectionPath().getLastPathComponent();
			if (node.isLeaf()) {
				boolean isLazy = node instanceof LazyTreeNode;
				if ((isLazy) && (((LazyTreeNode) node).isLoaded())) {
					String pageName = (String) node.getUserObject();
					((CardLayout) cardPanel.getLayout()).show(cardPanel, pageName);
				} else if (!isLazy) {
					String pageName = (String) node.getUserObject();
					((CardLayout) cardPanel.getLayout()).show(cardPanel, pageName);
				} else {
					settingsTree.setSelectionPath(event.getOldLeadSelectionPath());
				}
			}
		}
	}

	/**
	 * Undoes what the constructor and later calls registered: menu item listeners and the id maps,
	 * the tree's group nodes, the card pages, and this viewer's window and tree listeners. The
	 * menu items stay in their menus but no longer carry listeners.
	 */
	public final void clearPages() {
		for (Iterator iterator = menuItemsByPage.values().iterator(); iterator.hasNext();) {
			JMenuItem menuItem = (JMenuItem) iterator.next();
			ActionListener al[];
			// getActionListeners returns an array, so removing listeners while looping over it
			// does not disturb the loop.
			int i = (al = menuItem.getActionListeners()).length;

			for (int j = 0; j < i; j++) {
				ActionListener listener = al[j];
				menuItem.removeActionListener(listener);
			}
		}

		menuItemsByPage.clear();

		rootNode.removeAllChildren();

		nodesByPage.clear();

		FunctionKeyPanel functionKeyPanel = (FunctionKeyPanel) pagesByName.get("Volume Buttons");
		if (functionKeyPanel != null) {
			functionKeyPanel.clearListeners();
		}

		for (Iterator iterator = pagesByName.values().iterator(); iterator.hasNext();) {
			Component c = (Component) iterator.next();
			cardPanel.remove(c);
		}

		pagesByName.clear();
		removeWindowListener(this);
		settingsTree.removeTreeSelectionListener(this);
	}

	/**
	 * Adds a page at runtime: a leaf under the named group, a card, and an enabled menu item keyed
	 * by the page's PreferenceKey ordinal, then selects it. sectionName must be a group label and
	 * pageName a PreferenceKey label, since fromLabel returns null otherwise and ordinal() would
	 * throw NullPointerException.
	 */
	@Override
	public final void addPage(final String sectionName, final String pageName, final JPanel panel) {
		final DefaultMutableTreeNode sectionNode = WindowUtils.findNode(rootNode, sectionName);
		final DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(pageName);
		sectionNode.add(pageNode);

		// The card is registered before the model reload and the selection below, so selecting the
		// new leaf shows it.
		addPage(pageName, panel);

		((DefaultTreeModel) settingsTree.getModel()).reload(rootNode);

		final int prefId = PreferenceKey.fromLabel(pageName).ordinal();
		addMenuItem((JMenu) menusByName.get(sectionName), pageName, prefId, -1, true);

		selectPage(pageName);
	}

	@Override
	public final void showPreferencesWindow() {
		TraderApp.getInstance().showSettingsWindow();
	}

	@Override
	public final void attach(final ModuleController factory) {
		return;
	}

	@Override
	public final boolean isRunning() {
		return true;
	}

	@Override
	public final void activate() {
	}

	@Override
	public String getName() {
		return "Settings Viewer";
	}

	/**
	 * Applies the stored bounds, such as those supplied by setWindowSettings.
	 */
	public final void restoreBounds() {
		setBounds(windowSettings.getX(), windowSettings.getY(), windowSettings.getWidth(), windowSettings.getHeight());
	}

	/**
	 * Replaces the object the bounds listener writes to and toEntry saves; the window does not
	 * move until restoreBounds is called.
	 */
	public final void setWindowSettings(WindowSettings windowSettings) {
		this.windowSettings = windowSettings;
		// refresh the default account panel
		defaultAccountPanel.reload();
	}

	@Override
	public final int getPriority() {
		return 500;
	}

	/**
	 * getName, getId and getProviderName return the same string, which toEntry also uses as the
	 * entry's id and provider.
	 */
	@Override
	public final String getId() {
		return "Settings Viewer";
	}

	@Override
	public final String getProviderName() {
		return "Settings Viewer";
	}

	/**
	 * Calls captureSettings on this window before wrapping windowSettings in the workspace entry.
	 */
	@Override
	public final TypedEntity toEntry() {
		this.windowSettings.captureSettings(this);
		return new WorkspaceDataGeneric("Settings Viewer", "Settings Viewer", new WorkspaceObject(this.windowSettings));
	}
}
