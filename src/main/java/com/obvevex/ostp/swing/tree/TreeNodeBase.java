package com.obvevex.ostp.swing.tree;

/**
 * Base class for all "data" returned by the tree table
 */

public abstract class TreeNodeBase implements TreeNode2 {

    protected Object value;
    protected TreeNode2 parent;
    private final int depth;

    /**
     * Creates the given node as the user object with the specified parent node
     */

    protected TreeNodeBase(Object userObject, TreeNode2 parent) {
        this.value = userObject;
        this.parent = parent;
        // Depth is computed once from the parent chain at construction: a root is 0 and its child
        // is 1. parent is protected and not final, so reassigning it later leaves depth unchanged.
        depth = computeDepth();
    }

    @Override
    public final TreeNode2 getParent() {
        return parent;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getLabel();
    }

    protected abstract String getLabel();

    @Override
    public int getDepth() {
        return depth;
    }

    private int computeDepth() {
        int depth = 0;
        for (TreeNode2 current = this; current != null; current = current.getParent()) {
            depth++;
        }
        return depth - 1; // exclude 'self'
    }

    // returns this node
    @Override
    public final TreeNode2 getSelf() {
        // Every node, root or not, returns itself.
        return this;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a TreeNode2 throws a ClassCastException.
        return TreeComparison.compareNodes(this, (TreeNode2)o);
    }
}
