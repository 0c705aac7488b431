package com.obvevex.ostp.swing.tree;

import app.ui.ToStringComparator;

import com.obvevex.ostp.clientserver.client.Client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tree Node for Client data.
 *
 * The value is a Client, so getLabel() returns the Institution.
 */
public final class InstitutionNode extends TreeNodeBase {
	/**
	 * Children are held as AccountNode only, and the list is kept sorted by toString at every
	 * addChild.
	 */
	private List children = new ArrayList(89);

	public InstitutionNode(Client client) {
		super(client, null);
	}

	/**
	 * Add account as a child, then sort the children.
	 */
	public final void addChild(AccountNode account) {
		children.add(account);
		// Sorting the whole list on each insert makes n additions cost n sorts.
		Collections.sort(children, new ToStringComparator());
	}

	/**
	 * Clear all child accounts from the InstitutionNode.
	 */
	public final void clearChildren() {
		children.clear();
	}

	/**
	 * Get this InstitutionNode's child-account list.
	 */
	public final AccountNode[] getAccounts() {
		// Returns a new array each time; changing it leaves the children list unchanged.
		return (AccountNode[]) children.toArray(new AccountNode[0]);
	}

	@Override
	public final int getChildCount() {
		return children.size();
	}

	@Override
	public final boolean hasChildren() {
		if (getChildCount() > 0) {
			return true;
		}

		return false;
	}

	@Override
	public final SelectionMode2 getMode() {
		// SINGLE means checking an institution depends only on its own membership in the checked
		// set.
		return SelectionMode2.SINGLE;
	}

	@Override
	public final TreeNode2[] getChildren() {
		return (TreeNode2[]) children.toArray(new AccountNode[0]);
	}

	/**
	 * ALWAYS VISIBLE.
	 */
	@Override
	public final boolean isVisible() {
		return true;
	}

	/**
	 * All nodes are selectable.
	 */
	@Override
	public final boolean isSelectable() {
		return true;
	}

	@Override
	public final Object getColumnValue(int column) {
		if (column == 0) {
			// Column 0 is the institution; every other column is null, which EventTreeCellRenderer
			// cannot print.
			return ((Client) value).getInstitution();
		}

		return null;
	}

	/**
	 * Sorting is by institution.
	 */
	@Override
	public final int getSortColumn() {
		return 0;
	}

	@Override
	public final int compareColumn(ComparableRow r1, int column) {
		// Throws ClassCastException when compared with a node of another class.
		InstitutionNode that = (InstitutionNode) r1;
		switch (column) {
			case 0:
				return ((Client) value).getInstitution().compareTo(((Client) that.value).getInstitution());
		}
		return 0;
	}

	/**
	 * Return the Institution.
	 */
	@Override
	protected final String getLabel() {
		return ((Client) value).getInstitution();
	}

	/**
	 * Return the index of the specified child node, or -1 if not present.
	 */
	@Override
	public final int indexOf(TreeNode2 child) {
		for (int i = 0; i < children.size(); ++i) {
			// Identity match, not equals, so an equal but distinct account gives -1.
			if (children.get(i) == child) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public final int hashCode() {
		// Stays the identity hash while equals compares institutions, so equal nodes can hash
		// differently.
		return super.hashCode();
	}

	/**
	 * Rules:
	 * - tree nodes are the same if they have the same institution
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean val = false;

		if (obj instanceof InstitutionNode) {
			InstitutionNode that = (InstitutionNode) obj;

			// A null institution in this node throws NullPointerException here.
			val = ((Client) value).getInstitution().equals(((Client) that.value).getInstitution());
		}

		return val;
	}
}
