/*
 * Lets the user pick a new parent for a non-parent order. The session's read-only orders are
 * filtered to valid targets and shown single-select, above a MatchPanel that narrows them by
 * account, client or quantity. The Reparent action closes the viewer first. For each selected
 * parent order it then validates the move again with the flag set to true, and attaches the order
 * to that parent by label. The class also supplies the client and account lookups that MatchPanel
 * uses.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReparentViewer extends ViewerPanel {
	private static final long serialVersionUID = -5263352801767068902L;
	private static final Logger log = LoggerFactory.getLogger(ReparentViewer.class);
	private static final String[] actions = new String[] { "Reparent" };

	private final OrderNode order;

	public ReparentViewer(final OrderNode order) {
		super(createReparentList(order.getSession().getSession().getReadOnlyOrders(), order), "Reparent Viewer" + " for Order " + order.getLabel(), actions);

		getOrderTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.order = order;

		final MatchPanel panel = new MatchPanel(getOrderTable(), order);
		this.add(panel, BorderLayout.NORTH);
	}

	private static EventList createReparentList(EventList list, OrderNode order) {
		// This check runs before the filtered list is built, so passing a parent order fails
		// during construction with an IllegalArgumentException.
		if (order.getOrderInfo().isParent()) {
            throw new IllegalArgumentException("Can't Reparent a Parent Order");
        }

		AppUtils.lockForRead(list);
		try {
			return new FilterList(list, new ReparentMatcher(order));
		} finally {
			AppUtils.unlockForRead(list);
		}
	}

	public static String getClientIdOrInstitution(OrderInfo orderInfo) {
		// A non-blank allocation client ID takes precedence; a null or blank one falls back to the
		// institution. The account lookup below follows the same rule.
		if (Values.isNotBlank(orderInfo.allocClientId))
        {
            return orderInfo.allocClientId;
        }

		return orderInfo.getInstitution();
	}

	public static String getAccountIdOrAccount(OrderInfo orderInfo) {
		if (Values.isNotBlank(orderInfo.allocAccountId))
        {
            return orderInfo.allocAccountId;
        }

		return orderInfo.getAccount();
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		if (Values.equalsNullSafe(ae.getActionCommand(), "Reparent")) {
				List orders = getSelectedOrders();
				if ( Values.isNotEmpty(orders) ) {
					finish(ViewerResult.SELECT);
					for (Iterator iter = orders.iterator(); iter.hasNext();) {
						final OrderNode target = (OrderNode)iter.next();
						if ( OrderActions.isParentOrder(target) ) {
							
							if ( OrderActions.validateReparent(order, target, true) ) {
								log.debug("adding Child " + order.getLabel() + "to Parent " + target.getLabel());
								final String parentID = target.getLabel();
								OrderActions.attachToParent(order, parentID);
							}
							
						}
					}
				}
		}
	}

}
