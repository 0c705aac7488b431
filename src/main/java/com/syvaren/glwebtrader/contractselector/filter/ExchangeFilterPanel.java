/*
 * Builds the contract selector's search bar and a modal dialog of exchange checkboxes, and turns
 * both into filters on the owning TreeContext's two tree models. The dialog list holds JCheckBox
 * items through a FilterList narrowed by a SearchFilterEditor; the small listener classes tick
 * those boxes or call back into search(), showDialog() and clearAllFilters(). search() is where
 * state is applied: it removes the NameFilters recorded in selectedNames from both models, records
 * one per ticked checkbox, and starts a SearchTask. selectedNames and instruments are shared with
 * SearchTask, which reads and replaces them when the lookup finishes.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.ContractTreeNode;
import app.ui.SelectorAction;
import app.ui.Config;
import app.ui.TreeContext;
import app.ui.UiResources;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.swing.EventListModel;

import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Search bar of the contract selector, with a dialog for filtering by exchange.
 * 
 */
public class ExchangeFilterPanel extends JPanel {
	/**
	 * Package-visible so SearchTask can log lookup failures through it.
	 */
	static final Logger LOG = LoggerFactory.getLogger(ExchangeFilterPanel.class);
	private static final long serialVersionUID = -3655560700959760405L;
	private static final ImageIcon repeaterDownIcon = UiResources.loadIcon(TreeContext.class,
			"images/repeater-down.gif");
	private static final ImageIcon repeaterUpIcon = UiResources.loadIcon(TreeContext.class,
			"images/repeater-up.gif");

	private JButton addButton;
	private JButton clearAllButton;
	JButton filterButton;
	JTextField searchField;
	/**
	 * Maps an exchange name to the NameFilter installed for it; deselectFromTree uses the values
	 * to undo a previous search, and SearchTask adds entries for the exchanges of its results.
	 */
	Map selectedNames;
	/**
	 * InstrumentEntry objects added to both tree models by the last completed search, kept so the
	 * next completion can remove exactly those.
	 */
	Set instruments;

	private JComboBox ruleCombo;

	/**
	 * Built once in the constructor and reused by showDialog for every opening.
	 */
	JDialog dialog;

	/**
	 * Elements are JCheckBox objects; every listener casts them back and reads getText() as the
	 * exchange name.
	 */
	JList exchangeList;
	/**
	 * Backs exchangeList, so indexes in exchangeList refer only to the entries this list currently
	 * passes through.
	 */
	private FilterList filterList;

	private final JComboBox criteriaCombo;
	/**
	 * Supplies the tree models, trees, status field, dictionary and client context that search and
	 * SearchTask work on.
	 */
	TreeContext owner;

	/**
	 * searchVisible sets the starting visibility of the search bar and which of the two toggle
	 * buttons starts enabled.
	 */
	public ExchangeFilterPanel(final TreeContext owner, boolean searchVisible) {
		this.owner = owner;
		instruments = new HashSet();
		selectedNames = new Hashtable();

		JPanel searchBar = new JPanel(new GridBagLayout());
		searchBar.setMaximumSize(new Dimension(100, 25));
		searchBar.setPreferredSize(new Dimension(100, 25));
		searchBar.setVisible(searchVisible);

		// One listener instance serves both clearAllButton and filterButton, choosing the action
		// by the command string set on each.
		FilterActionListener actionListener = new FilterActionListener(this);

		// create the exchanges dialog
		SearchFilterEditor editor = new SearchFilterEditor();
		// The editor decides which checkboxes the FilterList passes through, while the checkbox
		// objects and their ticks stay in the source list.
		filterList = new FilterList(new BasicEventList(), editor);
		// The third argument makes the dialog modal, so showDialog's setVisible(true) blocks until
		// the dialog is hidden.
		JDialog dialog = new JDialog((JFrame) this.getParent(), "Exchange Filter", true);
		Config.getFrameIcon().applyToDialog(dialog);
		// Renderer-painted components receive no mouse events, so ExchangeClickListener does the
		// toggling on the list itself.
		exchangeList = new JList(new EventListModel(filterList));
		exchangeList.setCellRenderer(new CheckBoxCellRenderer());
		exchangeList.addMouseListener(new ExchangeClickListener(this));
		JButton ok = new JButton("OK");
		ok.addActionListener(new OkListener(this, editor));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new CancelListener(this, dialog, editor));
		JButton selectAll = new JButton("Select All");
		selectAll.addActionListener(new SelectAllListener(this));
		JButton deselectAll = new JButton("Deselect All");
		deselectAll.addActionListener(new DeselectAllListener(this));
		JButton invertSelection = new JButton("Invert Selection");
		invertSelection.addActionListener(new InvertSelectionListener(this));

		dialog.setLayout(new GridBagLayout());
		// Grid: editor across the top three columns, the list spanning two columns and three rows
		// beside the stacked Select All, Deselect All and Invert buttons, and Cancel then OK on
		// row 4.
		dialog.add(editor.getComponent(), new GridBagConstraints(0, 0, 3, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		dialog.add(new JScrollPane(exchangeList), new GridBagConstraints(0, 1, 2, 3, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
		dialog.add(selectAll, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		dialog.add(deselectAll, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		dialog.add(invertSelection, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		dialog.add(cancel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		dialog.add(ok, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		this.dialog = dialog;

		// The square buttons use one size as preferred, minimum and maximum so GridBagLayout never
		// stretches them.
		Dimension buttonDimension = new Dimension(25, 25);
		clearAllButton = new JButton(SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon());
		clearAllButton.addActionListener(actionListener);
		// FilterActionListener compares against this command string to route the press to
		// clearAllFilters.
		clearAllButton.setActionCommand(SelectorAction.CLEAR_ALL_FILTERS.getDisplayName());
		clearAllButton.setPreferredSize(buttonDimension);
		clearAllButton.setMinimumSize(buttonDimension);
		clearAllButton.setMaximumSize(buttonDimension);
		clearAllButton.setToolTipText("Clear All Filters");

		addButton = new ExchangeTooltipButton(this, UiResources.loadIcon(TreeContext.class,
				"images/search-add-16x16.png"));
		// A non-null tooltip registers the button with Swing's tooltip manager; without it the
		// dynamic getToolTipText of ExchangeTooltipButton would never be asked.
		addButton.setToolTipText("");
		addButton.setPreferredSize(buttonDimension);
		addButton.setMinimumSize(buttonDimension);
		addButton.setMaximumSize(buttonDimension);
		addButton.addActionListener(new RefreshListener(this));

		JButton clearExchanges = new JButton(UiResources.loadIcon(TreeContext.class,
				"images/search-remove-16x16.png"));
		clearExchanges.setToolTipText("Clear exchanges");
		clearExchanges.setPreferredSize(buttonDimension);
		clearExchanges.setMinimumSize(buttonDimension);
		clearExchanges.setMaximumSize(buttonDimension);
		clearExchanges.addActionListener(new ClearExchangesListener(this));

		// The selected criteria and rule are read at query time by searchInstruments.
		criteriaCombo = new JComboBox(ContractSelectorSearchCriteria.values());
		Dimension comboDimension = new Dimension(80, 20);
		criteriaCombo.setMinimumSize(comboDimension);
		criteriaCombo.setPreferredSize(comboDimension);
		criteriaCombo.setMaximumSize(comboDimension);

		ruleCombo = new JComboBox(FilterRule.values());
		comboDimension = new Dimension(75, 20);
		ruleCombo.setMinimumSize(comboDimension);
		ruleCombo.setPreferredSize(comboDimension);
		ruleCombo.setMaximumSize(comboDimension);
		searchField = new JTextField();
		searchField.setName("DictionarySelectorSearch");
		searchField.setMinimumSize(new Dimension(50, 20));
		// Key releases keep the clear icon in step with the text and run search on Enter; gaining
		// focus selects the existing text.
		searchField.addKeyListener(new SearchKeyListener(this));
		searchField.addFocusListener(new SearchFocusListener(this));

		filterButton = new JButton(SelectorAction.FILTER.getPopupIcon());
		filterButton.setName("DictionarySelectorSearchBtton");
		String buttonText = SelectorAction.FILTER.getDisplayName();
		filterButton.setToolTipText(buttonText);
		// The same command string FilterActionListener matches to call search().
		filterButton.setActionCommand(buttonText);
		filterButton.addActionListener(actionListener);
		filterButton.setPreferredSize(buttonDimension);
		filterButton.setMaximumSize(buttonDimension);
		filterButton.setMinimumSize(buttonDimension);

		JPanel toggleBar = new JPanel(new GridBagLayout());
		toggleBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		JButton displaySearchToolButton = new JButton(repeaterDownIcon);
		JButton hideSearchToolButton = new JButton(repeaterUpIcon);
		Insets standardInsets = new Insets(0, 0, 0, 0);
		displaySearchToolButton.setToolTipText("Display Search Tool");
		displaySearchToolButton.setMargin(standardInsets);
		displaySearchToolButton.setContentAreaFilled(false);
		displaySearchToolButton.addActionListener(new ShowToolListener(this, searchBar, displaySearchToolButton,
				hideSearchToolButton));
		// Exactly one toggle button starts enabled, the one that would change the current
		// visibility; the two listeners swap them on each press.
		displaySearchToolButton.setEnabled(!searchVisible);
		hideSearchToolButton.setToolTipText("Hide Search Tool");
		hideSearchToolButton.setMargin(standardInsets);
		hideSearchToolButton.setContentAreaFilled(false);
		hideSearchToolButton.addActionListener(new HideToolListener(this, searchBar, hideSearchToolButton,
				displaySearchToolButton));
		hideSearchToolButton.setEnabled(searchVisible);
		toggleBar.add(displaySearchToolButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		toggleBar.add(hideSearchToolButton, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		searchBar.add(clearAllButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(0, 2, 2, 0), 0, 0));
		searchBar.add(addButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(0, 2, 2, 0), 0, 0));
		searchBar.add(criteriaCombo, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(0, 2, 2, 0), 0, 0));
		searchBar.add(ruleCombo, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(0, 2, 2, 0), 0, 0));
		// Only the text field has x-weight 1, so it takes all spare width of the bar.
		searchBar.add(searchField, new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
		searchBar.add(filterButton, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));

		this.setLayout(new GridBagLayout());
		this.add(searchBar, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(toggleBar, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * Validates the text length, then replaces the installed exchange filters with the ticked ones
	 * and hands the text to a SearchTask. Lengths 0 and 2 or more proceed; length 1 only shows a
	 * warning and changes nothing, so "a" is rejected while "" clears the text search.
	 */
	public final void search() {
		String searchText = searchField.getText();
		int searchLength = searchText.length();
		if ((searchLength < 2) && (searchLength != 0)) {
			JOptionPane.showMessageDialog(this, "To limit the search, please enter 2 characters or more");
		} else {
			// disabled until the search task completes
			this.filterButton.setEnabled(false);
			// The button was just disabled, so the status text appears whenever the query is
			// non-empty; SearchTask clears it and re-enables the button.
			if (!filterButton.isEnabled() && !searchField.getText().isEmpty()) {
				owner.getStatusField().setText("Searching dictionary ....");
			}

			// Old filters must be removed from both models while selectedNames still lists them;
			// clearing the map first would leave them installed with nothing left to find them.
			this.deselectFromTree(owner.getDefaultTreeModel());
			this.deselectFromTree(owner.getSecondaryTreeModel());
			this.selectedNames.clear();

			// Each ticked checkbox the list shows gets a fresh NameFilter, recorded in
			// selectedNames and added to the default tree model only.
			for (int i = 0; i < exchangeList.getModel().getSize(); i++) {
				JCheckBox entry = (JCheckBox) (exchangeList.getModel().getElementAt(i));
				if (entry.isSelected()) {
					String exchangeName = entry.getText();
					NameFilter filter = new NameFilter(exchangeName);
					this.selectedNames.put(exchangeName, filter);
					owner.getDefaultTreeModel().addNameFilter(filter);
				}
			}
			// With an empty text the task's lookup yields null, so completion only removes the old
			// instrument entries.
			new SearchTask(this, searchText, searchLength).start();
		}
	}

	/**
	 * Fills the checkbox list on first use, ticks the exchanges the default model currently shows,
	 * then opens the modal dialog; the call returns only after the dialog is hidden, which lets
	 * RefreshListener update the buttons afterwards.
	 */
	public final void showDialog() {

		FilterTreeModel model = owner.getDefaultTreeModel();
		ContractTreeNode pair = (ContractTreeNode) model.getRoot();

		// The list is built only while it is empty, from the root node's own children; children
		// whose hasDetails() is true are skipped.
		if (exchangeList.getModel().getSize() == 0) {
			filterList.clear();
			int count = pair.getChildCount();
			for (int i = 0; i < count; i++) {
				ContractTreeNode node = (ContractTreeNode) pair.getChildAt(i);

				if (!node.hasDetails()) {
					JCheckBox entry = new JCheckBox(node.getUserObject().toString());
					filterList.add(entry);
				}
			}
		}

		// select the exchanges that are in the filter
		int count = model.getChildCount(pair);
		// Ticks come from the children the model reports, not the node's raw children, so an
		// exchange is ticked only if the model currently lists it; root children A, B, C with the
		// model reporting only A leave just A ticked.
		Set selected = new HashSet(count);
		for (int i = 0; i < count; i++) {
			ContractTreeNode node = (ContractTreeNode) model.getChild(pair, i);
			if (!node.hasDetails()) {
				selected.add(node.getUserObject().toString());
			}
		}
		// Entries are overwritten from the model, so ticks left by a cancelled dialog are replaced
		// on reopening.
		for (Object next : filterList) {
			JCheckBox entry = (JCheckBox) next;
			entry.setSelected(selected.contains(entry.getText()));
		}

		// pack sizes the dialog to its contents each time, after the list may have grown.
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);

		return;
	}

	final void updateAddButton() {
		// Shows the add button as selected while at least one exchange name filter is recorded.
		addButton.setSelected(selectedNames.size() > 0);
	}

	/**
	 * Uses the recycle-bin icon while hasFilter() reports a name filter or search text, and the
	 * default clear-all icon otherwise.
	 */
	final void updateClearButton() {
		ImageIcon buttonIcon = SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon();
		if (this.hasFilter()) {
			buttonIcon = TreeContext.recycleBinIcon16;
		}
		clearAllButton.setIcon(buttonIcon);
	}

	private boolean hasFilter() {
		// True when any name filter is recorded or the search field holds at least one character.
		if ((this.selectedNames.size() > 0)
				|| ((this.searchField.getText() != null) && (this.searchField.getText().length() > 0))) {
			return true;
		}
		return false;
	}

	/**
	 * Set all checkboxes to the same value
	 * 
	 * @param selected a boolean value
	 */
	void setAllSelected(boolean selected) {
		// Covers only the entries the list currently shows and does not repaint; SelectAllListener
		// repaints after calling it.
		for (int idx = 0; idx < exchangeList.getModel().getSize(); idx++) {
			JCheckBox entry = (JCheckBox) (exchangeList.getModel().getElementAt(idx));
			entry.setSelected(selected);
		}
	}

	/**
	 * Unticking first and emptying the field makes search() take the empty-text path, install no
	 * exchange filters and start a task with no query; the button updates then see an empty
	 * selectedNames and no text.
	 */
	public final void clearAllFilters() {
		setAllSelected(false);
		searchField.setText(null);
		search();
		TreeContext.markFieldBackground(searchField);
		updateAddButton();
		updateClearButton();
	}

	/**
	 * Builds a menu item matching clearAllButton, choosing its icon as updateClearButton does; its
	 * own FilterActionListener matches the command and runs clearAllFilters.
	 */
	public final JMenuItem createClearAllMenuItem() {
		String actionCommand = SelectorAction.CLEAR_ALL_FILTERS.getDisplayName();
		ImageIcon buttonIcon = SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon();
		if (this.hasFilter()) {
			buttonIcon = TreeContext.recycleBinIcon16;
		}
		JMenuItem menuItem = new JMenuItem(actionCommand, buttonIcon);
		menuItem.setActionCommand(actionCommand);
		menuItem.addActionListener(new FilterActionListener(this));
		return menuItem;
	}

	/**
	 * Deselect all exchange filters within the model.
	 * 
	 * @param model a FilterTreeModel instance
	 */
	void deselectFromTree(FilterTreeModel model) {
		// Only removes from the model; selectedNames is left intact, so callers clear it
		// afterwards when the filters are to be forgotten.
		for (Iterator iterator = this.selectedNames.values().iterator(); iterator.hasNext();) {
			model.removeNameFilter((NameFilter) iterator.next());
		}
	}

	public final SLCInstrumentInfo[] searchInstruments(String searchText) {
		// The rule and criteria come from the two combo boxes of the search bar.
		return owner.getClientContext()
				.getInstrumentsWithName(searchText, (FilterRule) ruleCombo.getSelectedItem(), false,
						(ContractSelectorSearchCriteria) criteriaCombo.getSelectedItem());
	}

}
