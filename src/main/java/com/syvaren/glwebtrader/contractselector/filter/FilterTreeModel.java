package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.OrderLeg;
import app.ui.ContractTreeNode;
import app.ui.FavouritesNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This is extension of DefaultTreeModel class which hides the children
 * that do not pass the active filters.
 */
public final class FilterTreeModel extends DefaultTreeModel {
    private static final long serialVersionUID = -3742164370087929663L;
    private final Set nameFilters;

    private final Set instrumentEntries;

    private boolean filteringEnabled;

    /**
     * Construct new filter tree model
     * 
     * @param node Root node in the tree
     */
    public FilterTreeModel(TreeNode node) {
        super(node);
        filteringEnabled = true;
        nameFilters = new HashSet();
        instrumentEntries = new HashSet();
    }

    /**
     * Overridden method that returns the child count of a particular node
     * taking filter into account. If there is no filter it calls a super
     * method
     * 
     * @param node node whose child count we want
     * @returns number of children of node 
     */
    @Override
    public final int getChildCount(Object node) {
        // Both filter sets are locked in the order nameFilters then instrumentEntries, the same
        // order as getChild, so two readers cannot deadlock each other.
        synchronized (nameFilters) {
            synchronized (instrumentEntries) {
                // With no filters, or with filtering switched off, the count comes straight from
                // the underlying tree, so every child is shown.
                if ((nameFilters.size() == 0) && (instrumentEntries.size() == 0)
                        || !filteringEnabled) {
                    return super.getChildCount(node);
                }
                int count = 0;
                ContractTreeNode child;
                outerloop: for (int i = 0; i < super.getChildCount(node); i++) {
                    child = (ContractTreeNode) super.getChild(node, i);
                    boolean interesting = false;
                    // Children whose root is a FavouritesNode never pass a name filter, so they
                    // are counted only when no name filter is set.
                    if (child.getRoot() instanceof FavouritesNode) {
                        interesting = false;
                    } else {
                        final Iterator iter = nameFilters.iterator();
                        while (iter.hasNext()) {
                            final NameFilter filter = (NameFilter) iter.next();
                            if (child.accepts(filter)) {
                                interesting = true;
                                break;
                            }
                        }
                    }
                    // A child must match at least one name filter when any are set; an empty name
                    // filter set lets every child through this step.
                    if (!interesting && nameFilters.size() > 0) {
                        continue outerloop;
                    }
                    // It must then match at least one instrument entry when any are set, so the
                    // two filter kinds combine with AND and the entries within each kind with OR.
                    if (instrumentEntries.size() > 0) {
                        Iterator iter = instrumentEntries.iterator();
                        while (iter.hasNext()) {
                            InstrumentEntry entry = (InstrumentEntry) iter.next();
                            if (child.accepts(entry)) {
                                count++;
                                continue outerloop;
                            }
                        }
                    } else {
                        count++;
                    }
                }
                return count;
            }
        }
    }

    /**
     * Overridden super method that returns a reference to the child of node in
     * given position. If filter is used the position may not match the index
     * 
     * @param node
     *            a node which we are interested in
     * @param index
     *            index (excluding filtered elements) of a child element
     * @returns reference to the node
     */
    @Override
    public final Object getChild(Object node, int index) {
        // The locks are taken in the same order as getChildCount, and the visible index here has
        // to agree with that count for the tree to stay consistent.
        synchronized (nameFilters) {
            synchronized (instrumentEntries) {
                if ((nameFilters.size() == 0) && (instrumentEntries.size() == 0)
                        || !filteringEnabled) {
                    return super.getChild(node, index);
                }
                int newIndex = -1;
                ContractTreeNode child;
                // The loop walks the underlying children and counts only those that pass. For
                // example, if underlying children 0 and 2 pass, index 1 returns underlying child
                // 2.
                outerloop: for (int i = 0; i < super.getChildCount(node); i++) {
                    child = (ContractTreeNode) super.getChild(node, i);
                    boolean interesting = false;
                    // Children whose root is a FavouritesNode never pass a name filter, the same
                    // way as in getChildCount, so the count and the indexing agree.
                    Iterator iter = nameFilters.iterator();
                    while (!(child.getRoot() instanceof FavouritesNode) && iter.hasNext()) {
                        NameFilter filter = (NameFilter) iter.next();
                        if (child.accepts(filter)) {
                            interesting = true;
                            break;
                        }
                    }
                    if (!interesting && nameFilters.size() > 0) {
                        continue outerloop;
                    }
                    if (instrumentEntries.size() > 0) {
                        iter = instrumentEntries.iterator();
                        interesting = false;
                        while (iter.hasNext()) {
                            InstrumentEntry entry = (InstrumentEntry) iter.next();
                            if (child.accepts(entry)) {
                                interesting = true;
                                break;
                            }
                        }
                        if (!interesting) {
                            continue outerloop;
                        }
                    }
                    newIndex++;
                    if (newIndex == index) {
                        return child;
                    }
                }
                // Null is returned when index is at or past the number of children that pass the
                // filters.
                return null;
            }
        }
    }

    /**
     * Add universal filter
     * 
     * @param filter NameFilter to be added
     */
    public final void addNameFilter(NameFilter filter) {
        synchronized (nameFilters) {
            nameFilters.add(filter);
        }
    }

    /**
     * Add child filter
     * 
     * @param entry InstrumentEntry to be added
     */
    public final void addInstrumentEntry(InstrumentEntry entry) {
        synchronized (instrumentEntries) {
            instrumentEntries.add(entry);
        }
    }

    /**
     * Removes universal filter
     * 
     * @param filter
     *            NameFilter to be removed
     */
    public final void removeNameFilter(NameFilter filter) {
        synchronized (nameFilters) {
            nameFilters.remove(filter);
        }
    }

    /**
     * Removes child filter
     * 
     * @param comboLegInfo   item to be removed
     */
    public final void removeInstrumentEntry(OrderLeg comboLegInfo) {
        synchronized (instrumentEntries) {
            instrumentEntries.remove(comboLegInfo);
        }
    }

    /**
     * Removes all filters (universal and children) from the model
     */
    public final void clearFilters() {
        // Each set is cleared under its own lock, one after the other, so a reader can briefly see
        // the name filters cleared while the instrument entries are still set.
        synchronized (nameFilters) {
            nameFilters.clear();
        }
        synchronized (instrumentEntries) {
            instrumentEntries.clear();
        }
    }

    /**
     * Requests trigger filter for all the nodes of type
     * ContractTreeNode.
     */
    public final void reload() {
        ((ContractTreeNode) super.root).visit(this);
    }

    /**
     * Tells listeners that all the children of given node has changed. It also
     * invokes visit on all children (only children, not all the nodes) so
     * listeners are updated in such way that nodes that should not appear
     * in the filtered list will be removed.
     * 
     * @param node
     *            a node which children has changed
     */
    public final void refreshChildren(ContractTreeNode node) {
        // Every child is reported with its underlying index, and children that the filters hide
        // are included.
        TreeNode[] nodePath = node.getPath();
        int childCount = node.getChildCount();
        int[] childIndices = new int[childCount];
        ContractTreeNode[] children = new ContractTreeNode[childCount];
        for (int i = 0; i < childCount; i++) {
            childIndices[i] = i;
            children[i] = (ContractTreeNode) node.getChildAt(i);
        }
        // The structure change is fired before the children are visited, so listeners rebuild
        // first and the visits then apply the filters.
        fireTreeStructureChanged(this, nodePath, childIndices, children);
        for (int i = 0; i < childCount; i++) {
            children[i].visit(this);
        }
    }

    /**
     * Sets filtering for this model on/off. When filtering is off all
     * elements are shown. When filtering is on only those that older to
     * current filters are shown
     * 
     * @param filteringEnabled
     *            - whether filtering should be enabled
     */
    public final void setFilteringEnabled(boolean filteringEnabled) {
        // Changing this does not fire any event, so the caller has to reload or refresh the tree
        // afterwards for the view to update.
        this.filteringEnabled = filteringEnabled;
    }

    /**
     * Overrides nodeChanged method. It triggers nodesChanged on the parent
     * of node with the index of the node among the filtered children, or on
     * the node itself when it is the root
     * 
     * @param node
     *            node that has changed
     */
    @Override
    public final void nodeChanged(TreeNode node) {
        // The loop below uses filtered positions, so a node that is hidden by the filters raises
        // no event.
        if ((listenerList != null) && (node != null)) {
            TreeNode parent = node.getParent();
            if (parent != null) {
                // Both getChildCount and getChild are the filtered versions, so the index passed
                // to nodesChanged is the position among the visible children.
                int loopIndex = 0, childCount = getChildCount(parent);
                for (int childIndex = 0; childIndex < childCount; ++childIndex) {
                    TreeNode child = (TreeNode) getChild(parent, childIndex);
                    if (child == null) continue;

                    if (child == node) {
                        int[] changedIndices = { loopIndex };
                        nodesChanged(parent, changedIndices);
                        return;
                    }
                    ++loopIndex;
                }
            } else if (node == getRoot()) {
                // Passing null as the indices makes nodesChanged report the root itself rather
                // than any of its children.
                nodesChanged(node, null);
            }
        }
    }

    /**
     * Called back by a node that holds children: applies the filters below it by refreshing its
     * children, which are visited in turn.
     *
     * @param node the node whose children are filtered again
     */
    public final void visit(ContractTreeNode node) {
        refreshChildren(node);
    }
}
