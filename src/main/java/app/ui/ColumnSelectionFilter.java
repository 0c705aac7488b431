/*
 * Decides whether a tree row stays visible under the table's column filters. A row passes if any
 * leaf under it has, for every column whose filter is active and dirty and has a checkbox set, a
 * selected checkbox that matches the leaf's sort value. With no table every row passes, and
 * matches hands the generic call to matchesNode.
 */
package app.ui;

import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class ColumnSelectionFilter extends ColumnSelectionMatcher {
	@Override
	public boolean matchesNode(TreeNode2 object) {
        if (table == null) {
            return true;
	    }

		// the node matches when one of its leaves passes every active column filter
		boolean found = false;
        PositionNode posNode = (PositionNode) object;
        ArrayList al = new ArrayList();
        // collectLeaves fills the untyped list; if it adds no leaves, the loop never runs and the
        // node is rejected.
        posNode.collectLeaves(al);
		for (PositionNode leaf : (ArrayList<PositionNode>) al) {
			{
                int selectedCols = 0;
                int totalCols = 0;

                for (int col=0; col<table.getColumnCount(); col++) {
                    try {
                        int modelIndex = table.convertColumnIndexToModel(col);
                        Set<FilterValueCheckBox> colMenu = table.getFilterSet(modelIndex);
                        if ((colMenu != null) && table.getColumnDirty()[modelIndex] &&
                                table.isFilterActive(modelIndex)) {
                            Iterator icm = colMenu.iterator();
                            while (icm.hasNext()) {
                                FilterValueCheckBox item = (FilterValueCheckBox) icm.next();
                                // A column adds at most one match, even if several selected boxes
                                // match the value.
                                if (item.isSelected() && item.matchesValue(leaf.getSortValue(item.getColumnIndex()))) {
                                    ++selectedCols;
                                    break;
                                }
                            }
                            // totalCols counts each column that qualifies, so with no active
                            // filters both counters stay 0 and the first leaf passes, since 0 >=
                            // 0.
                            ++totalCols;
                        }
                    } catch (Exception ex ) {
                        // A column whose check throws is logged and skipped; it is not counted, so
                        // it cannot reject the leaf.
                        LOG.error( ex.getMessage(), ex);
                    }
                }
                if (selectedCols >= totalCols) {
                    found = true;
                    break;
                }
			}
		}

        return found;

	}

    @Override
    public boolean matches(Object object) {
        return matchesNode((TreeNode2)object);
    }
}
