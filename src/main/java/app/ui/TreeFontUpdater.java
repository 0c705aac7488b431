/*
 * Applies a new font to each of the settings view's trees and to its history panel. For each tree
 * it sets the font on the view and on the cell renderer. It then tells the filter model that every
 * displayed node changed so the rows are re-measured, and sets the row height from the metrics.
 */
package app.ui;

import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;

final class TreeFontUpdater implements Runnable {
    private FixedLeadingMetrics font;
    private TreeContext settingsView;
    TreeFontUpdater(TreeContext view, FixedLeadingMetrics font2) {
        settingsView = view;
        font = font2;
    }
    @Override
    public final void run() {
        applyToTree(font, settingsView.mainTree, settingsView.defaultTreeModel);
        applyToTree(font, settingsView.primaryTree, settingsView.primaryTreeModel);
        // The secondary tree is optional; the main and primary trees are used without a null
        // check.
        if (settingsView.secondaryTree != null) {
           applyToTree(font, settingsView.secondaryTree, settingsView.secondaryTreeModel);
        }
        settingsView.historyPanel.applyFont(font);
    }

    private void applyToTree(FixedLeadingMetrics font2, JTree tree, FilterTreeModel filter) {
        Font font = font2.getFont();
        settingsView.setFont(font);
        // The cast requires the tree's renderer to be a DefaultTreeCellRenderer.
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)tree.getCellRenderer();
        renderer.setFont(font);

        if (filter != null) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getPathForRow(i).getLastPathComponent();
                if (node != null) {
                    filter.nodeChanged(node);
                }
            }
        }

        tree.setRowHeight(font2.getHeight());
    }
}
