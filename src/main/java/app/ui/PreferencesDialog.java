/*
 * Builds a preferences window with a navigation tree on the left and a CardLayout panel of pages
 * on the right. attach must run first, because it creates the tree, the root node, the card panel
 * and the content panel that addPage, selectPage and showPreferencesWindow use. addPage wraps each
 * page in a heading and adds a leaf, under a group created on demand or under the hidden root. It
 * then registers the page as a card whose name matches the leaf text. Selecting a leaf shows the
 * card with that name.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PreferencesDialog extends AbstractNamedItem implements PreferencesView, TreeSelectionListener
{

    /**
     * Created on the first call to showPreferencesWindow and reused after that.
     */
    private JFrame frame;
    private javax.swing.JPanel contentPanel;
    private JScrollPane treeScroll;
    private javax.swing.JPanel cardPanel;
    private javax.swing.JTree tree;

    /**
     * Hidden root; groups and ungrouped pages appear as its children.
     */
    private DefaultMutableTreeNode rootNode;

    @Override
    public final void showPreferencesWindow()
    {
        // Only the first call builds and sizes the frame, so resizability follows isEnabled() as
        // it was at that moment.
        if (frame == null)
        {
            frame = new JFrame("Preferences");
            frame.setLayout(new java.awt.BorderLayout());
            frame.add(contentPanel, java.awt.BorderLayout.CENTER);
            frame.setResizable(isEnabled());
            frame.setSize(new Dimension(660, 670));
            WindowUtils.centreOnScreen((Component) frame);
        }

        frame.setVisible(true);
    }

    @Override
    public final void addPage(final String groupName, final String pageName, final JPanel content)
    {
        // Each page gets a bold heading of its name above a separator, with its content filling
        // the centre.
        JPanel pageRoot = new JPanel(new BorderLayout());
        {
            JPanel paneHeading = new JPanel(new BorderLayout());
            {
                JLabel heading = new JLabel(pageName);
                heading.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
                heading.setFont(Fonts.tahomaBold12);
                paneHeading.add(heading, BorderLayout.CENTER);

                paneHeading.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
            }
            paneHeading.setBorder(new javax.swing.border.EmptyBorder(0, 2, 5, 2));
            pageRoot.add(paneHeading, BorderLayout.NORTH);

            pageRoot.add(content, BorderLayout.CENTER);
        }

        // add component to card panel
        if (groupName != null && !groupName.equals(""))
        {
            // A group node is created the first time one of its pages is added, so every group
            // node has at least one child.
            DefaultMutableTreeNode targetNode = WindowUtils.findNode(tree, groupName);
            if (targetNode == null)
            {
                targetNode = new DefaultMutableTreeNode(groupName);
                rootNode.add(targetNode);
            }

            // Adding a child node does not notify the tree model, so the model reload that follows
            // the branch is what makes the JTree show the new node.
            targetNode.add(new javax.swing.tree.DefaultMutableTreeNode(pageName));
        }
        else
            rootNode.add(new DefaultMutableTreeNode(pageName));

        ((DefaultTreeModel) tree.getModel()).reload();

        // The card is keyed by pageName, the same text as its leaf. valueChanged relies on this to
        // find the card, so page names must be unique across all groups.
        cardPanel.add(pageName, pageRoot);
    }

    @Override
    public final void attach(ModuleController mainController)
    {
        // super.attach runs first, before the Swing components are built.
        super.attach(mainController);

        JSplitPane divider = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        {
            divider.setDividerSize(2);
            // The later setDividerLocation(150) replaces this 220. A resize weight of 0.0 gives
            // any extra width to the page side.
            divider.setDividerLocation(220);
            divider.setResizeWeight(0.0);

            // create tree
            rootNode = new DefaultMutableTreeNode("root");
            javax.swing.tree.DefaultTreeModel treeModel = new javax.swing.tree.DefaultTreeModel(rootNode);

            JTree jTree = new javax.swing.JTree(treeModel);
            // With the root hidden but root handles shown, groups appear as top-level entries that
            // can be expanded.
            jTree.setRootVisible(false);
            jTree.setShowsRootHandles(true);
            jTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
            jTree.addTreeSelectionListener(this);
            // Open, closed and leaf icons are all set to null, so only the text is drawn.
            DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
            renderer.setOpenIcon(null);
            renderer.setClosedIcon(null);
            renderer.setLeafIcon(null);
            jTree.setCellRenderer(renderer);
            this.tree = jTree;

            this.treeScroll = new JScrollPane(this.tree);
            this.treeScroll.setBorder(new javax.swing.border.EmptyBorder(5, 5, 5, 5));
            this.treeScroll.setBackground(Color.WHITE);
            this.treeScroll.setOpaque(true);
            // The tree pane's width is kept between 150 and 500, with 220 preferred.
            this.treeScroll.setMinimumSize(new Dimension(150, this.treeScroll.getHeight()));
            this.treeScroll.setPreferredSize(new Dimension(220, this.treeScroll.getHeight()));
            this.treeScroll.setMaximumSize(new Dimension(500, this.treeScroll.getHeight()));

            this.contentPanel = new JPanel(new BorderLayout());
            {
                // CardLayout shows one page at a time; addPage fills it and valueChanged switches
                // between pages.
                this.cardPanel = new JPanel(new java.awt.CardLayout());
                divider.add(this.treeScroll);
                divider.add(new JScrollPane(this.cardPanel));
                divider.setDividerLocation(150);
                {
                    this.contentPanel.add(divider, BorderLayout.CENTER);
                }
            }
        }

        new PreferencesActionListener2(this);
    }

    @Override
    public void valueChanged(javax.swing.event.TreeSelectionEvent e)
    {
        DefaultMutableTreeNode node;
        // A null new lead path, as when the selection is cleared, leaves the current card shown.
        if (e.getNewLeadSelectionPath() != null)
        {
            node = (DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
            // Only leaves name cards; selecting a group node changes nothing.
            if (node.isLeaf())
            {
                String userObject = (String) node.getUserObject();
                java.awt.CardLayout cl = (java.awt.CardLayout) (cardPanel.getLayout());
                cl.show(cardPanel, userObject);
            }
        }
    }

    @Override
    public final void selectPage(String name)
    {
        // name must match a node in the tree. If findNode returns null, page.getPath() throws
        // NullPointerException.
        DefaultMutableTreeNode page = WindowUtils.findNode(tree, name);
        javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(page.getPath());
        tree.makeVisible(path);
        tree.setSelectionPath(path);
    }
}
