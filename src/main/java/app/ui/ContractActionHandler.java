/*
 * Serves the contract list panel's toolbar buttons, select button, Delete and Enter keys, popup
 * menu items, view combo and list selection through one handler. Action events are routed by
 * matching the command string against SelectorAction display names. Selection changes keep the
 * delete, select and history buttons in step with how many rows are selected. The handler reads
 * and writes the panel's package-level fields directly.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Multi-purpose listener for mouse clicks/presses and actions.
 */
final class ContractActionHandler extends MouseAdapter implements ActionListener,
		ItemListener, ListSelectionListener {

	private ContractListPanel panel;

	ContractActionHandler(ContractListPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Both are assigned inside the if conditions of the branches below.
		Object[] items;
		Contract c;
	
		String ac = evt.getActionCommand();
		// Commands are compared by display name, so a button, a keystroke and a popup item with
		// the same name all reach the same branch.
		if (SelectorAction.DELETE_ALL.getDisplayName().equals(ac)) {
		
			int choice = JOptionPane.showConfirmDialog(this.panel, "Clear history?", "Clear History", JOptionPane.YES_NO_OPTION);
			// Only a Yes answer clears the store; the history and delete-selected buttons are then
			// disabled.
			if (choice == JOptionPane.YES_OPTION) {
				this.panel.store.clearUpdates(this.panel.controller.getDictionary());
				this.panel.deleteSelectedButton.setEnabled(false);
				this.panel.historyButton.setEnabled(false);
			}
		}
		
		else if (SelectorAction.DELETE_SELECTED.getDisplayName().equals(ac)) {
			// The dialog only appears when the selection is non-null; the text pluralises, so one
			// item reads "Delete 1 contract?" and three read "Delete 3 contracts?".
			if (((items = this.panel.contractList.getSelectedValues()) != null)
				&& (JOptionPane.showConfirmDialog(this.panel, "Delete " + items.length + " contract" + (items.length > 1 ? "s" : "") + "?",
						"Delete Selected", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)) {
				UpdateHistory.removeUpdates(items, this.panel.controller.getDictionary());
				// The size is read from the filtered model after removal, so delete-all turns off
				// once no visible rows remain.
				if (this.panel.contractList.getModel().getSize() == 0) {
					this.panel.deleteAllButton.setEnabled(false);
				}
			}
		}
		
		else if (SelectorAction.SELECT.getDisplayName().equals(ac)) {
			// Each selected value is cast to Contract, and the whole array goes to the controller
			// in one call.
			if (((items = this.panel.contractList.getSelectedValues()) != null) && (items.length > 0)) {
				Contract[] selections = new Contract[items.length];
				for (int i = 0; i < items.length; i++) {
					selections[i] = (Contract) items[i];
				}
				this.panel.controller.addInstruments(selections);
			}
		}
		
		else if (SelectorAction.HISTORY_SEARCH.getDisplayName().equals(ac)) {
			// Uses the value at the lowest selected index, which is why the history button is
			// enabled only for a single selection.
			if ((c = (Contract) this.panel.contractList.getSelectedValue()) != null) {
				this.panel.controller.expandToInstrument(c);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void itemStateChanged(ItemEvent ie) {
		this.panel.controller.onViewChanged(ie);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void valueChanged(ListSelectionEvent evt) {
		int len;
		boolean enable;
		// A zero count turns delete-selected off and swaps its icon back to the toolbar icon.
		enable = ((len = this.panel.contractList.getSelectedIndices().length) != 0);
		this.panel.deleteSelectedButton.setEnabled(enable);
		this.panel.deleteSelectedButton.setIcon(enable ? TreeContext.recycleBinIcon24 : SelectorAction.DELETE_SELECTED.getToolBarIcon());
		// In single-selection mode exactly one row is needed; in multiple-interval mode any
		// positive count works, so two rows in single mode give false.
		this.panel.selectButton.setEnabled(this.panel.isSelectAllowed(len));
		this.panel.historyButton.setEnabled(len == 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mousePressed(MouseEvent evt) {
		// Popup triggers arrive on press on some platforms and on release on others, so both
		// events share one path.
		mouseReleased(evt);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseReleased(MouseEvent evt) {
		int[] inds = this.panel.contractList.getSelectedIndices();

		if (evt.isPopupTrigger() && (evt.getSource() == this.panel.contractList) && (inds.length > 0)) {
			// The menu opens only when the row under the pointer is selected; with rows 2 and 5
			// selected, a click on 5 shows it and a click on 3 does not.
			for (int i : inds) {
				// *** check if popup is on menu selection item *** //
				if (this.panel.contractList.locationToIndex(evt.getPoint()) == i) {
					JPopupMenu lpop = new JPopupMenu();
					ContractActionHandler sh = new ContractActionHandler(this.panel);
					String name = SelectorAction.HISTORY_SEARCH.getDisplayName();
					JMenuItem menuItem = new JMenuItem(name, SelectorAction.HISTORY_SEARCH.getPopupIcon());
					menuItem.setActionCommand(name);
					menuItem.addActionListener(sh);
					// Enabled only for one selected row, matching the history toolbar button.
					menuItem.setEnabled(inds.length == 1);
					lpop.add(menuItem);
					
					lpop.addSeparator();
					
					name = SelectorAction.DELETE_ALL.getDisplayName();
					menuItem = new JMenuItem(name, SelectorAction.DELETE_ALL.getPopupIcon());
					menuItem.setActionCommand(name);
					menuItem.addActionListener(sh);
					lpop.add(menuItem);
					
					name = SelectorAction.DELETE_SELECTED.getDisplayName();
					menuItem = new JMenuItem(name, SelectorAction.DELETE_SELECTED.getPopupIcon());
					menuItem.setActionCommand(name);
					menuItem.addActionListener(sh);
					lpop.add(menuItem);
					
					lpop.addSeparator();
					
					name = SelectorAction.SELECT.getDisplayName();
					menuItem = new JMenuItem(name, SelectorAction.SELECT.getPopupIcon());
					menuItem.setActionCommand(name);
					menuItem.addActionListener(sh);
					menuItem.setEnabled(this.panel.isSelectAllowed(inds.length));
					lpop.add(menuItem);
					
					// show popup menu
					lpop.show(evt.getComponent(), evt.getX(), evt.getY());
					// Stops after the first match so one trigger shows a single menu.
					break;
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseClicked(MouseEvent evt) {
		// A left double-click adds the selection the same way as the SELECT command.
		if (evt.getClickCount() == 2) {
			if (SwingUtilities.isLeftMouseButton(evt)) {
				Object[] items = this.panel.contractList.getSelectedValues();
				if ((items != null) && (items.length > 0)) {
					Contract[] selections = new Contract[items.length];
					for (int i = 0; i < items.length; i++) {
						selections[i] = (Contract) items[i];
					}
					this.panel.controller.addInstruments(selections);
				}
			}
		}
	}
}
