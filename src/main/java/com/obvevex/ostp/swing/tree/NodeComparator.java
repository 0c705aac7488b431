package com.obvevex.ostp.swing.tree;

import java.util.Comparator;

/**
 * Used for reverse sorting
 */

public final class NodeComparator implements Comparator {

    /**
     * The delegate comparator being wrapped.
     */

    private final Comparator delegate;

    /**
     * Creates the comparator wrapping the given comparator.
     */

    public NodeComparator(Comparator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two wrappers are equal when their delegates are equal.
        if (!(obj instanceof NodeComparator)) return false;
        NodeComparator other = (NodeComparator)obj;
        return this.delegate.equals(other.delegate);
    }

    /**
     * A TreeNodeComparator is asked for the reversed order through its flag; any other
     * delegate gets its arguments swapped. Both arguments must be TreeNode2, or the casts throw.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        // reverse usual ordering
        final TreeNode2 d1 = (TreeNode2)o1;
        final TreeNode2 d2 = (TreeNode2)o2;
        if (delegate instanceof TreeNodeComparator) {
            return ((TreeNodeComparator)this.delegate)
                .compareNodes(d1, d2, true);
        }
        else {
            return this.delegate.compare(d2, d1);
        }
    }

}
