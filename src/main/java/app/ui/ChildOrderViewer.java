/*
 * Shows the orders that ChildOrderMatcher links to one parent, taken from the session's order
 * view, above a WorkingLegsPanel that adjusts the table's filter. Selection is single-row, and
 * each action needs exactly one selected order. Amend opens an amend by price, Cancel cancels
 * through the context, and Audit shows the audit trail. Each of the three closes the viewer with
 * SELECT.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import com.obvevex.ostp.frontend.SortKey;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChildOrderViewer extends ViewerPanel {

	private static final long serialVersionUID = -5263352801767068902L;
	private static final Logger log = LoggerFactory.getLogger(ChildOrderViewer.class);
	private static final String[] actions = new String[] { "Amend", "Cancel", "Audit" };
	
	public ChildOrderViewer(final OrderNode parent, boolean showCheckboxes) {
		super(createChildList(parent.getSession().getSession().getOrderView(), parent), "Child View" + " for Order " + parent.getLabel(), actions);

        // When the given order is flagged as a parent, its own row is pre-checked in the table.
        if (parent.getOrderInfo().isParent()) {
            getOrderTable().setChecked(parent, true);
        }

        getOrderTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		final WorkingLegsPanel panel = new WorkingLegsPanel(getOrderTable(), parent, showCheckboxes);
		this.add(panel, BorderLayout.NORTH);
	}

	private static EventList createChildList(EventList list, OrderNode parent) {
		AppUtils.lockForRead(list);
		try {
			return new FilterList(list, new ChildOrderMatcher(parent));
		} finally {
			AppUtils.unlockForRead(list);
		}
	}

	@Override
	protected final boolean isButtonEnabled(final List orders, final String action) {
		if (Values.isNotBlank(action)) {
			// With zero or several rows selected, every button is disabled. Audit is enabled for
			// any single order, while Amend and Cancel follow the order's canReplace and canAmend
			// state.
			if (orders.size() == 1) {
				final OrderNode order = (OrderNode) orders.get(0);
				if (action.equals("Amend")) {
					return order.canReplace();
				} else if (action.equals("Cancel")) {
					return order.canAmend();
				} else if (action.equals("Audit")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		OrderNode order = getSelectedOrder();
		if (order != null) {
			if ( Values.equalsNullSafe(ae.getActionCommand(), "Amend")) {
				finish(ViewerResult.SELECT);
				log.debug("Amending parent Order " + order );
				ContextHolder.getContext().amendOrder(order, SortKey.PRICE);
			} else if (Values.equalsNullSafe(ae.getActionCommand(), "Cancel")) {
				log.debug("Cancel Order " + order );
				// Here the viewer is closed after the cancel call returns, whereas Amend and Audit
				// close it first.
				ContextHolder.getContext().cancelOrder(order, this);
				finish(ViewerResult.SELECT);
			} else if ( Values.equalsNullSafe(ae.getActionCommand(), "Audit")) {
				finish(ViewerResult.SELECT);
				log.debug("Audit Order " + order );
				ContextHolder.getContext().showAuditTrail(order);
			}
		}

	}

}
