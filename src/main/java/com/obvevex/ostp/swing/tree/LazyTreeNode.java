package com.obvevex.ostp.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Like a regular DefaultMutableTreeNode, except that if you define it
 * with loaded=false then it reports no children until it is marked loaded.
 */
public final class LazyTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = -8084482652245373636L;

	/**
	 * If true has children loaded into tree.
	 */
	private boolean loaded;

	public LazyTreeNode() {
		// Both short constructors make the node already loaded, so it behaves like a plain
		// DefaultMutableTreeNode.
		this(null, true, true);
	}

	public LazyTreeNode(Object userObject) {
		this(userObject, true, true);
	}

	/**
	 * Children are always allowed; the "allowsChildren" argument is ignored.
	 * 
	 * If "loaded" is true, we assume we already own all our children.
	 */
	public LazyTreeNode(Object userObject, boolean allowsChildren, boolean loaded) {
		// allowsChildren is dropped and true is always passed.
		super(userObject, true);
		this.loaded = loaded;
	}

	/**
	 * If loaded, the return the actual number of children.  Otherwise return
	 * zero because nothing has been loaded yet.
	 */
	@Override
	public final int getChildCount() {
		if (loaded) {
			return super.getChildCount();
		}

		// Until loaded, the tree sees no children even if some have been added.
		return 0;
	}

	/**
	 * Return true if the node has no children.
	 */
	@Override
	public final boolean isLeaf() {
		// uses the superclass count, because getChildCount() returns zero
		// until the node is loaded
		if (super.getChildCount() == 0) {
			// An unloaded node with added children is not a leaf, so it can still show an expand
			// handle.
			return true;
		}

		return false;
	}

	/**
	 * Mark this node as loaded; the argument is ignored.
	 */
	public final void markLoaded(boolean loaded) {
		// Loading is one way; no call here sets loaded back to false.
		this.loaded = true;
	}

	/**
	 * Return whether we have loaded this node yet.
	 */
	public final boolean isLoaded() {
		return loaded;
	}
}
