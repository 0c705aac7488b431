/*
 * Supplies shared tree-node behaviour built on the subclass's getChildren, getParent and
 * getColumnValue. Child count and lookup come from the child array, visibility and selectability
 * from this node's position in its parent's child list, and depth from walking parent links. Every
 * node reports multi selection, sorts on the ORDER column and compares through TreeComparison.
 */
package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.swing.tree.SelectionMode2;
import com.obvevex.ostp.swing.tree.TreeComparison;
import com.obvevex.ostp.swing.tree.TreeNode2;

public abstract class AbstractTreeNode implements OrderHolder {

    @Override
	public final int getChildCount() {
        // A null child array counts as no children, so a leaf may return null.
        final TreeNode2[] children = this.getChildren();
        if (children == null) {
            return 0;
        }
        return children.length;
    }

    @Override
	public final boolean hasChildren() {
        if (this.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    @Override
	public final int indexOf(final TreeNode2 child) {
        final TreeNode2[] children = this.getChildren();
        if (children == null) {
            return -1;
        }
        for (int i = 0; i < children.length; ++i) {
            // Matches by identity, not equals; a distinct node that is equal to a child still
            // gives -1.
            if (children[i] == child) {
                return i;
            }
        }
        return -1;
    }

    @Override
	public final SelectionMode2 getMode() {
        return SelectionMode2.MULTI;
    }

    @Override
	public final boolean isVisible() {
        final TreeNode2 parent = this.getParent();
        if (parent != null) {
            final int i = parent.indexOf(this);
            if (i > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
	public final boolean isSelectable() {
        final TreeNode2 parent = this.getParent();
        if (parent != null) {
            final int i = parent.indexOf(this);
            // True while a later sibling follows this node under the parent.
            if (i < parent.getChildCount() - 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
	public final int getDepth() {
        int depth = 0;
        // Counts this node plus every ancestor, then drops one so a root is depth 0; a node under
        // a parent that sits under a root counts 3 and returns 2.
        for (TreeNode2 p = this; p != null; p = p.getParent()) {
            ++depth;
        }
        --depth;
        return depth;
    }

    @Override
	public final TreeNode2 getSelf() {
        return this;
    }

    @Override
    public final Object getValue() {
        return this;
    }

    @Override
	public final int getSortColumn() {
        return ColumnType.ORDER.ordinal();
    }

    @Override
	public String getColumnLabel(final int col) {
        // A null column value yields a null label instead of the text "null".
        final Object obj = this.getColumnValue(col);
        if (obj == null) {
            return null;
        }
        return String.valueOf(obj);
    }

    @Override
	public int compareTo(final Object o) {
        // Throws ClassCastException when o is not a TreeNode2.
        final TreeNode2 that = (TreeNode2) o;
        return TreeComparison.compareNodes(this, that);
    }

	public static TradeContext getServices() {
        return ContextHolder.getContext();
    }
}
