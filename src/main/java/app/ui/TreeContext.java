/*
 * Provides a Swing panel for browsing a contract dictionary in up to three trees: a main
 * instrument tree, a favourites tree and, when UDI folders are available, a secondary tree. It
 * also shows a detail view for the selected node and has a History tab. The constructor only
 * builds and wires components; the trees get their FilterTreeModels later, when showDictionary or
 * onViewChanged reaches applyDictionary, so model-dependent calls such as modelFor, expandNode and
 * rebuildTree need that to have happened first. Children load lazily: an unflagged node is flagged
 * as selected, given a PlaceholderNode child, and handed to a background task. Layout, options and
 * favourites live in one DictionarySelectorSettings object that applyDictionary reads and
 * saveSettings or buildSettings write back.
 */
package app.ui;

import com.syvaren.glwebtrader.contractselector.filter.ExchangeFilterPanel;
import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.dictionaryselector.DictionarySelectorSettings;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreeContext extends JPanel implements ChangeHandler {
  private static final ImageIcon folderIcon = UiResources.loadIcon(TreeContext.class, "images/folder.png");
  private static final ImageIcon favoritesIcon = UiResources.loadIcon(TreeContext.class, "images/favorites-16x16.png");
  static final Logger logger = LoggerFactory.getLogger(TreeContext.class);
  private static final long serialVersionUID = 7456858824644361689L;
  /**
   * Default bounds that restoreBounds applies when the stored x, y, width and height add up to
   * zero.
   */
  private static Dimension defaultSize = new Dimension(600, 500);

  static {
    UiResources.loadSmallIcon(AbstractLeafNode.class, "images/page.png");
  }

  static public final ImageIcon recycleBinIcon16 = UiResources.loadIcon(TreeContext.class, "images/recyclebin-full-16x16.png");
  static public final ImageIcon recycleBinIcon24 = UiResources.loadIcon(TreeContext.class, "images/recyclebin-full-24x24.png");
  protected StaticDataService clientContext;
  protected PreferencesView serviceFactory;
  protected FilterTreeModel defaultTreeModel;
  protected FilterTreeModel primaryTreeModel;
  protected FilterTreeModel secondaryTreeModel;
  /**
   * Favourite instruments, compared with Values.equalsNullSafe and sorted with SLCInstrumentInfo's
   * comparator elsewhere. The constructor replaces this initial set with the settings' set, or
   * with null when no settings are given; addFavourite creates a fresh set in that case.
   */
  Set favouriteContracts = new HashSet();
  private JTabbedPane tabbedPane;
  protected JTree mainTree;
  protected JTree primaryTree;
  protected JTree secondaryTree;
  protected JTextField statusField;
  private JPanel searchPanel;
  Container window;
  private DictionarySelectorSettings settings;
  private ModuleController windowPlacer;
  JButton reloadButton;
  private ExchangeFilterPanel filterPanel;
  protected JSplitPane splitPane;
  protected JComponent detailComponent;
  /**
   * Dictionary cache keyed by name, filled only by findDictionary; as a Hashtable it rejects null
   * keys and values.
   */
  private Map dictionaries;
  /**
   * One ActionEntry per ContractAction. It is keyed by object identity, so two filters that are
   * equal but distinct objects get separate entries in the view combo.
   */
  private IdentityHashMap selectorByFilter;
  /**
   * Dictionary whose trees are currently shown; it is set only by applyDictionary.
   */
  InstrumentSource currentDictionary;
  private ActionEntry currentSelector;
  /**
   * Copied from settings by applyDictionary and written back by saveSettings and buildSettings.
   */
  private int historyDepth;
  JComboBox viewComboBox;
  private JLabel viewLabel;
  ContractListPanel historyPanel;
  private JPanel bottomPanel;
  private JCheckBox closeOnSelectBox;
  private Refreshable2 changeListener;
  StrategyTablePanel previewPanel;
  private JPanel viewOptionsPanel;
  JCheckBox showLegsBox;
  JSplitPane contentSplitPane;
  /**
   * Divider position restored from settings by applyDictionary and persisted by saveSettings and
   * buildSettings.
   */
  int dividerLocation;
  private FontChooser selectionFilter;
  /**
   * Every tree built by the constructor, in creation order; clearOtherSelections walks this list.
   */
  List trees = new ArrayList();
  private JTree selectedTree;
  /**
   * Decides once, in the constructor, whether the secondary tree exists at all.
   */
  private boolean udiFoldersAvailable;

  /**
   * Builds the whole component tree and registers one shared TreeController on each tree. It
   * attaches no tree models, so every tree stays empty until a dictionary is applied.
   */
  public TreeContext(StaticDataService clientContext, PreferencesView serviceFactory, ModuleController windowPlacer,
      DictionarySelectorSettings settings) {
    this.windowPlacer = windowPlacer;

    this.clientContext = clientContext;
    this.serviceFactory = serviceFactory;
    this.settings = settings;
    // Favourites are read before the null-settings fallback below. With null settings the set
    // therefore stays null until addFavourite creates one.
    this.favouriteContracts = this.settings != null ? this.settings.getFavouriteContracts() : null;
    dictionaries = new Hashtable();
    selectorByFilter = new IdentityHashMap();

    try {
      // A non-null folder list from the server enables the secondary tree. If the call throws
      // RemoteException, the flag stays false and that tree is never created.
      udiFoldersAvailable = ContextHolder.getContext().getStaticDataService().getStaticDataServer().getStoredUDIFolders() != null;
    } catch (RemoteException e1) {
      logger.error(e1.getMessage());
    }

    // tree events
    TreeController controller = new TreeController(this);
    this.addHierarchyListener(new SettingsHierarchyListener(this, controller));

    // main instrument tree
    mainTree = new SettingsTooltipTree(this);
    // Registering the tree here lets clearOtherSelections reach it.
    trees.add(mainTree);

    // favourites tree
    this.primaryTree = new ContractTooltipTree(this);
    trees.add(this.primaryTree);

    // if UDI folders are available
    if (udiFoldersAvailable) {
      this.secondaryTree = new ContractTree(this);
      trees.add(this.secondaryTree);

      // A non-null tooltip text registers the tree with Swing's tooltip manager, so per-node
      // tooltips can appear even though the text itself is empty.
      this.secondaryTree.setToolTipText("");
      this.secondaryTree.setCellRenderer(new ContractTreeCellRenderer(folderIcon, folderIcon));

      this.secondaryTree.addTreeWillExpandListener(controller);
      this.secondaryTree.addMouseListener(controller);
      this.secondaryTree.addTreeSelectionListener(controller);
    }

    mainTree.setToolTipText("");
    // The main tree uses the look-and-feel's expand and collapse icons, while favourites and
    // folders use one fixed icon for both states.
    mainTree.setCellRenderer(new ContractTreeCellRenderer(UIManager.getIcon("Tree.expandedIcon"), UIManager
        .getIcon("Tree.collapsedIcon")));

    this.primaryTree.setToolTipText("");
    this.primaryTree.setCellRenderer(new ContractTreeCellRenderer(favoritesIcon, favoritesIcon));

    // Settings must be non-null from here on, because the filter panel, history panel,
    // restoreBounds and both settings writers dereference them.
    if (this.settings == null) {
      DictionarySelectorSettings defaultSettings = new DictionarySelectorSettings();

      defaultSettings.setModuleName("Dictionary Selector");

      this.settings = defaultSettings;
    }

    JTree primaryTree = this.primaryTree;
    JTree mainTreeView = mainTree;
    JTree secondaryTree = this.secondaryTree;

    // Favourites sit at the top, UDI folders below them, and the main tree fills the rest. All
    // three sit in one scroll pane, so they scroll together.
    JPanel treesPanel = new JPanel(new BorderLayout());
    JPanel mainPanel = new JPanel(new BorderLayout());

    mainPanel.add(mainTreeView);

    JPanel primaryPanel = new JPanel(new BorderLayout());

    primaryPanel.add(primaryTree, BorderLayout.NORTH);

    if (secondaryTree != null)
      primaryPanel.add(secondaryTree, BorderLayout.CENTER);

    treesPanel.add(primaryPanel, BorderLayout.NORTH);
    treesPanel.add(mainPanel, BorderLayout.CENTER);

    JScrollPane treeScroll = new JScrollPane(treesPanel);

    this.statusField = new JTextField();
    this.statusField.setEditable(false);
    this.statusField.setName("DictionarySelectorContractSelectorPanelBottomTextfield");

    this.bottomPanel = new JPanel();
    this.bottomPanel.setLayout(new BorderLayout(0, 0));
    this.bottomPanel.add(this.statusField);

    this.viewOptionsPanel = new JPanel();
    FlowLayout flowLayout = (FlowLayout) viewOptionsPanel.getLayout();

    flowLayout.setVgap(0);
    flowLayout.setHgap(0);

    this.bottomPanel.add(viewOptionsPanel, java.awt.BorderLayout.EAST);
    this.showLegsBox = new JCheckBox("Show Legs");

    this.showLegsBox.addActionListener(new RefreshActionListener(this));
    this.viewOptionsPanel.add(this.showLegsBox);

    this.closeOnSelectBox = new JCheckBox("Close on select");

    this.viewOptionsPanel.add(this.closeOnSelectBox);

    // Built after the settings fallback, so isFilterVisible never runs on null settings.
    this.filterPanel = new ExchangeFilterPanel(this, this.settings.isFilterVisible());

    JPanel buttonPanel = new JPanel(new GridBagLayout());
    // The display name doubles as the action command, which is how the controller tells this
    // button's events apart.
    String reloadLabel = SelectorAction.RELOAD.getDisplayName();

    this.reloadButton = new JButton(reloadLabel);

    this.reloadButton.setActionCommand(reloadLabel);
    this.reloadButton.setToolTipText(reloadLabel);
    this.reloadButton.addActionListener(controller);
    this.viewLabel = new JLabel("View:");

    this.viewComboBox = new JComboBox();
    this.viewComboBox.setName("VIEW_CB_DIC_SELECTOR");
    this.viewComboBox.setRenderer(new ActionListCellRenderer());
    this.viewComboBox.addItemListener(controller);

    // A fixed 130x20 size keeps the combo from collapsing in the GridBag row when space is short.
    Dimension comboSize = new Dimension(130, 20);

    this.viewComboBox.setMinimumSize(comboSize);
    this.viewComboBox.setPreferredSize(comboSize);
    // The reload button alone has horizontal weight 1.0, so it absorbs the row's spare width and
    // pushes the label and combo to the right edge.
    buttonPanel.add(this.reloadButton,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 2, 2, 0), 0, 0));
    buttonPanel.add(this.viewLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

    buttonPanel.add(this.viewComboBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
    JPanel buttonRow = buttonPanel;

    // An empty list is only the initial occupant of the detail slot; showDetailFor swaps in each
    // node's own view.
    this.detailComponent = new JScrollPane(new JList());
    this.contentSplitPane = new JSplitPane();
    this.contentSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // A resize weight of 1.0 gives all extra height to the top detail component, while the preview
    // panel below keeps its size.
    this.contentSplitPane.setResizeWeight(1.0D);
    this.previewPanel = StrategyTablePanel.createDefault();
    this.contentSplitPane.setLeftComponent(this.detailComponent);
    this.contentSplitPane.setRightComponent(this.previewPanel);
    this.contentSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerPositionListener(
        this));
    // showDetailFor swaps the left (top) component of this split pane, so the alias must point at
    // the same pane that holds the preview.
    this.splitPane = this.contentSplitPane;

    JPanel contentPanel = new JPanel(new GridBagLayout());

    // Column layout: filters in row 0, trees in row 1 (the only row with vertical weight, so it
    // takes the spare height), and buttons in row 2.
    contentPanel.add(this.filterPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

    contentPanel.add(treeScroll,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
            0, 0, 0), 0, 0));

    contentPanel.add(buttonRow,
        new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

    this.searchPanel = new JPanel(new BorderLayout());

    // Browsing controls go on the left and the detail/preview split on the right, with the status
    // bar underneath.
    this.searchPanel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, contentPanel, this.splitPane),
        BorderLayout.CENTER);

    this.searchPanel.add(this.bottomPanel, BorderLayout.SOUTH);

    // Uses the settings font, which is only safe after the null-settings fallback above.
    this.historyPanel = new ContractListPanel(this, this.settings.getFont());
    this.tabbedPane = new JTabbedPane();

    this.tabbedPane.add("Search", this.searchPanel);

    this.tabbedPane.add("History", this.historyPanel);

    this.setLayout(new BorderLayout());
    this.add(this.tabbedPane, BorderLayout.CENTER);

    // tree events
    mainTree.addTreeWillExpandListener(controller);
    mainTree.addMouseListener(controller);
    mainTree.addTreeSelectionListener(controller);
    this.primaryTree.addTreeWillExpandListener(controller);
    this.primaryTree.addMouseListener(controller);
    this.primaryTree.addTreeSelectionListener(controller);
    this.primaryTree.addKeyListener(new TreeDeleteKeyListener(this));

  }

  /**
   * Replaces the detail view with the node's own view. The tree is picked by the type of the
   * node's root, as in treeFor. If that tree has a selection, only its last selected node may
   * change the view, and the preview panel is then hidden. If the tree has no selection, any node
   * may change it, which is how applyDictionary shows the root views: after its calls on each
   * root, the last root's view is the one left shown. A null view leaves the top slot empty.
   */
  final void showDetailFor(ContractTreeNode node) {
    JComponent component = node.getView();
    TreePath selectionPath;
    // favourite subtree
    if (node.getRoot() instanceof FavouritesNode) {
      selectionPath = this.primaryTree.getSelectionPath();
    } else {
      // uid folders
      if (node.getRoot() instanceof UdiFolderProvider) {
        selectionPath = this.secondaryTree.getSelectionPath();
      } else {
        // else mainTree
        selectionPath = this.mainTree.getSelectionPath();
      }
    }
    // only the selected node may change the detail view
    if (selectionPath != null) {
      ContractTreeNode treeNode = (ContractTreeNode) selectionPath.getLastPathComponent();

      if (treeNode != node) {
        return;
      }

      this.previewPanel.setVisible(false);
    }

    // Nothing is swapped when the node's view is already shown, so repeated selection of the same
    // node does not rebuild the pane.
    if ((this.splitPane != null) && (this.detailComponent != component)) {
      // The pane is hidden while its top component is replaced and then shown and repainted, so
      // the swap is laid out once.
      this.splitPane.setVisible(false);

      if (this.detailComponent != null) {
        this.splitPane.setLeftComponent(null);
      }

      if (component != null) {
        this.splitPane.setLeftComponent(component);
      }

      this.splitPane.setVisible(true);
      this.splitPane.repaint();
      this.detailComponent = component;

      // Views that accept a target get a DetailsRefresher tied to this panel each time they are
      // swapped in.
      if ((this.detailComponent instanceof ContractTarget)) {
        ((ContractTarget) this.detailComponent).setTarget(new DetailsRefresher(this));
      }
    }
  }

  public static boolean isPrimaryNode(ContractTreeNode node) {
    return node.getRoot() instanceof FavouritesNode;
  }

  /**
   * Builds a new popup menu for one node. The folder and favourites flags both enable and show
   * their items, so a false flag hides the item. The collapse and expand flags only disable their
   * items, which stay visible. Collapse-all and reload are always active. Each menu gets its own
   * TreeController.
   */
  public final JPopupMenu buildContextMenu(ContractTreeNode node, boolean enableCollapsePopup,
      boolean enableExpandPopup, boolean addFavoritesPopup, boolean deleteFavoritePopup, boolean enableCreateFolder,
      boolean enableFolderEdit) {
    JPopupMenu treePopupMenu = new JPopupMenu();
    TreeController controller = new TreeController(this);
    String label = SelectorAction.CREATE_FOLDER.getDisplayName();
    String actionId = node.getRoot().toString();
    JMenuItem createFolder = new JMenuItem(label, SelectorAction.CREATE_FOLDER.getPopupIcon());

    // Create-folder, collapse, expand and reload commands append the root's text to the display
    // name with no separator, so the controller can tell which tree they target. For example,
    // label "L" and root "R" give "LR". The remove, rename and favourites commands carry only the
    // label.
    createFolder.setActionCommand(new StringBuilder().append(label).append(actionId).toString());
    createFolder.addActionListener(controller);
    createFolder.setEnabled(enableCreateFolder);
    createFolder.setVisible(enableCreateFolder);
    treePopupMenu.add(createFolder);
    label = SelectorAction.REMOVE_FOLDER.getDisplayName();

    JMenuItem removeFolder = new JMenuItem(label, SelectorAction.REMOVE_FOLDER.getPopupIcon());

    removeFolder.setActionCommand(label);
    removeFolder.addActionListener(controller);
    removeFolder.setEnabled(enableFolderEdit);
    removeFolder.setVisible(enableFolderEdit);
    treePopupMenu.add(removeFolder);
    label = SelectorAction.RENAME_FOLDER.getDisplayName();

    JMenuItem rename = new JMenuItem(label, SelectorAction.RENAME_FOLDER.getPopupIcon());

    rename.setActionCommand(label);
    rename.addActionListener(controller);
    rename.setEnabled(enableFolderEdit);
    rename.setVisible(enableFolderEdit);
    treePopupMenu.add(rename);
    label = SelectorAction.ADD_TO_FAVOURITES.getDisplayName();

    JMenuItem addFavorites = new JMenuItem(label, SelectorAction.ADD_TO_FAVOURITES.getPopupIcon());

    addFavorites.setActionCommand(label);
    addFavorites.addActionListener(controller);
    addFavorites.setEnabled(addFavoritesPopup);
    addFavorites.setVisible(addFavoritesPopup);
    treePopupMenu.add(addFavorites);
    label = SelectorAction.DELETE_FROM_FAVOURITES.getDisplayName();

    JMenuItem deleteFavorites = new JMenuItem(label, SelectorAction.DELETE_FROM_FAVOURITES.getPopupIcon());

    deleteFavorites.setActionCommand(label);
    deleteFavorites.addActionListener(controller);
    deleteFavorites.setEnabled(deleteFavoritePopup);
    deleteFavorites.setVisible(deleteFavoritePopup);
    treePopupMenu.add(deleteFavorites);

    label = SelectorAction.COLLAPSE_ALL.getDisplayName();
    actionId = node.getRoot().toString();

    JMenuItem collapseAll = new JMenuItem(label, SelectorAction.COLLAPSE_ALL.getPopupIcon());

    collapseAll.setActionCommand(new StringBuilder().append(label).append(actionId).toString());
    collapseAll.addActionListener(controller);
    treePopupMenu.add(collapseAll);

    label = SelectorAction.COLLAPSE.getDisplayName();
    actionId = node.getRoot().toString();

    JMenuItem collapse = new JMenuItem(label, SelectorAction.COLLAPSE.getPopupIcon());

    collapse.setActionCommand(new StringBuilder().append(label).append(actionId).toString());
    collapse.addActionListener(controller);
    collapse.setEnabled(enableCollapsePopup);
    treePopupMenu.add(collapse);

    label = SelectorAction.EXPAND_ALL.getDisplayName();
    actionId = node.getRoot().toString();

    JMenuItem expandAll = new JMenuItem(label, SelectorAction.EXPAND_ALL.getPopupIcon());

    expandAll.setActionCommand(new StringBuilder().append(label).append(actionId).toString());
    expandAll.addActionListener(controller);
    expandAll.setEnabled(enableExpandPopup);
    treePopupMenu.add(expandAll);

    treePopupMenu.addSeparator();

    label = SelectorAction.RELOAD.getDisplayName();
    actionId = node.getRoot().toString();

    JMenuItem reloadTree = new JMenuItem(label, SelectorAction.RELOAD.getPopupIcon());

    reloadTree.setActionCommand(new StringBuilder().append(label).append(actionId).toString());
    reloadTree.addActionListener(controller);
    treePopupMenu.add(reloadTree);

    treePopupMenu.addSeparator();

    // The last entry comes from the filter panel and clears all of its filters.
    treePopupMenu.add(this.filterPanel.createClearAllMenuItem());

    return treePopupMenu;
  }

  /**
   * Uses the same root-type dispatch as treeFor. It returns null before any dictionary is applied,
   * and for folder nodes when the dictionary has no history root.
   */
  final FilterTreeModel modelFor(ContractTreeNode node) {
    if (node.getRoot() instanceof FavouritesNode)
      return primaryTreeModel;

    if (node.getRoot() instanceof UdiFolderProvider)
      return secondaryTreeModel;

    return defaultTreeModel;
  }

  /**
   * Recursive expansion. Leaves stop the recursion. A node whose children were never requested is
   * flagged, given a placeholder child at the end so it still shows as expandable, and loaded by a
   * SelectNodeTask. A node already flagged is expanded, and the call recurses only into the
   * children present at that moment.
   */
  protected final void expandNode(ContractTreeNode node) {
    FilterTreeModel model = modelFor(node);
    JTree tree = treeFor(node);

    if (node.isLeaf())
      return;

    if (!node.isSelected()) {
      node.setSelected(true);
      model.insertNodeInto(new PlaceholderNode(), node, node.getChildCount());
      new SelectNodeTask(this, node).start();
    } else {
      tree.expandPath(new TreePath(node.getPath()));

      for (int i = 0; i < node.getChildCount(); i++)
        expandNode((ContractTreeNode) node.getChildAt(i));
    }
  }

  /**
   * Follows the same two-step pattern as expandNode for a single node. An unflagged root starts a
   * RefreshNodeTask carrying the leg. A flagged root is expanded, told to select the leg, and
   * revealed at once. A null root is ignored.
   */
  public final void selectInstrument(ContractTreeNode root, Contract leg) {
    if (root == null)
      return;
    FilterTreeModel model = modelFor(root);
    JTree tree = treeFor(root);

    if (!root.isSelected()) {
      root.setSelected(true);
      model.insertNodeInto(new PlaceholderNode(), root, root.getChildCount());
      new RefreshNodeTask(this, root, leg, root).start();
    } else {
      tree.expandPath(new TreePath(root.getPath()));
      root.select(leg);
      revealInstrumentNode(root, leg, root);
    }
  }

  /**
   * Acts only when an instrument is given and the node is a leaf. It selects and scrolls to the
   * path of root, not of node, and queues the view refresh behind pending events so the selection
   * change is processed first.
   */
  final void revealInstrumentNode(ContractTreeNode root, Contract selectedInst, ContractTreeNode node) {
    if ((selectedInst != null) && (node.isLeaf())) {
      TreePath path = new TreePath(root.getPath());

      JTree tree = this.treeFor(root);
      tree.setSelectionPath(path);
      tree.scrollPathToVisible(path);

      // refresh the view on the event thread
      SwingUtilities.invokeLater(new ViewRefreshTask(this, root, selectedInst));
    }
  }

  final JTree treeFor(ContractTreeNode root) {
    if (root.getRoot() instanceof FavouritesNode)
      return primaryTree;

    if (root.getRoot() instanceof UdiFolderProvider)
      return this.secondaryTree;

    return mainTree;
  }

  /**
   * Returns the position of inst in the set's iteration order, or -1 if it is absent. With a
   * sorted set this is its rank: in {A, B, C}, B gives 1.
   */
  private static int indexOfInstrument(Set wsDeskItems, SLCInstrumentInfo inst) {
    int index = 0;

    for (Iterator iterator = wsDeskItems.iterator(); iterator.hasNext();) {
      SLCInstrumentInfo updInst = (SLCInstrumentInfo) iterator.next();

      if (Values.equalsNullSafe(updInst, inst)) {
        return index;
      }

      index++;
    }

    return -1;
  }

  /**
   * The tree is rebuilt before the static data is reloaded: the cached static data is dropped, so
   * the next reads fetch it again. A failed reload is only logged.
   */
  public final void refreshTree(JTree tree, FilterTreeModel model) {
    rebuildTree(tree, model);

    try {
      // Runs after the rebuild has started, so any loading the rebuild triggers may still read
      // cached data.
      StaticDataProviderHolder.getInstance().clearCache();
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Despite the name, this refreshes only the secondary (folder) tree, and only once both that
   * tree and its model exist.
   */
  public final void refreshFavourites() {
    if (this.secondaryTree != null && this.secondaryTreeModel != null)
      refreshTree(this.secondaryTree, this.secondaryTreeModel);
  }

  /**
   * Empties the tree's root and triggers a fresh expansion. For the favourites model, the current
   * favourite set is pushed into settings first so it survives the reload.
   */
  public final void rebuildTree(JTree tree, FilterTreeModel model) {
    if (Values.equalsNullSafe(model, primaryTreeModel))
      this.settings.setFavouriteContracts(favouriteContracts);

    // The reload button is disabled here, and this method does not enable it again.
    this.reloadButton.setEnabled(false);
    model.clearFilters();

    ContractTreeNode root = (ContractTreeNode) model.getRoot();

    // Always removes child 0 through the model until none remain, so listeners are notified of
    // each removal.
    while (root.getChildCount() > 0)
      model.removeNodeFromParent((DefaultMutableTreeNode) root.getChildAt(0));

    this.filterPanel.search();
    // Clearing the flag matters: loadChildren, expandNode and selectInstrument only start a load
    // for an unflagged node, so without it the root would never reload.
    root.setSelected(false);

    try {
      tree.fireTreeWillExpand(new TreePath(root.getPath()));
    } catch (ExpandVetoException e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Works on the tree's last selected node, marks it loaded and starts a NodeLoadTask. Without a
   * selection it shows a warning dialog with no parent window.
   */
  public final void expandSelectedMaturity(JTree tree) {
    ContractTreeNode treeNode = (ContractTreeNode) tree.getLastSelectedPathComponent();

    if (treeNode != null) {
      treeNode.markLoaded(true);
      new NodeLoadTask(this, treeNode).start();
    } else {
      JOptionPane.showMessageDialog(null, "No Maturity Selected", "Error", JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Highlights a filter field in yellow while it holds text; it turns white for empty or null
   * text.
   */
  public static void markFieldBackground(JTextField field) {
    String text = field.getText();

    if ((text != null) && (text.length() > 0)) {
      field.setBackground(Color.YELLOW);
    } else {
      field.setBackground(Color.WHITE);
    }
  }

  /**
   * Subscribes the detail view to the current dictionary with the current view's action, but only
   * when the view is a ContractTarget and both a dictionary and a view are set. The instanceof
   * test also rejects null. The listener registered through onChange is then refreshed, but only
   * when "Close on select" is ticked.
   */
  public final void commitSelection() {
    if ((this.detailComponent != null) && (this.detailComponent instanceof ContractTarget)
        && (this.currentDictionary != null) && (this.currentSelector != null)) {
      this.currentDictionary.subscribe((ContractTarget) this.detailComponent, this.currentSelector.getAction());
    }

    if ((this.changeListener != null) && (this.closeOnSelectBox.isSelected())) {
      this.changeListener.refresh();
    }
  }

  /**
   * The selector currently shown builds the child nodes.
   */
  public final ContractProviderFactory getProviderFactory() {
    // Returns null when no dictionary is applied, and fails with ClassCastException if the current
    // dictionary is not a ContractProviderFactory.
    return (ContractProviderFactory) this.currentDictionary;
  }

  /**
   * The dictionary data the tree nodes are built from, read from the static data service.
   */
  public final StaticData getStaticData() {
    // The service is captured when this method runs, so each returned adapter keeps using that
    // service even if clientContext changes later. Each call creates a new adapter.
    final StaticDataService service = this.clientContext;
    return new StaticData() {
      @Override
      public ExchangeInfo[] getExchanges() {
        return service.getExchanges();
      }

      @Override
      public SLCInstrumentInfo[] getInstrumentsFor(ObvevexExchange exchange) {
        return service.getInstrumentsForExchange(exchange);
      }

      @Override
      public MarketLicsym[] getMarketLicsyms(ObvevexExchange exchange, String instrumentCode) {
        return service.getGLMarkets(exchange, instrumentCode);
      }

      @Override
      public TradeType[] getTradeTypes(ObvevexExchange exchange, String instrumentCode) {
        return service.getGLStrategyTypes(exchange, instrumentCode);
      }

      @Override
      public String[] getMaturities(ObvevexExchange exchange, String instrumentCode, TradeType tradeType) {
        // getMaturities maps to the service's front-leg maturities, while getMaturityCodes below
        // maps to the service's own getMaturities.
        return service.getGLFrontLegMaturities(exchange, instrumentCode, tradeType);
      }

      @Override
      public String[] getMaturityCodes(SLCInstrumentInfo instrument, MarketLicsym[] licsyms) {
        return service.getMaturities(instrument, licsyms);
      }
    };
  }

  /**
   * The dictionary data of the tree: exchanges, their instruments, the markets and strategy
   * types of an instrument, and its maturities.
   */
  public interface StaticData {

    ExchangeInfo[] getExchanges();

    SLCInstrumentInfo[] getInstrumentsFor(ObvevexExchange exchange) throws SQLException, RemoteException;

    MarketLicsym[] getMarketLicsyms(ObvevexExchange exchange, String instrumentCode) throws SQLException, RemoteException;

    TradeType[] getTradeTypes(ObvevexExchange exchange, String instrumentCode) throws SQLException, RemoteException;

    /**
     * Front-leg maturities of the instrument's strategies of the given type.
     */
    String[] getMaturities(ObvevexExchange exchange, String instrumentCode, TradeType tradeType) throws SQLException, RemoteException;

    /**
     * Maturities of the instrument in the given markets.
     */
    String[] getMaturityCodes(SLCInstrumentInfo instrument, MarketLicsym[] licsyms);
  }

  public final StaticDataService getClientContext() {
    return this.clientContext;
  }

  public final void setSelectedTree(JTree tree) {
    this.selectedTree = tree;
  }

  public final JTree getSelectedTree() {
    return this.selectedTree;
  }

  /**
   * Applies the stored window bounds. Stored values that all equal zero mean nothing was saved,
   * and give (0, 0, 600, 500).
   */
  protected final void restoreBounds(Container frame) {
    int x = this.settings.getX();
    int y = this.settings.getY();
    int width = this.settings.getWidth();
    int height = this.settings.getHeight();

    if (x + y + width + height != 0)
      frame.setBounds(x, y, width, height);
    else
      frame.setBounds(0, 0, defaultSize.width, defaultSize.height);
  }

  /**
   * Writes the font and history depth in every case. Window geometry, visibility and options are
   * written only when a window is set; the show-legs flag is stored inverted. A JFrame window is
   * then disposed and unregistered under the current user's name, so this is a closing step.
   * Favourites are not written here.
   */
  public final void saveSettings() {
    this.settings.setFont(getFont());

    if (this.window != null) {
      this.settings.setWidth(this.window.getWidth());
      this.settings.setHeight(this.window.getHeight());
      this.settings.setX(this.window.getX());
      this.settings.setY(this.window.getY());
      this.settings.setVisibleOnStartup(this.window.isVisible());
      this.settings.setFilterVisible(this.filterPanel.isVisible());
      this.settings.setCloseOnSelect(this.closeOnSelectBox.isSelected());
      this.settings.setNoShowLegs(!this.showLegsBox.isSelected());
      this.settings.setDividerLocation(this.dividerLocation);

      if ((this.window instanceof JFrame)) {
        JFrame frame = (JFrame) this.window;
        frame.dispose();
        this.windowPlacer.unregisterPanel(ContextHolder.getContext().getUserName(), frame);
      }
    }

    this.settings.setHistoryDepth(this.historyDepth);
  }

  /**
   * Does the same as saveSettings without disposing the window, and additionally stores the
   * favourites. It returns the panel's own settings object, so later changes to that object affect
   * the panel too.
   */
  public final Settings buildSettings() {
    this.settings.setFont(getFont());

    if (this.window != null) {
      this.settings.setWidth(this.window.getWidth());
      this.settings.setHeight(this.window.getHeight());
      this.settings.setX(this.window.getX());
      this.settings.setY(this.window.getY());
      this.settings.setVisibleOnStartup(this.window.isVisible());
      this.settings.setFilterVisible(this.filterPanel.isVisible());
      this.settings.setCloseOnSelect(this.closeOnSelectBox.isSelected());
      this.settings.setNoShowLegs(!this.showLegsBox.isSelected());
      this.settings.setDividerLocation(this.dividerLocation);
    }

    this.settings.setHistoryDepth(this.historyDepth);
    this.settings.setFavouriteContracts(this.favouriteContracts);

    return this.settings;
  }

  public final SLCInstrumentInfo[] findInstruments(String str) {
    return this.filterPanel.searchInstruments(str);
  }

  /**
   * Ignores a null metrics object or font. The update itself is queued on the event thread.
   */
  public final void applyFont(FixedLeadingMetrics fcm) {
    if ((fcm == null) || (fcm.getFont() == null)) {
      return;
    }

    SwingUtilities.invokeLater(new TreeFontUpdater(this, fcm));
  }

  public final ContractProviderFactory getDictionaryModel() {
    return (ContractProviderFactory) this.currentDictionary;
  }

  public final DictionarySelectorSettings getSettings() {
    return this.settings;
  }

  protected static String getPreferencesTitle() {
    return "Dictionary Selector Preferences";
  }

  public final void setHistoryDepth(int historyDepth) {
    this.historyDepth = historyDepth;
  }

  public final int getHistoryDepth() {
    return this.historyDepth;
  }

  public final InstrumentSource getDictionary() {
    return this.currentDictionary;
  }

  /**
   * The combo selection is read before getOrCreateSelector replaces the combo model, because a new
   * DefaultComboBoxModel starts with its first item selected. The saved item is then restored
   * later on the event thread.
   */
  protected final void selectDictionary(String dictionaryName, ContractAction filter) {
    InstrumentSource dictionary = findDictionary(dictionaryName);
    Object selection = this.viewComboBox.getSelectedItem();

    getOrCreateSelector(dictionary, filter);

    refreshSelection(selection);
  }

  private void refreshSelection(Object selection) {
    SwingUtilities.invokeLater(new SelectedItemUpdater(this, selection));
  }

  /**
   * Removes the filter's entry by identity, rebuilds the shared model, and selects the first
   * remaining entry in both combos. When no entries remain, the combos are left empty.
   */
  protected final void removeSelector(ContractAction filter) {
    this.selectorByFilter.remove(filter);

    refreshSelectorCombo();

    if (this.viewComboBox.getItemCount() > 0) {
      this.viewComboBox.setSelectedIndex(0);
      this.historyPanel.getViewCombo().setSelectedIndex(0);
    }
  }

  /**
   * Looks the name up in the cache. Only the name "Dictionary Selector" creates a new dictionary;
   * any other unknown name yields null and is not cached. A null name throws, since Hashtable
   * rejects null keys.
   */
  private InstrumentSource findDictionary(String dictionaryName) {
    InstrumentSource dictionary = (InstrumentSource) dictionaries.get(dictionaryName);

    if (dictionary == null)
      dictionary = "Dictionary Selector".equals(dictionaryName) ? new DictionarySelector(this) : null;

    if (dictionary != null)
      dictionaries.put(dictionaryName, dictionary);

    return dictionary;
  }

  /**
   * Returns the existing entry for this filter object if there is one, keeping the dictionary it
   * was first created with; otherwise it creates and stores a new entry. The combo model is
   * rebuilt either way.
   */
  private ActionEntry getOrCreateSelector(InstrumentSource dictionary, ContractAction filter) {
    ActionEntry selector = (ActionEntry) this.selectorByFilter.get(filter);

    if (selector == null) {
      selector = new ActionEntry(filter, dictionary);
      this.selectorByFilter.put(filter, selector);
    }

    refreshSelectorCombo();

    return selector;
  }

  /**
   * Copies all entries into an array, sorts it (ActionEntry must be Comparable, or Arrays.sort
   * throws), and gives one model to both combos. Because the selected item lives in the model, the
   * two combos always show the same selection.
   */
  private void refreshSelectorCombo() {
    Collection selectorValues = this.selectorByFilter.values();
    List selectorList = new Vector(selectorValues.size());

    for (Iterator iterator = selectorValues.iterator(); iterator.hasNext();) {
      Object value = iterator.next();

      selectorList.add(value);
    }

    ActionEntry[] allActions = (ActionEntry[]) selectorList.toArray(new ActionEntry[selectorList.size()]);

    Arrays.sort(allActions);

    DefaultComboBoxModel viewsModel = new DefaultComboBoxModel(allActions);

    this.viewComboBox.setModel(viewsModel);
    this.historyPanel.getViewCombo().setModel(viewsModel);
  }

  /**
   * A null filter keeps the previous current view. The view controls are shown only when the
   * dictionary is found. applyDictionary is called even when it is not found, and then does
   * nothing.
   */
  protected final void showDictionary(String dictionaryName, ContractAction filter) {
    InstrumentSource dictionary = findDictionary(dictionaryName);

    if (dictionary != null) // filter current selected
    {
      if (filter != null) // if filter was set, we can select current item
      {
        this.currentSelector = getOrCreateSelector(dictionary, filter);
      }

      this.viewLabel.setVisible(true);
      this.viewComboBox.setVisible(true);
      this.historyPanel.setViewVisible(true);

      if (this.currentSelector != null) // update if not null
      {
        refreshSelection(this.currentSelector);
      }
    }

    applyDictionary(dictionary);
  }

  /**
   * Does nothing for a null dictionary or for the one already shown; a different dictionary fully
   * replaces the tree models. The secondary model exists only when the dictionary has a history
   * root.
   */
  private void applyDictionary(InstrumentSource dictionary) {
    if ((dictionary == null) || ((this.currentDictionary != null) && (this.currentDictionary == dictionary))) {
      // nothing to change
    } else {
      ContractTreeNode defaultRoot = dictionary.getInstruments();
      ContractTreeNode favouritesRoot = dictionary.getSelection();
      ContractTreeNode historyRoot = dictionary.getHistory();
      this.defaultTreeModel = new FilterTreeModel(defaultRoot);
      this.primaryTreeModel = new FilterTreeModel(favouritesRoot);
      this.secondaryTreeModel = (historyRoot != null ? new FilterTreeModel(historyRoot) : null);
      this.mainTree.setModel(this.defaultTreeModel);
      this.primaryTree.setModel(this.primaryTreeModel);

      if (this.secondaryTree != null) {
        this.secondaryTree.setModel(this.secondaryTreeModel);
      }

      this.currentDictionary = dictionary;

      // Options are reloaded from settings on every dictionary switch, which overwrites unsaved
      // changes to the check boxes, the divider position and the history depth.
      Font font = this.settings.getFont();

      if (font != null)
        applyFont(new FixedLeadingMetrics(font));
      this.historyDepth = this.settings.getHistoryDepth();
      this.closeOnSelectBox.setSelected(this.settings.isCloseOnSelect());
      this.showLegsBox.setSelected(!this.settings.isNoShowLegs());
      this.dividerLocation = this.settings.getDividerLocation();

      Container window = WindowUtils.getTopLevelParent(this);

      if ((this.window instanceof JFrame)) {
        ((JFrame) window).setTitle(this.currentDictionary.getName());
      }

      // Filters are cleared because they were set up against the previous dictionary's models.
      this.filterPanel.clearAllFilters();

      // Expansion events go to all roots only while the main root is still unflagged, so a
      // dictionary whose trees were already loaded is not reloaded when shown again.
      if (!defaultRoot.isSelected()) {
        try {
          this.mainTree.fireTreeWillExpand(new TreePath((ContractTreeNode) this.defaultTreeModel.getRoot()));

          this.primaryTree.fireTreeWillExpand(new TreePath(this.primaryTreeModel.getRoot()));

          if (this.secondaryTree != null) {
            this.secondaryTree.fireTreeWillExpand(new TreePath((ContractTreeNode) this.secondaryTreeModel.getRoot()));
          }
        } catch (ExpandVetoException e) {
          logger.error(e.getMessage(), e);
        }
      }

      showDetailFor((ContractTreeNode) this.defaultTreeModel.getRoot());
      showDetailFor((ContractTreeNode) this.primaryTreeModel.getRoot());

      if (this.secondaryTree != null) {
        showDetailFor((ContractTreeNode) this.secondaryTreeModel.getRoot());
      }

      // The History tab is refilled from the new dictionary's orders.
      this.historyPanel.setContracts(this.currentDictionary.getOrders());
    }
  }

  /**
   * An empty array, or a missing dictionary or view, is ignored. The updates are applied with the
   * current view's action.
   */
  public final void addInstruments(Contract[] updates) {
    if ((updates.length > 0) && (this.currentDictionary != null) && (this.currentSelector != null)) {
      this.currentDictionary.applyUpdates(updates, this.currentSelector.getAction());
    }
  }

  /**
   * Switches to the Search tab (index 0) and asks the main root to select the leg. Any loading
   * needed is left to the node.
   */
  public final void expandToInstrument(Contract leg) {
    this.tabbedPane.setSelectedIndex(0);

    ContractTreeNode treeNode = (ContractTreeNode) this.mainTree.getModel().getRoot();

    treeNode.select(leg);
  }

  public final void loadHistory(List orders, AbstractDictionarySelector dictionary) {
    this.historyPanel.loadItems(orders, dictionary);
  }

  /**
   * Only SELECTED events are handled, since a combo change also fires DESELECTED for the old item.
   * If no dictionary is cached under the entry's name, applyDictionary gets null and changes
   * nothing, although the current view still switches.
   */
  public final void onViewChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      this.currentSelector = (ActionEntry) e.getItem();
      applyDictionary((InstrumentSource) this.dictionaries.get(this.currentSelector.getInfo().getName()));
    }
  }

  public final JTree getMainTree() {
    return this.mainTree;
  }

  public final JTree getPrimaryTree() {
    return this.primaryTree;
  }

  public final FilterTreeModel getDefaultTreeModel() {
    return this.defaultTreeModel;
  }

  public final FilterTreeModel getPrimaryTreeModel() {
    return this.primaryTreeModel;
  }

  /**
   * Keeps a single listener, replacing any earlier one; commitSelection refreshes it.
   */
  @Override
  public final void onChange(Refreshable2 listener) {
    this.changeListener = listener;
  }

  public final FontChooser getSelectionFilter() {
    return this.selectionFilter;
  }

  public final void setSelectionFilter(FontChooser selectionFilter) {
    this.selectionFilter = selectionFilter;
  }

  public final JTextField getStatusField() {
    return this.statusField;
  }

  public final JTree getSecondaryTree() {
    return this.secondaryTree;
  }

  public final FilterTreeModel getSecondaryTreeModel() {
    return this.secondaryTreeModel;
  }

  public final boolean isUdiFoldersAvailable() {
    return this.udiFoldersAvailable;
  }

  /**
   * The glue pushes the Preferences menu to the right end of the bar. Its item sends the command
   * "Preferences" to the controller.
   */
  void installMenuBar(JFrame frame, TreeController controller) {
    JMenuBar menuBar = new JMenuBar();
    JMenu preferencesMenu = new JMenu("Preferences");

    menuBar.add(Box.createGlue());
    menuBar.add(preferencesMenu);

    JMenuItem viewSettings = new JMenuItem("View Settings");

    viewSettings.setActionCommand("Preferences");
    viewSettings.addActionListener(controller);
    preferencesMenu.add(viewSettings);
    frame.setJMenuBar(menuBar);
  }

  // builds "parent / ... / node" up to the favourites root
  String buildNodePath(ContractTreeNode node) {
    StringBuilder builder = new StringBuilder();

    // For a node outside the favourites tree, the walk goes all the way to the top, so the main
    // root's text is included. Each user object must be non-null.
    builder.append(node.getUserObject().toString());

    // Walks upward, stopping only at the favourites root, which is left out. A leaf under two
    // folders gives "Folder / Sub / Leaf".
    for (ContractTreeNode parent = (ContractTreeNode) node.getParent(); parent != null
        && !(parent instanceof FavouritesNode); parent = (ContractTreeNode) parent
        .getParent()) {
      builder.insert(0, " / ");
      builder.insert(0, parent.getUserObject().toString());
    }

    return builder.toString();
  }

  /**
   * The node must be a direct child of the favourites root; otherwise getIndex returns -1 and
   * getChildAt throws. It is removed through the model so the tree updates, and its instrument
   * then leaves the favourite set.
   */
  void removeFavourite(ContractTreeNode node) {
    int index = ((ContractTreeNode) this.primaryTreeModel.getRoot()).getIndex(node);
    ContractSpec item = (ContractSpec) node.getUserObject();
    DefaultMutableTreeNode child = (DefaultMutableTreeNode) ((ContractTreeNode) this.primaryTreeModel.getRoot())
        .getChildAt(index);

    this.primaryTreeModel.removeNodeFromParent(child);
    this.favouriteContracts.remove(item.getInstrument());
  }

  void insertChild(DefaultMutableTreeNode parent, ContractTreeNode child, FilterTreeModel model) {
    // Always appends as the last child, and does so through the model so the tree is notified.
    model.insertNodeInto(child, parent, parent.getChildCount());
  }

  /**
   * Starts a load only for an unflagged node, adding the placeholder as the first child. A node
   * already flagged is left alone, so repeated calls do not start duplicate loads.
   */
  void loadChildren(ContractTreeNode node) {
    if (!node.isSelected()) {
      FilterTreeModel model = modelFor(node);

      node.setSelected(true);
      model.insertNodeInto(new PlaceholderNode(), node, 0);
      new NodeLoadTask(this, node).start();
    }
  }

  /**
   * Clears every registered tree except the given one, so at most one tree keeps a selection.
   * Passing null clears all of them.
   */
  void clearOtherSelections(JTree tree) {
    for (Object other : this.trees) {
      if (!Values.equalsNullSafe(tree, other)) {
        ((JTree) other).clearSelection();
      }
    }
  }

  void collapseAll(JTree tree, TreePath path) {
    // getExpandedDescendants returns null once the path itself is no longer expanded, which is
    // what ends the outer loop.
    Enumeration expanded = tree.getExpandedDescendants(path);

    // collapsing may leave descendants expanded, so repeat until none are left
    while (expanded != null) {
      while (expanded.hasMoreElements()) {
        tree.collapsePath((TreePath) expanded.nextElement());
      }

      expanded = tree.getExpandedDescendants(path);
    }
  }

  /**
   * Adds the node's instrument to the favourites and inserts a favourite node at its sorted
   * position. Only an instrument node (ExchangeNode2) whose instrument is not already a favourite
   * is added, so duplicates are ignored.
   */
  void addFavourite(DefaultMutableTreeNode parent, ContractTreeNode node) {
    // The set is created on first use, for the case where no settings were supplied.
    this.favouriteContracts = this.favouriteContracts == null ? new HashSet() : this.favouriteContracts;

    if (node instanceof ExchangeNode2
        && !this.favouriteContracts.contains(((ContractSpec) node.getUserObject()).getInstrument())) {
      // The index is the new instrument's rank within all favourites after it is added. For
      // example, with favourites {A, C}, adding B gives the sorted set {A, B, C} and index 1. It
      // matches the child position only when parent's children are already in that same sorted
      // order.
      SortedSet sorted = new TreeSet(SLCInstrumentInfo.getComparator());
      ContractSpec item = (ContractSpec) node.getUserObject();
      // The favourite node is built by the current dictionary, which therefore must be a
      // ContractProviderFactory.
      ExchangeNode2 favourite = ((ContractProviderFactory) this.currentDictionary).createContractProvider(item);

      this.favouriteContracts.add(item.getInstrument());
      sorted.addAll(this.favouriteContracts);

      // keep the favourites sorted by instrument
      int index = indexOfInstrument(sorted, item.getInstrument());

      this.primaryTreeModel.insertNodeInto(favourite, parent, index);
    }
  }

}
