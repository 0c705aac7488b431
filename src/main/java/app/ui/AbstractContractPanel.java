package app.ui;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base panel with filter, selection, refresh and folder buttons for selecting contracts.
 */
public abstract class  AbstractContractPanel extends JPanel implements ContractTarget {
	
	protected static final Logger logger = LoggerFactory.getLogger(AbstractContractPanel.class);
	
	private static final long serialVersionUID = -2428719515704947907L;

	/**
	 * Contract tree controller that processes user actions
	 */
	protected TreeContext controller;

	/**
	 * Text filter text field control
	 */
	protected JTextField filterField;

	/**
	 * Button displaying a clear all filters icon
	 */
	protected JButton clearFilterButton;

	/**
	 * Button that selects the current contracts
	 */
	protected JButton selectButton;

	/**
	 * Button for selecting all contracts
	 */
	protected JButton selectAllButton;

	/**
	 * Action listener for the select button
	 */
	protected ActionListener selectAction;

	/**
	 * Action listener for select-all
	 */
	protected ActionListener selectAllAction;

	/**
	 * Refreshes the contents through the controller
	 */
	private ActionListener refreshAction;

	/**
	 * Removes strategy from folder
	 */
	protected ActionListener removeAction;
	
	/**
	 * Moves Strategy to Folder
	 */
	protected ActionListener moveAction;

	/**
	 * Copies Strategy
	 */
	protected ActionListener copyAction;

	/**
	 * Target of refreshes from the controller
	 */
	protected Refreshable2 target;

	/**
	 * Refreshes the contents
	 */
	protected JButton refreshButton;

	/**
	 * Button to move a strategy
	 */
	protected JButton moveButton;

	/**
	 * Button to remove from folder
	 */
	protected JButton removeButton;

	/**
	 * Button to copy a strategy
	 */
	protected JButton copyButton;

	/**
	 * Sets up controller and visual components.
	 * 
	 * @param controller tree controller that processes user actions
	 */
	public AbstractContractPanel(TreeContext controller) {
		// Stored before the buttons are built because their visibility depends on whether the
		// controller has a folder.
		this.controller = controller;
		this.filterField = new JTextField();
		this.filterField.addKeyListener(new AbstractFilterKeyListener(this));
		
		// set up the clear all filters button
		Dimension size = new Dimension(25, 25);

		this.clearFilterButton = new JButton(SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon());
		this.clearFilterButton.addActionListener(new AbstractClearFilterAction(this));
		this.clearFilterButton.setPreferredSize(size);
		this.clearFilterButton.setMinimumSize(size);
		this.clearFilterButton.setMaximumSize(size);
		this.clearFilterButton.setToolTipText("Clear Filter");
		
		// set up the selection buttons
		this.selectButton = new JButton("Select");
		this.selectButton.setActionCommand(SelectorAction.SELECT.getDisplayName());
		this.selectAction = new SelectAction(this);
		this.selectButton.addActionListener(this.selectAction);
		
		// define a total count, currently 0
		updateSelectCount(0);

		this.selectAllButton = new JButton("Select All");
		this.selectAllButton.setActionCommand(SelectorAction.SELECTALL.getDisplayName());
		this.selectAllButton.setToolTipText("Select All Contracts");

		this.moveButton = new JButton("Move");
		// Move and copy share the select-all action command, so a handler telling them apart by
		// command cannot distinguish them.
		this.moveButton.setActionCommand(SelectorAction.SELECTALL.getDisplayName());
		// The move, remove and copy listeners are read from fields no code here assigns, so
		// buttons get whatever those fields hold at this point.
		this.moveButton.addActionListener(this.moveAction);
		this.moveButton.setToolTipText("Move Strategy");
		// The folder buttons show only when the controller has a UDI folder tree, and start
		// disabled.
		this.moveButton.setVisible(this.controller.getSecondaryTree() != null);

		this.removeButton = new JButton("remove From Folder");
		this.removeButton.setActionCommand(SelectorAction.DELETE_STRATEGY.getDisplayName());
		this.removeButton.addActionListener(this.removeAction);
		this.removeButton.setToolTipText("Remove Strategy");
		this.removeButton.setVisible(this.controller.getSecondaryTree() != null);
		this.setFolderActionsEnabled(false);

		this.copyButton = new JButton("Copy");
		this.copyButton.setActionCommand(SelectorAction.SELECTALL.getDisplayName());
		this.copyButton.addActionListener(this.copyAction);
		this.copyButton.setToolTipText("Copy Strategy");
		this.copyButton.setVisible(this.controller.getSecondaryTree() != null);
		this.setCopyEnabled(false);

		// build the refresh button
		this.refreshButton = new JButton(SelectorAction.REFRESH.getPopupIcon());
		this.refreshButton.setPreferredSize(size);
		this.refreshButton.setMinimumSize(size);
		this.refreshButton.setMaximumSize(size);
		this.refreshButton.setActionCommand(SelectorAction.REFRESH.getDisplayName());
		this.refreshButton.setToolTipText("Refresh");
		// The refresh action works on the controller's current refresh target, not on this panel.
		this.refreshAction = new RefreshAction(this, controller);
		this.refreshButton.addActionListener(this.refreshAction);
	}
	

	/**
	 * Update the count of selected contracts.
	 * 
	 * @param count of selected contracts.
	 */
	protected final void updateSelectCount(int count) {
		// A count of zero or below disables the button and uses the generic tooltip; for example 3
		// gives "Select 3 Contract(s)".
		boolean enabled = (count > 0);
		this.selectButton.setEnabled(enabled);
		this.selectButton.setToolTipText(enabled ? ("Select " + count + " Contract(s)") : "Select Contract(s)");
	}
	
	protected final void setFolderActionsEnabled(boolean enabled) {
		this.removeButton.setEnabled(enabled);
		this.moveButton.setEnabled(enabled);
	}

	/**
	 * Disable/enable the copy button.
	 * 
	 * @param enabled true to enable the copy button; false to disable it
	 */
	protected final void setCopyEnabled(boolean enabled) {
		this.copyButton.setEnabled(enabled);
	}

	void updateClearIcon() {
		String text = this.filterField.getText();
		Icon icon = ((text != null) && (text.length() > 0)) ? TreeContext.recycleBinIcon16 : SelectorAction.CLEAR_ALL_FILTERS.getPopupIcon();
		this.clearFilterButton.setIcon(icon);
	}

	/**
	 * Clear the text filter and update the icon accordingly.
	 */
	protected final void clearFilter() {
		// Null empties the field; its background is reset before the icon so both match the now
		// empty text.
		this.filterField.setText(null);
		TreeContext.markFieldBackground(this.filterField);
		updateClearIcon();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setTarget(Refreshable2 target) {
		this.target = target;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Refreshable2 getTarget() {
		return this.target;
	}
}
