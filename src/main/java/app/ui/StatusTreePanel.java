/*
 * Shows status reports as a tree under one fixed root and filters its nodes by colour.
 * updateStatus may be called from any thread and keys each node by id in nodesById. It updates
 * known ids in place and attaches new ids only under an already known parent. Every Swing model
 * change goes onto the event thread as one of the task classes, which run in queue order. The
 * toolbar expands or collapses all rows and switches green, yellow and red on or off. Each switch
 * reruns the filter over the whole tree and reloads the model, keeping expanded rows open.
 */
package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class StatusTreePanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = -4811396036127480487L;
    /**
     * RemoveNodeTask compares against this, so the root is never removed.
     */
    final String rootId;
    private final JTree tree;
    final StatusTreeModel model;
    private final ContractTreeNode3 rootNode;
    private final JScrollPane scrollPane;
    /**
     * Id to node for every node ever attached. It is written by updateStatus on the reporting
     * thread and read or shrunk by RemoveNodeTask on the event thread; a Hashtable synchronizes
     * each call and refuses null keys.
     */
    final Map nodesById;
    private final JPanel toolbar;
    private final JButton expandButton;
    private final JButton collapseButton;
    private final JButton greenToggle;
    private final JButton yellowToggle;
    private final JButton redToggle;
    private final ImageIcon expandIcon;
    private final ImageIcon collapseIcon;
    private final ImageIcon greenIcon;
    private final ImageIcon greenCrossedIcon;
    private final ImageIcon yellowIcon;
    private final ImageIcon yellowCrossedIcon;
    private final ImageIcon redIcon;
    private final ImageIcon redCrossedIcon;
    JFrame frame;

    /**
     * The id, name and status become the root node. preferredSize sets the panel and scroll pane
     * size and the toolbar width.
     */
    StatusTreePanel(final String id, final String name, final StatusInfo.Status status,
            final Dimension preferredSize) {
        super();
        AppUtils.requireVisibleText(id);
        AppUtils.requireVisibleText(name);
        AppUtils.requireNonNull(status);
        rootId = id;
        // create layout
        final LayoutManager boxLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
        // create toolbar
        final Insets tmargin = new Insets(0, 0, 0, 0);
        toolbar = new JPanel();
        expandIcon = UiResources.loadIcon(JButton.class, "images/expand_21px.png");
        expandButton = new JButton(expandIcon);
        expandButton.setToolTipText("Expand All");
        expandButton.setMargin(tmargin);
        expandButton.addActionListener(this);
        collapseIcon = UiResources.loadIcon(JButton.class, "images/collapse_21px.png");
        collapseButton = new JButton(collapseIcon);
        collapseButton.setToolTipText("Collapse All");
        collapseButton.setMargin(tmargin);
        collapseButton.addActionListener(this);
        greenIcon = UiResources.loadIcon(JButton.class, "images/bullet_ball_glass_green_21px.png");
        greenCrossedIcon = UiResources.loadIcon(JButton.class,
                "images/bullet_ball_glass_green_crossed_21px.png");
        // The colour toggles are plain JButtons, and a click does not change their selected flag;
        // actionPerformed flips it by hand.
        greenToggle = new JButton(greenIcon);
        greenToggle.setToolTipText("Hide green statuses");
        greenToggle.setMargin(tmargin);
        // Selected means "show this colour"; all three start selected, so every node begins shown.
        greenToggle.setSelected(true);
        greenToggle.addActionListener(this);
        yellowIcon = UiResources.loadIcon(JButton.class, "images/bullet_ball_glass_yellow_21px.png");
        yellowCrossedIcon = UiResources.loadIcon(JButton.class,
                "images/bullet_ball_glass_yellow_crossed_21px.png");
        yellowToggle = new JButton(yellowIcon);
        yellowToggle.setToolTipText("Hide yellow statuses");
        yellowToggle.setMargin(tmargin);
        yellowToggle.setSelected(true);
        yellowToggle.addActionListener(this);
        redIcon = UiResources.loadIcon(JButton.class, "images/bullet_ball_glass_red_21px.png");
        redCrossedIcon = UiResources.loadIcon(JButton.class,
                "images/bullet_ball_glass_red_crossed_21px.png");
        redToggle = new JButton(redIcon);
        redToggle.setToolTipText("Hide red statuses");
        redToggle.setMargin(tmargin);
        redToggle.setSelected(true);
        redToggle.addActionListener(this);
        // create root node
        final StatusInfo initialInfo = new StatusInfo(id, name, null, null, status, "Shutdown");
        rootNode = new ContractTreeNode3(initialInfo);
        // assign contract root tree node to tree
        model = new StatusTreeModel(rootNode);
        tree = new JTree(model);
        nodesById = new Hashtable();
        // The root is registered first, so reports naming rootId as their parent attach at the top
        // level.
        nodesById.put(rootId, rootNode);
        // set cell renderers
        final TreeCellRenderer treeCellRenderer = new PageTreeCellRenderer();
        // set selection model
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        scrollPane = new JScrollPane(tree);
        scrollPane.setPreferredSize(
                new Dimension(preferredSize.width, preferredSize.height));
        this.setPreferredSize(new Dimension(preferredSize.width, preferredSize.height));
        // show tree handles
        tree.setShowsRootHandles(true);
        // add components
        this.setLayout(boxLayout);
        toolbar.add(expandButton);
        toolbar.add(collapseButton);
        toolbar.add(greenToggle);
        toolbar.add(yellowToggle);
        toolbar.add(redToggle);
        // Preferred and maximum height 34 stop the vertical BoxLayout from stretching the toolbar;
        // the scroll pane takes the remaining height.
        toolbar.setPreferredSize(new Dimension(preferredSize.width, 34));
        toolbar.setMaximumSize(new Dimension(preferredSize.width, 34));
        this.add(toolbar);
        tree.setCellRenderer(treeCellRenderer);
        // A non-null tooltip registers the tree with the tooltip manager, so the tree asks the
        // cell renderer for a tooltip for each row.
        tree.setToolTipText("");
        tree.setRowHeight(20);
        this.add(scrollPane);
    }

    public final JFrame getFrame() {
        return frame;
    }

    /**
     * Synchronized, so two reports for the same new id cannot both miss the map and create two
     * nodes. The model changes are only queued from here.
     */
    public final synchronized void updateStatus(final StatusInfo info) {
        AppUtils.requireNonNull(info);
        // Because a Hashtable refuses null keys, a null id throws NullPointerException here, as
        // does an unknown id whose parent id is null.
        if (nodesById.containsKey(info.getId())) {
            // node already exists, update it
            final ContractTreeNode3 node = (ContractTreeNode3) nodesById.get(info.getId());
            node.updateInfo(info);
            scheduleNodeUpdate(node);
        } else {
            // node does not exist, see if the parent exists
            final ContractTreeNode3 parentNode = (ContractTreeNode3) nodesById.get(info.getParentId());
            // A report whose parent is still unknown is dropped silently; a later report for that
            // id, sent after the parent exists, creates the node.
            if (parentNode != null) {
                // parent exists, create child node
                final ContractTreeNode3 infoNode = new ContractTreeNode3(info);
                // add to parent node
                AppUtils.requireNonNull(parentNode);
                AppUtils.requireNonNull(infoNode);
                // The map entry is written now, before the insert runs. A further report for this
                // id therefore takes the update branch, and its task is queued behind the insert.
                // Queue order is insert, then parent changed, then the new node's visibility.
                SwingUtilities.invokeLater(
                        new InsertNodeTask(this, parentNode, infoNode));
                // put node in hash
                nodesById.put(info.getId(), infoNode);
                // make refresh to model
                SwingUtilities.invokeLater(
                        new NodeChangedTask(this, parentNode));
                scheduleNodeUpdate(infoNode);
            }
        }
    }

    /**
     * The frame is created and placed on the calling thread. The panel and title are added later
     * on the event thread, so the returned frame may still be empty.
     */
    public final JFrame openFrame(final String title, final Point location) {
        AppUtils.requireVisibleText(title);
        frame = new TrackedFrame();
        frame.setLocation(location);
        SwingUtilities.invokeLater(new ShowInFrameTask(this, title));
        return frame;
    }

    /**
     * Depth first: each node is expanded or collapsed only after all of its descendants.
     */
    private void setExpandedRecursive(final JTree _tree, final TreePath _path,
            final boolean __expand) {
        AppUtils.requireNonNull(_tree);
        AppUtils.requireNonNull(_path);
        final TreeNode node = (TreeNode) _path.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            final Enumeration e = node.children();
            while (e.hasMoreElements()) {
                final TreeNode n = (TreeNode) e.nextElement();
                final TreePath path = _path.pathByAddingChild(n);
                setExpandedRecursive(_tree, path, __expand);
            }
        }
        // Collapsing inner paths before their parent means nested rows reopen collapsed. Expanding
        // a path also expands its ancestors, and expanding a leaf has no effect.
        if (__expand) {
            _tree.expandPath(_path);
        } else {
            _tree.collapsePath(_path);
        }
    }

    /**
     * Expand and collapse walk the whole tree from the model root; a colour toggle flips its own
     * state and then refilters.
     */
    @Override
    public final void actionPerformed(final ActionEvent __arg0) {
        boolean filterChanged = false;
        if (__arg0.getSource() == expandButton) {
            setExpandedRecursive(tree, new TreePath(
                    (TreeNode) tree.getModel().getRoot()), true);
        } else {
            if (__arg0.getSource() == collapseButton) {
                setExpandedRecursive(tree, new TreePath(
                        (TreeNode) tree.getModel().getRoot()), false);
            } else {
                if (__arg0.getSource() == greenToggle) {
                    // The tooltip and icon come from the state before the flip: a selected, shown
                    // toggle gets the crossed icon and the Show tooltip, then becomes unselected.
                    greenToggle.setToolTipText(greenToggle.isSelected()
                            ? "Show green statuses" : "Hide green statuses");
                    greenToggle.setIcon(
                            greenToggle.isSelected() ? greenCrossedIcon : greenIcon);
                    greenToggle.setSelected(!greenToggle.isSelected());
                    filterChanged = true;
                } else {
                    if (__arg0.getSource() == yellowToggle) {
                        yellowToggle.setToolTipText(yellowToggle.isSelected()
                                ? "Show yellow statuses" : "Hide yellow statuses");
                        yellowToggle.setIcon(
                                yellowToggle.isSelected() ? yellowCrossedIcon : yellowIcon);
                        yellowToggle.setSelected(!yellowToggle.isSelected());
                        filterChanged = true;
                    } else {
                        if (__arg0.getSource() == redToggle) {
                            redToggle.setToolTipText(redToggle.isSelected()
                                    ? "Show red statuses" : "Hide red statuses");
                            redToggle.setIcon(
                                    redToggle.isSelected() ? redCrossedIcon : redIcon);
                            redToggle.setSelected(!redToggle.isSelected());
                            filterChanged = true;
                        }
                    }
                }
            }
        }
        // The switches are read after the flip. The filter runs from the root over every node, and
        // expansion is saved and restored around the reload.
        if (filterChanged) {
            final boolean showGreens = greenToggle.isSelected();
            final boolean showYellows = yellowToggle.isSelected();
            final boolean showReds = redToggle.isSelected();
            final Map expansion = snapshotExpansion();
            applyFilters(rootNode, showGreens, showYellows, showReds);
            model.reload();
            restoreExpansion(expansion);
        }
    }

    /**
     * Must run before model.reload, while the tree still shows the old expansion; it records each
     * node the model lists.
     */
    final Map snapshotExpansion() {
        final Map expansion = new HashMap();
        for (ContractTreeNode3 node : model.getNodes()) {
            expansion.put(node, tree.isExpanded(new TreePath(node.getPath())));
        }
        return expansion;
    }

    /**
     * Only expands: nodes recorded as collapsed, or missing from the map, are left as the reload
     * left them.
     */
    void restoreExpansion(final Map expansion) {
        for (ContractTreeNode3 node : (Set<ContractTreeNode3>) expansion.keySet()) {
            final Boolean nodeIsExpanded = (Boolean) expansion.get(node);
            if (nodeIsExpanded != null && nodeIsExpanded) {
                tree.expandPath(new TreePath(node.getPath()));
            }
        }
    }

    /**
     * The switches and the status are read now and copied into the task, so the event thread uses
     * them as they stood when the update arrived, even if a switch is clicked in between.
     */
    private void scheduleNodeUpdate(final ContractTreeNode3 node) {
        final boolean showGreens = greenToggle.isSelected();
        final boolean showYellows = yellowToggle.isSelected();
        final boolean showReds = redToggle.isSelected();
        // hide/show node information
        final StatusInfo.Status status = node.getInfo().getStatus();
        SwingUtilities.invokeLater(new UpdateNodeTask(this, status, showGreens, showYellows,
                showReds, node));
    }

    /**
     * Walks the subtree from the leaves up and sets each node's hidden flag. Returns true when the
     * node is shown: its colour is switched on and, if it has children, at least one of them is
     * shown.
     */
    private boolean applyFilters(final ContractTreeNode3 node, final boolean showGreens,
            final boolean showYellows, final boolean showReds) {
        AppUtils.requireNonNull(node);
        boolean hideChildren = false;
        int cnt = StatusTreeModel.childCount(node);
        final StatusInfo.Status status = node.getInfo().getStatus();
        if (cnt > 0) {
            hideChildren = true;
            if (cnt > 0) {
                // Every child is visited, even after a shown one is found, so one pass sets the
                // flag on each descendant.
                for (int i = 0; i < cnt; i++) {
                    if (applyFilters(StatusTreeModel.childAt(node, i), showGreens, showYellows,
                            showReds)) {
                        hideChildren = false;
                    }
                }
            }
        }
        // A node whose colour is switched off is hidden, and so is a node whose children are all
        // hidden.
        final boolean shown = !((status == StatusInfo.Status.GREEN && !showGreens)
                || (status == StatusInfo.Status.YELLOW && !showYellows)
                || (status == StatusInfo.Status.RED && !showReds)) && !hideChildren;
        // Example: a green node with one red and one yellow leaf, red and yellow off. Both leaves
        // return false and hideChildren stays true, so the green parent is hidden too. A status
        // outside the three colours is never hidden by colour.
        node.setVisible(shown);
        return shown;
    }
}
