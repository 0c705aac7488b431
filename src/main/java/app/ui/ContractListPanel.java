package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.swing.EventListModel;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * List panel for the contract selector dialog.
 */
public final class ContractListPanel extends JPanel {

	private static final long serialVersionUID = 8468550579247126205L;

	private JToolBar toolBar;

	JButton historyButton;

	JButton deleteAllButton;

	JButton deleteSelectedButton;
	
	JButton selectButton;

	JList contractList;
	
	UpdateHistory store;

	TreeContext controller;

	private JLabel viewLabel;
	
	private JComboBox viewCombo;

	JTextField filterField;

	private JButton clearFilterButton;

	private FilterList filteredList;

	/**
	 * Class constructor.
	 * 
	 * @param controller contract tree controller that processes user actions
	 * @param listFont font for the contract list, or null to keep the default
	 */
	public ContractListPanel(TreeContext controller, Font listFont) {
		// Stored first because the history store, list and renderer created below all read it back
		// through this panel.
		this.controller = controller;
		
		// create the history store for this panel
		this.store = new UpdateHistory(controller, this);
		
		// create a list control for displaying contracts
		this.contractList = new TooltipList(this, controller);
		
		// listen for selection events in the list
		ContractActionHandler actionHandler = new ContractActionHandler(this);
		// The renderer, tooltip and text filter all describe a contract through the history store,
		// so the list shows the same text the filter matches against.
		this.contractList.setCellRenderer(new ContractCellRenderer(this));
		this.contractList.addMouseListener(actionHandler);
		this.contractList.getSelectionModel().addListSelectionListener(actionHandler);
		// Delete and Enter are bound only while the list has focus, and carry the same action
		// commands as the toolbar buttons so one handler serves both.
		this.contractList.registerKeyboardAction(actionHandler, SelectorAction.DELETE_SELECTED.getDisplayName(),
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
		this.contractList.registerKeyboardAction(actionHandler, SelectorAction.SELECT.getDisplayName(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
		
		// keep the list control's default font when none is given
		if (listFont != null) {
			this.contractList.setFont(listFont);
		}
		
		this.viewLabel = new JLabel("View:");
		this.viewCombo = new JComboBox();
		this.viewCombo.setRenderer(new ActionListCellRenderer());
		this.viewCombo.addItemListener(actionHandler);
		
		// default minimum size
		Dimension size = new Dimension(130, 20);
		this.viewCombo.setMinimumSize(size);
		this.viewCombo.setPreferredSize(size);
		
		this.filterField = new JTextField();
		this.filterField.addKeyListener(new FilterKeyListener(this));
		// The clear button is fixed square at 25 by 25 by setting preferred, minimum and maximum
		// alike.
		size = new Dimension(25, 25);

		this.clearFilterButton = new JButton(SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon());
		this.clearFilterButton.addActionListener(new ClearFilterAction(this));
		this.clearFilterButton.setPreferredSize(size);
		this.clearFilterButton.setMinimumSize(size);
		this.clearFilterButton.setMaximumSize(size);
		this.clearFilterButton.setToolTipText("Clear Filter");
		
		// set up and lay out the selection buttons
		this.selectButton = new JButton("Select");
		this.selectButton.setToolTipText("Select Contract");
		this.selectButton.setActionCommand(SelectorAction.SELECT.getDisplayName());
		this.selectButton.addActionListener(actionHandler);
		// Starts disabled; the selection listener enables it once the selection satisfies
		// isSelectAllowed.
		this.selectButton.setEnabled(false);

		this.toolBar = createForm(this, actionHandler);
		
		setLayout(new GridBagLayout());
		// Grid row 0 is the toolbar and row 1 the list, each spanning all six columns; only the
		// list takes vertical weight, so it alone grows in height.
		add(this.toolBar, new GridBagConstraints(0, 0, 6, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(new JScrollPane(this.contractList), new GridBagConstraints(0, 1, 6, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(this.viewLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		add(this.viewCombo, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		add(new JLabel("Filter:"), new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		// The filter field is the only bottom-row cell with horizontal weight, so it absorbs extra
		// width while the select button stays at the east edge.
		add(this.filterField, new GridBagConstraints(3, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
		add(this.clearFilterButton, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		add(this.selectButton, new GridBagConstraints(5, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		
	}

	/**
	 * Assigns the three toolbar buttons onto the panel, so it must run before anything reads those
	 * fields. All start disabled until a selection or loaded contracts enable them.
	 */
	private static JToolBar createForm(ContractListPanel panel, ContractActionHandler actionHandler) {

		// build the Search tool bar
		JToolBar searchBar = new JToolBar("Search");
		searchBar.setFloatable(false);
		
		// history button
		panel.historyButton = new JButton(SelectorAction.HISTORY_SEARCH.getToolBarIcon());
		String name = SelectorAction.HISTORY_SEARCH.getDisplayName();
		panel.historyButton.setToolTipText(name);
		panel.historyButton.setActionCommand(name);
		panel.historyButton.addActionListener(actionHandler);
		panel.historyButton.setEnabled(false);
		
		panel.deleteAllButton = new JButton(SelectorAction.DELETE_ALL.getToolBarIcon());
		name = SelectorAction.DELETE_ALL.getDisplayName();
		panel.deleteAllButton.setToolTipText(name);
		panel.deleteAllButton.setActionCommand(name);
		panel.deleteAllButton.addActionListener(actionHandler);
		panel.deleteAllButton.setEnabled(false);
		
		panel.deleteSelectedButton = new JButton(SelectorAction.DELETE_SELECTED.getToolBarIcon());
		name = SelectorAction.DELETE_SELECTED.getDisplayName();
		panel.deleteSelectedButton.setToolTipText(name);
		panel.deleteSelectedButton.setActionCommand(name);
		panel.deleteSelectedButton.addActionListener(actionHandler);
		panel.deleteSelectedButton.setEnabled(false);
		
		// toolbar layout
		searchBar.add(panel.historyButton);
		searchBar.addSeparator();
		searchBar.add(panel.deleteAllButton);
		searchBar.add(panel.deleteSelectedButton);
		// Glue pushes the buttons to the leading edge of the toolbar.
		searchBar.add(Box.createGlue());
		return searchBar;
	}
	
	/**
	 * Returns the view combo.
	 * 
	 * @return JComboBox containing view-able actions
	 */
	public final JComboBox getViewCombo() {
		return this.viewCombo;
	}

	/**
	 * Apply the font of the given metrics to the contract list.
	 * 
	 * @param metrics to apply
	 */
	public final void applyFont(FixedLeadingMetrics metrics) {
		this.contractList.setFont(metrics.getFont());
	}

	/**
	 * Set the list of contracts for use by the list component.
	 * 
	 * @param list of contracts
	 */
	public final void setContracts(EventList list) {
		// Each call builds a new filter and model over the given list, so the previous filtered
		// list is replaced rather than updated.
		TextComponentMatcherEditor matcherEditor = new TextComponentMatcherEditor(this.filterField, new ContractTextFilterator(this));
		this.filteredList = new FilterList(list, matcherEditor);
		this.contractList.setModel(new EventListModel<Contract>(this.filteredList));
		// Reads the filtered size, so with filter text already entered delete-all can start
		// disabled even when the source list has contracts.
		this.deleteAllButton.setEnabled(contractList.getModel().getSize() > 0);

		// single selection without an instrument source, multiple selection otherwise
		InstrumentSource source = this.controller.getDictionary();
		// The mode chosen here is what isSelectAllowed later checks; with no instrument source
		// exactly one contract may be selected.
		int mode = (source == null) ? ListSelectionModel.SINGLE_SELECTION: ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		this.contractList.setSelectionMode(mode);

	}
	
	/**
	 * Schedule a button update on the EDT.
	 */
	public final void scheduleButtonUpdate() {
		// Deferred to the event dispatch thread so the model size is read after pending list
		// updates have been applied.
		SwingUtilities.invokeLater(new EnableDeleteAllTask(this));
	}
	
	/**
	 * Passes the contracts to the history store.
	 * 
	 * @param list contracts
	 * @param function selector passed to the history store
	 */
	public final void loadItems(List list, AbstractDictionarySelector function) {
		this.store.addRecentUpdates(list, function);
	}
	
	/**
	 * Show and hide the view label and combo controls.
	 * 
	 * @param visible true to show the controls; false to hide them
	 */
	public final void setViewVisible(boolean visible) {
		this.viewLabel.setVisible(visible);
		this.viewCombo.setVisible(visible);
	}
	
	final void updateClearIcon() {
		String text = this.filterField.getText();
		// Shows the active-filter icon whenever the field holds any text, and the plain clear icon
		// for null or empty text.
		Icon icon = ((text != null) && (text.length() > 0)) ? TreeContext.recycleBinIcon16 : SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon();
		this.clearFilterButton.setIcon(icon);
	}
	
	/**
	 * True for exactly one item in single mode or one or more in multiple-interval mode; any other
	 * mode or a count of zero gives false.
	 */
	boolean isSelectAllowed(int len) {
		int selectionMode = this.contractList.getSelectionMode();
		if ((selectionMode == ListSelectionModel.SINGLE_SELECTION) && (len == 1) || 
				(selectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) && (len > 0)) {
			return true;
		}
		return false;
	}
}
