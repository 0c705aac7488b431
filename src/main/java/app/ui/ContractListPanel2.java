/*
 * Shows contracts in a table that can be sorted and filtered by text, with a row of action buttons
 * below it. Contracts passed to setContracts go into a thread-safe event list. That list feeds a
 * sorted view, which feeds a view filtered by the text in filterField. The table model reads this
 * last view, so each table row number is an index into filteredItems. Selection listeners, a
 * double-click listener, the Enter key and a details shortcut are all attached to the table. The
 * copy, remove, move and select-all buttons get listeners built from this panel and the frame.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.KeyboardAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public final class ContractListPanel2 extends AbstractContractPanel implements ContractSourceHolder {
	private static final long serialVersionUID = -1838403894777972714L;
	/**
	 * Source list that setContracts refills; the sorted and filtered views are built on it, so
	 * every change here reaches the table through both views.
	 */
	private final EventList items;
	private final SortedList sortedItems;
	/**
	 * This is the view the table displays; getItems and selectContract convert between table rows
	 * and contracts through it.
	 */
	private final FilterList filteredItems;
	/**
	 * Package-private so the selection listeners built in the constructor can read the table's
	 * selected rows.
	 */
	final BaseEventTable table;
	/**
	 * False until the first setContracts call attaches the header sort chooser.
	 */
	private boolean comparatorChooserAttached;
	
    public ContractListPanel2(TreeContext frame) {
    	super(frame);
    	this.items = GlazedLists.threadSafeList(new BasicEventList());
        this.sortedItems = new SortedList(items, new RowComparator(this));
        TextComponentMatcherEditor editor = new TextComponentMatcherEditor(this.filterField,
                new FilterStringProvider(this, (byte) 0));
        // Filtering comes after sorting, so changing the filter text keeps the current sort order
        // of the rows that remain.
        this.filteredItems = new FilterList(sortedItems, editor);
		
		// table
		table = new BaseEventTable( new EventTableModel(this.filteredItems,
				new ColumnFormat2(this, (byte) 0)),false);
		TableInstaller.install(table);
		FontManager.install(table, frame.getSelectionFilter());
		table.setName("ListLeafTable");
    	table.setDefaultRenderer(CellValue.class, new SelectedRowRenderer());
    	// Two selection listeners are added. This one updates the selection count and the button
    	// states, and the one added below queues a reload.
    	table.getSelectionModel().addListSelectionListener(new SelectionChangeListener2(this,frame));
    	table.addMouseListener(new TableDoubleClickListener(this,frame));
        ListSelectionModel lsm = table.getSelectionModel();
        lsm.addListSelectionListener(new TableSelectionListener2(this));
        	
		// Pressing Enter while the table has focus runs selectAction.
		table.registerKeyboardAction(selectAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
        
		setLayout(new GridBagLayout());
		// The table takes row 0 across all nine grid columns and all spare height. The filter
		// label, the filter field and seven buttons fill row 1, columns 0 to 8.
		add(new JScrollPane(table), new GridBagConstraints(0, 0, 9, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(new JLabel("Filter:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		// The filter field is the only cell in the bottom row with horizontal weight, so it alone
		// grows when the panel gets wider.
		add(filterField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 0), 0, 0));
		add(clearFilterButton, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		add(refreshButton, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(copyButton, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		add(selectAllButton, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		add(moveButton, new GridBagConstraints(6, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		add(removeButton, new GridBagConstraints(7, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		add(selectButton, new GridBagConstraints(8, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		copyAction = new CopyStrategyListener(this, frame);
		copyButton.addActionListener(copyAction);
		removeAction = new DeleteStrategyListener(this, frame);
		removeButton.addActionListener(removeAction);
		moveAction = new MoveStrategyListener(this, frame);
		moveButton.addActionListener(moveAction);
		selectAllAction = new SelectAllAction(this, frame);
		selectAllButton.addActionListener(selectAllAction);
        addHierarchyListener(new SelectionResetListener(this, frame));
    	ContextHolder.getContext().getFrameFactory().bindShortcuts(
				table,
				new KeyboardAction[]{new ContractDetailsAction(this, null)});
        // Six keys of the trader's Contract Name Preferences node are bound to the table selection
        // below.
        final ConfigNode prefs = ClientRegistry.getSessionInfo().getNode("trader").getChild("Contract Name Preferences");
        
        FxSwingBinder.bindTableSelection(table, prefs, "description", false);
        FxSwingBinder.bindTableSelection(table, prefs, "maturity", false);
        FxSwingBinder.bindTableSelection(table, prefs, "strategy description", false);
        FxSwingBinder.bindTableSelection(table, prefs, "putcall", false);
        FxSwingBinder.bindTableSelection(table, prefs, "future", false);
        FxSwingBinder.bindTableSelection(table, prefs, "empty", false);
    }

    
    
    /**
     * Replaces the table contents. The list is cleared first, so if Values.isNotEmpty rejects the
     * new list the table is left empty. An exception thrown by addAll is logged at info level and
     * not rethrown.
     */
    public final void setContracts(final List list) {
        items.clear();
        if (Values.isNotEmpty(list)) {
            try {
                items.addAll(list);
            } catch (Exception e) {
                logger.info(e.getMessage() + ", " + e.getLocalizedMessage());
            }
        }
        // The comparator chooser is attached on the first call only, so the table keeps a single
        // one.
        if (!comparatorChooserAttached) {
            // Lets header clicks on the table change the comparator of sortedItems; the true flag
            // allows sorting on more than one column.
            new TableComparatorChooser(table, sortedItems, true);
            comparatorChooserAttached = true;
        }
    }

    @Override
    public final List getItems() {
        // Maps each selected row through filteredItems and returns the contracts in row order, or
        // null when no row is selected. For example, selected rows 0 and 3 give a two-item list
        // holding filteredItems entries 0 and 3.
        final int[] rows = table.getSelectedRows();
        final int n = rows.length;
        if (rows != null) {
            if (n > 0) {
                final List resultList = new ArrayList(n);
                for (int i = 0; i < n; i++) {
                    final Object c = filteredItems.get(rows[i]);
                    resultList.add(c);
                }
                return resultList;
            }
        }
        return null;
    }
    
    /**
     * Selects only the given contract's row and replaces any earlier selection. A contract that is
     * absent or hidden by the filter is only logged.
     */
    public final void selectContract(final Contract contract) {
        // table rows follow the sorted and filtered list
        final int index = filteredItems.indexOf(contract);
        if (index != -1) {
            final ListSelectionModel model = table.getSelectionModel();
            model.setSelectionInterval(index, index);
        } else {
            logger.info("Contract not found: " + contract);
        }
    }



	/**
	 * Returns the table's selected object cast to Contract.
	 */
	@Override
	public final Contract getContractSource() {
		return (Contract)table.getSelectedObject();
	}
}
