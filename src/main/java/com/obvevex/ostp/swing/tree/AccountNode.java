package com.obvevex.ostp.swing.tree;

import com.obvevex.ostp.clientserver.account.ClientAcc;

/**
 * Tree Node for ClientAcc data.
 *
 * The value is a ClientAcc, so getLabel() returns the Btrieve Account.
 */
public final class AccountNode extends TreeNodeBase {
	public AccountNode(ClientAcc acc, TreeNode2 parent) {
		super(acc, parent);
	}

	@Override
	public final int getChildCount() {
		return 0;
	}

	@Override
	public final boolean hasChildren() {
		return false;
	}

	@Override
	public final SelectionMode2 getMode() {
		// Accounts can never be checked, so they never reveal rows beneath them.
		return SelectionMode2.NONE;
	}

	/**
	 * There are no children.
	 */
	@Override
	public final TreeNode2[] getChildren() {
		return null;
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
	public final int getDepth() {
		// Fixed at 1 whatever the parent, which is the level TreeComparison uses to pair accounts.
		return 1;
	}

	/**
	 * First Column is Btrieve Account; otherwise return an empty string.
	 */
	@Override
	public final Object getColumnValue(int column) {
		switch (column) {
			case 0:
				return ((ClientAcc) value).getBtrieveAccount();
			default:
				// The empty string keeps the renderer from receiving null for extra columns.
				return "";
		}
	}

	/**
	 * The account sort column is Btrieve Account.
	 */
	@Override
	public final int getSortColumn() {
		return 0;
	}

	@Override
	public final int compareColumn(ComparableRow r1, int column) {
		AccountNode that = (AccountNode) r1;
		switch (column) {
			case 0:
				// A null Btrieve account in this node throws NullPointerException.
				return ((ClientAcc) value).getBtrieveAccount().compareTo(((ClientAcc) that.value).getBtrieveAccount());
		}
		return 0;
	}

	/**
	 * Return the Btrieve Account.
	 */
	@Override
	protected final String getLabel() {
		return ((ClientAcc) value).getBtrieveAccount();
	}

	/**
	 * There are no children.
	 */
	@Override
	public final int indexOf(TreeNode2 child) {
		return -1;
	}
	
	@Override
	public final int hashCode() {
		// Stays the identity hash while equals compares IDs or accounts.
		return super.hashCode();
	}

	/**
	 * Rules:
	 * - two accounts are the same iff their ClientAcc IDs match
	 * - if either ClientAcc ID is -1, then base comparison strictly on the Btrieve account
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean val = false;

		if (obj instanceof AccountNode) {
			AccountNode that = (AccountNode) obj;
			ClientAcc acc1 = (ClientAcc) getValue();
			ClientAcc acc2 = (ClientAcc) that.getValue();
			// An ID of -1 on either side switches the test to the Btrieve account; otherwise only
			// the IDs are compared.
			if (acc1.getClientAccId() == -1 || acc2.getClientAccId() == -1) {
				val = acc1.getBtrieveAccount().equals(acc2.getBtrieveAccount());
			} else {
				val = acc1.getClientAccId() == acc2.getClientAccId();
			}
		}

		return val;
	}
}
