package app.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

// Model for the status tree
public final class StatusTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = -1771793731021170472L;

	// ctor
	public StatusTreeModel(ContractTreeNode3 root) {
		// The boolean only selects the private constructor. Passing false to the superclass means
		// leaf state comes from getChildCount, so a node whose children are all hidden shows as a
		// leaf.
		this(root, false);
	}

	// private ctor
	private StatusTreeModel(ContractTreeNode3 root, boolean unused) {
		// call the super ctor
		super(root, false);
	}

	// return the child at index
	public static ContractTreeNode3 childAt(ContractTreeNode3 parent, int index) {
		// The index counts every child, hidden or not, and matches childCount, not getChildCount.
		return parent.getChild(index);
	}

	// return the number of children
	public static int childCount(ContractTreeNode3 parent) {
		// This counts hidden children too. For example, with two children shown and one hidden, it
		// returns 3.
		return parent.getAllChildCount();
	}

	// remove a node
	public static void removeNode(ContractTreeNode3 node) {
		// A node with no parent is left as it is. These static edits change the nodes directly and
		// fire no tree model events.
		ContractTreeNode3 parent;

		// find the parent
		if ((parent = (ContractTreeNode3) node.getParent()) != null) {
			// remove the node from the parent
			parent.remove(node);
		}
	}

	// add the given node to the given parent
	public static void insertNode(ContractTreeNode3 node, ContractTreeNode3 parent, int index) {
		// add the new node to the parent
		parent.insert(node, index);
	}

	// return an array of all the nodes in the tree
	public final ContractTreeNode3[] getNodes() {
		// create a list used to store nodes
		List list = new ArrayList();

		// start building the list at the root
		collectNodes(list, (ContractTreeNode3) this.getRoot());

		// convert the list to an array
		return (ContractTreeNode3[]) list.toArray(new ContractTreeNode3[list.size()]);
	}

	// private helper - add node to the list (and all of it's children)
	private void collectNodes(List list, ContractTreeNode3 node) {
		// if we get a null, then bail
		if (node == null)
			return;

		// always add the node
		list.add(node);

		// traverse the children
		for (int i = 0; i < node.getAllChildCount(); i++) {
			// push each child
			collectNodes(list, node.getChild(i));
		}
	}
}
