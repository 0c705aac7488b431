package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows choosing a parent order for a contract.
 * 
 *
 */
public class ParentSelectionDialog extends ViewerPanel {
    private static final long serialVersionUID = 7794882991263516282L;
    @SuppressWarnings("unused")
    private static final Logger LOGGER = LoggerFactory.getLogger(ParentSelectionDialog.class);

    private final Contract contract;
    private final TradingModePanel selectionPanel;
    private static final String[] selectOptions = { "Select" };
    /**
     * This result holder is static and shared by every dialog, so concurrent or nested selections
     * overwrite each other's result.
     */
    private static final ContractNotes selectionResult = new ContractNotes();


	/**
     * Private constructor.
     * 
     * @param contract the contract to choose parents for
     * @param side the side to filter by
     * @param selection the current selection (stored value)
     */
    private ParentSelectionDialog(final Contract contract, final BuySell side, final ContractNotes selection) {
        // The parent list is built before the null checks on contract and side run.
        super(createParentList(contract, side), "Parent Selection", selectOptions);
        AppUtils.requireNonNull(contract);
        AppUtils.requireNonNull(side);

        this.contract = contract;
        
		// allow only one parent in the table unless multiple parents are enabled
        if (!UserSettings.getInstance().MULTI_PARENT_ENABLED) {
            getOrderTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        selectionPanel = new TradingModePanel(this, getOrderTable(), selection);
        add(selectionPanel, BorderLayout.NORTH);
        super.refreshButtons();
    }

    /**
     * Creates the parent list.
     * 
     * @param contract the contract to choose parents for
     * @param side the side to filter by
     * @return the parent list
     */
    private static EventList createParentList(final Contract contract, final BuySell side) {
    	final EventList source;
    	source = TraderApp.getActiveGateway().getSession().getReadOnlyOrders();
    	// The read lock is held only while the filter list is built over the gateway order list.
    	AppUtils.lockForRead(source);
        try {
            return new FilterList(source, new ParentOrderMatcher2(contract, side));
        } finally {
        	AppUtils.unlockForRead(source);
        }
    }

    /**
     * Invokes selection.
     * 
     * @param contract the contract to choose parents for
     * @param side the side to filter by
     * @param selection the current selection (stored value)
     * @return the note object holding the selection made
     */
    public static ContractNotes select(
    		final Contract contract,
    		final BuySell side,
    		final ContractNotes selection) {
        final ParentSelectionDialog dialog = new ParentSelectionDialog(contract, side, selection);
        // The shared result is first seeded with the caller's selection, so cancelling returns
        // that selection unchanged; createWindow(true) is expected to block until the dialog
        // closes.
        selectionResult.copyFrom(selection);
        dialog.createWindow(true);
        return selectionResult;
    }
    
    @Override
    protected final boolean isButtonEnabled(final List selection, final String label) {
    	boolean result = false;
    	
    	if (Values.equalsNullSafe(label, "Select")) {
    		// Select is disabled while view-only is checked; selectionPanel is still null during
    		// the superclass constructor.
    		result = (selectionPanel != null && !selectionPanel.isViewOnly());
		}
    	return result;
    }

    @Override
    public void actionPerformed(final ActionEvent ev) {
        final String action = ev.getActionCommand();

        if (Values.equalsNullSafe(action, "Select")) {
            final int count = getSelectedOrders().size();
            OrderNode order;
            // Zero selected orders is an error, one order must belong to this contract, and
            // several orders are accepted only for a strategy whose legs pass validateLegs.
            if (count == 0) {
                JOptionPane.showMessageDialog(ParentSelectionDialog.this,
                        "No parent order selected! ".replaceFirst("\\{contractID\\}", contract.getDisplayName()),
                        "Parent Selection", JOptionPane.ERROR_MESSAGE);
            } else if (count == 1) {
                // parent found - check that it belongs to the contract
                order = getSelectedOrder();
                if (!Values.equalsNullSafe(order.getContractSource(), contract)) {
                    // wrong contract selected
                    JOptionPane.showMessageDialog(ParentSelectionDialog.this,
                    		contract.isSpreadLeg()
                                    ? new StringBuilder("Invalid parent orders Selection for Strategy ")
                                    .append(contract.getDisplayName()).toString()
                                    : "Invalid parent order Selection for outright {contractID}: just one parent order needs to be selected!"
                                    .replaceFirst("\\{contractID\\}",
                                            contract.getDisplayName()),
                            "Parent Selection", JOptionPane.ERROR_MESSAGE);
                } else {
                    applySelection();
                }
            } else {
            	// multiple orders
            	if (contract.isSpreadLeg()) {
            		if (validateLegs()) {
                		applySelection();
            		}
            	} else {
                    JOptionPane.showMessageDialog(ParentSelectionDialog.this,
                            "Invalid parent order Selection for outright {contractID}: just one parent order needs to be selected!".replaceFirst("\\{contractID\\}",
                                    contract.getDisplayName()),
                                    "Parent Selection",
                            JOptionPane.ERROR_MESSAGE);
            	}
            }
        }
    }

    /**
     * Validates selected legs, to ensure a match for each leg in the strategy
     * and a consistent linked-leg quantity.
     * 
     * @return <code>true</code> if the validation succeeded; <code>false</code> otherwise
     */
	private boolean validateLegs() {
		// The selected count must equal the number of legs; no selected order may itself be a
		// strategy, and each leg needs an order on its contract.
		final List selected = getSelectedOrders();
		GLContractInfoLeg[] legs = contract.getContractInfo().getGlContractInfoLegs();
		if (selected.size() != legs.length) {
			JOptionPane.showMessageDialog(this,
					new StringBuilder("Invalid parent orders Selection for Strategy ")
						.append(contract.getDisplayName()).toString(),
					"Parent Selection",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// reject strategies among the selected orders
		for (final Object o : selected) {
			final Contract c = ((OrderNode) o).getContractSource();
			if (c.isSpreadLeg()) {
				JOptionPane.showMessageDialog(this,
						"Invalid selection: cannot combine Strategy and Outright!",
						"Parent Selection",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		Integer userQty = null;
		for (GLContractInfoLeg leg : legs) {
			OrderNode order = null;
			for (final Object o : selected) {
				final OrderNode thisOrder = (OrderNode) o;
				if (Values.equalsNullSafe(thisOrder.getContractSource().getGlContract(), leg.getGlContract())) {
					order = thisOrder;
					break;
				}
			}
			// The matched order is removed from the selected list, so two legs on the same
			// contract need two distinct orders.
			selected.remove(order);
			if (order == null) {
				//missing leg
				JOptionPane.showMessageDialog(this,
						"Missing Contract: {contractID}".replaceFirst("\\{contractID\\}",
								leg.getGlContract().getMnemo()),
						"Parent Selection",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (userQty == null) {
				// The first leg fixes the user quantity; for example, 6 lots at ratio 2 gives 3,
				// while 5 lots at ratio 2 fails.
				if (order.getOrderLots() < leg.getRatioInt() || (order.getOrderLots() % leg.getRatioInt()) != 0) {
					JOptionPane.showMessageDialog(this,
							"Invalid quantity for Parent order: {contractID}.".replaceFirst(
									"\\{contractID\\}",
									order.getContractSource().getDisplayName()),
							"Parent Selection",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				userQty = order.getOrderLots() / leg.getRatioInt();
				continue;
			}
			// non-first leg: ensure the quantity matches the first leg's ratio
			if (order.getOrderLots() != contract.getSideAt(userQty, leg.getLegNumber() - 1)) {
				JOptionPane.showMessageDialog(this,
						"Invalid quantity for Parent order: {contractID}.".replaceFirst(
								"\\{contractID\\}",
								order.getContractSource().getDisplayName()),
						"Parent Selection",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	private void applySelection() {
		// The dialog is finished before the result is filled; the notes map each contract to its
		// order's global id.
		finish(ViewerResult.SELECT);
		selectionResult.clearNotes();
		for (final Object o : getSelectedOrders()) {
			final OrderNode order = (OrderNode) o;
			selectionResult.putNote(order.getContractSource().getGlContract(),
					order.getOrderInfo().globalSLEOrderId);
		}
	}
}
