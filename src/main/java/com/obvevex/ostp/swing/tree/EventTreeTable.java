package com.obvevex.ostp.swing.tree;

import app.ui.BaseEventTable;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.ListSelection;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventSelectionModel;

import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Function;

import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * EventTreeTable
 *
 * Mostly it's a normal EventTable.  But there is some special magic:
 * - instead of a plain GlazedLists EventTableModel, it uses a FilteredTableModel
 * - each row is an item of TreeNode2 and the FilteredTableModel uses a TreeMatcherEditor
 *   to filter them
 * - you can collapse or expand parent items
 */
public class EventTreeTable extends BaseEventTable {
	/**
	 * Matcher editor.
	 */
	private final TreeMatcherEditor filterEditor;

	/**
	 *  The original EventList.
	 */
	private EventList eventList;

	/**
	 * The selection model (i.e., list that keeps track of which list elements are selected).
	 */
	private EventSelectionModel selectionModel;

	/**
	 * Set containing the checked nodes.
	 */
	private final Set checkedItems = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap()));


	private static final long serialVersionUID = -7322191053197065363L;

	/**
	 * Leaves eventList and selectionModel null; getEventList returns null until something sets
	 * them.
	 */
	public EventTreeTable() {
		super();
		
		// The editor is made here rather than taken from a FilteredTableModel, because no source
		// list is given.
		filterEditor = new TreeMatcherEditor();
		filterEditor.setTable(this);

		initialize();
	}

	/**
	 * Constructs an EventTreeTable from the specified source EventList.
	 *
	 * @param source The source of this table.
	 */
	public EventTreeTable(EventList source, TableFormat tf) {
		super(FilteredTableModel.create(source, tf, new TreeMatcherEditor()));

		// Reuse the editor the model was built with, so toggling a node fires events on the same
		// matcher the model filters by.
		filterEditor = ((FilteredTableModel)getModel()).getMatcherEditor();
		// setTable may be called only once per editor, so each editor serves exactly one table.
		filterEditor.setTable(this);

		eventList = source;
		initialize();
	}

	/**
	 * Determine whether a TreeNode is checked.
	 *
	 * A node in NONE mode is never checked.  A SINGLE node is checked if it is
	 * in the checked set.  A MULTI node must also have a checked parent, if it
	 * has a parent.
	 */
	@SuppressWarnings("fallthrough")
	public final boolean isChecked(TreeNode2 node) {
		if (node == null) {
			return false;
		}

		SelectionMode2 mode = node.getMode();
		// Membership is by identity, since checkedItems is backed by an IdentityHashMap; an equal
		// but distinct node counts as unchecked.
		Function function = (Function<TreeNode2, Boolean>)node3 -> checkedItems.contains(node3);
		boolean checked;

		switch (mode) {
			case NONE:
				checked = false;
				break;
			case SINGLE:
				checked = (Boolean) function.apply(node);
				break;
			case MULTI:
				// A MULTI node is checked only when every MULTI ancestor up the chain is in the
				// set too; the recursion stops at a parentless node or a NONE parent.
				final TreeNode2 par = node.getParent();
				checked = (Boolean) function.apply(node);
				if (par != null) {
					checked = checked && isChecked(par);
				}
				break;
			default:
				throw new IllegalArgumentException("unknown mode: " + mode);
		}

		return checked;
	}

	/**
	 * Add the node to or remove it from the checked set, unless its mode is NONE.
	 */
	private void updateChecked(TreeNode2 node, boolean checked) {
		if (node == null) {
			return;
		}

		SelectionMode2 mode = node.getMode();
		switch (mode) {
			case NONE:
				break;
			case SINGLE:
			case MULTI:
				if (checked) {
					checkedItems.add(node);
				} else {
					checkedItems.remove(node);
				}
				break;
			default:
				throw new IllegalArgumentException("unknown mode: " + mode);
		}
	}

	/**
	 * Initialize this instance.
	 */
	private void initialize() {
		// listen for clicks
		addMouseListener(new TreeClickListener(this));

		// set default rendering for TreeNode items
		setDefaultRenderer(TreeNode2.class, new EventTreeCellRenderer(this));

		// allow checkboxes to be selected
		registerEditableClass(TreeNode2.class);
	}

	/**
	 * Toggle the checkbox state.
	 *
	 * If the given TreeNode has children, then we change the matcher pipeline;
	 * otherwise there is no need.
	 *
	 * - if the node is checked then we should relax the matcher pipeline (More)
	 * - if the node is unchecked then we should constrain the matcher pipeline (Less)
	 */
	public final void toggleChecked(TreeNode2 node) {
		// The new state comes from isChecked, so a MULTI node whose parent is unchecked is added
		// to the set even if it is already in it.
		boolean willBeChecked = ! isChecked(node);
		updateChecked(node, willBeChecked);

		// Only nodes with children change which rows match, so toggling a leaf fires no filter
		// event.
		if (node.hasChildren()) {
			if (willBeChecked) {
				filterEditor.relaxFilter();
			} else {
				filterEditor.constrainFilter();
			}
		}
	}

	/**
	 * Check the item.
	 *
	 * If the item has children, then the matcher pipeline must change;
	 * otherwise there is no need.
	 */
	public final void setChecked(TreeNode2 node, boolean checked) {
		// A null node returns early in updateChecked but then throws here on hasChildren.
		updateChecked(node, checked);

		if (node.hasChildren()) {
			if (checked) {
				filterEditor.relaxFilter();
			} else {
				filterEditor.constrainFilter();
			}
		}
	}

	/**
	 * Override to add new binding.
	 */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Key releases, typed keys and a table with no selection fall through to the default
		// bindings.
		if ((e.getID() != KeyEvent.KEY_PRESSED) || (getSelectedRow() == -1)) {
			return super.processKeyBinding(ks, e, condition, pressed);
		}

		int lead = getSelectionModel().getLeadSelectionIndex();
		// While editing, or with no lead row, the key is consumed and does nothing.
		if (lead == -1 || isEditing()) {
			return true;
		}

		switch (ks.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_SUBTRACT:
				final FilteredTableModel ftm = (FilteredTableModel) getModel();
				final TreeNode2 node = (TreeNode2) ftm.getElementAt(lead);
				// Left on an expanded parent collapses it; otherwise it moves the selection toward
				// the parent row.
				if (node.hasChildren() && isChecked(node)) {
					updateChecked(node, false);
					filterEditor.constrainFilter();
				} else if (node.getParent() != null) {
					// start is indexOf plus one, so it is never -1; when the node is missing,
					// indexOf gives -1 and start becomes 0.
					int start = node.getParent().indexOf(node) + 1;
					if (start != -1) {
						// start at index of current child; and add the count of
						// visible children before the current node
						int ctr = start;
						TreeNode2 currentChild;
						TreeNode2[] nodes = node.getParent().getChildren();
						for (TreeNode2 currentChild1 : nodes) {
							currentChild = currentChild1;
							if (currentChild == node) {
								break;
							}
							// only interested in CHECKED nodes
							if (isChecked(currentChild)) {
								// add the size of its children
								ctr += currentChild.getChildCount();
							}
						}
						// Example: the node is the third child, the first sibling is expanded with
						// 4 children, so ctr = 3 + 4 = 7 and the selection moves up 7 rows.
						getSelectionModel().setSelectionInterval(
							lead - ctr, 
							lead - ctr);
					}
				}
				break;

			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_ADD:
				final FilteredTableModel ftm2 = (FilteredTableModel) getModel();
				final TreeNode2 leadNode = (TreeNode2) ftm2.getElementAt(lead);
				// Right on a collapsed parent expands it; on an expanded parent it moves to the
				// first child row just below.
				if (leadNode.hasChildren() && ! isChecked(leadNode)) {
					updateChecked(leadNode, true);
					filterEditor.relaxFilter();
				} else if (leadNode.hasChildren() && isChecked(leadNode)) {
					getSelectionModel().setSelectionInterval(lead + 1, lead + 1);
				}
				break;

			default:
				return super.processKeyBinding(ks, e, condition, pressed);
		}

		return true;
	}

	/**
	 * Create a default column model.
	 */
	@Override
	protected TableColumnModel createDefaultColumnModel() {
		return new TreeColumnModel(this);
	}

	public final EventList getEventList() {
		return eventList;
	}
	
	public final void setAllChecked(boolean state) {
		// look up original unfiltered table
		EventList eventList = ((FilteredTableModel)getModel()).getSourceList();
		try {
			// The write lock is held for the whole loop, so list readers do not see the checked
			// state part way through.
			eventList.getReadWriteLock().writeLock().lock();

			// Each parent fires its own relax or constrain event, so the table refilters once per
			// parent.
			for (TreeNode2 t : (EventList<TreeNode2>)eventList) {
				setChecked(t, state);
			}

			// clear the selection unless in single selection mode
			if (state && getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
				clearSelection();
			}
		} finally {
			eventList.getReadWriteLock().writeLock().unlock();
		}
	}

	public final void installSelectionModel() {

		TableModel model = getModel();

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		if (model instanceof FilteredTableModel) {
			final FilteredTableModel ftm = (FilteredTableModel)model;
			selectionModel = new EventSelectionModel(ftm.getFilteredList());

			// 103: defensive multiple interval selection
			selectionModel.setSelectionMode(ListSelection.MULTIPLE_INTERVAL_SELECTION_DEFENSIVE);

			setSelectionModel(selectionModel);
		}
	}

	/**
	 * Cleanup.
	 */
	public void dispose() {
		// Null when installSelectionModel never ran or the model was not a FilteredTableModel.
		if (selectionModel != null) {
			selectionModel.dispose();
		}
	}
}
