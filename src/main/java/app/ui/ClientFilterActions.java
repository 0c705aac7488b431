package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.WorkflowStatus;
import com.obvevex.ostp.clientserver.datamodel.util.CodeKindDomain;
import com.obvevex.ostp.clientserver.order.OmsEventUtil;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.EnumSet;
import java.util.Set;

/**
 * Client order part of an order book table's filter, driven by ClientFilterPanel: the client
 * workflow statuses ticked, orders carrying an OMS event, the current owner and the cared-for
 * clients.
 *
 * Ticked statuses and the event box are combined with OR; with none ticked ("All") every order
 * passes them. The owner and the clients are further conditions of their own.
 */
public final class ClientFilterActions {

	/**
	 * Told after every change so that the table filters again.
	 */
	private final ColumnSelectionMatcher filter;

	/**
	 * An empty set together with events false means "All".
	 */
	private final Set<WorkflowStatus> statuses = EnumSet.noneOf(WorkflowStatus.class);
	private boolean events;

	/**
	 * Null shows orders of every owner.
	 */
	private String owner;

	/**
	 * Originators shown; null shows orders of every originator.
	 */
	private Set clients;

	ClientFilterActions(ColumnSelectionMatcher filter) {
		this.filter = filter;
	}

	/**
	 * Whether the order passes the owner, client, status and event settings.
	 */
	public boolean matches(OrderNode order) {
		final OrderInfo info = order.getOrderInfo();
		// Owner and client checks come before the "All" shortcut, so they apply even when no
		// status is ticked.
		if (owner != null && !owner.equals(info.getCurrentOwner())) {
			return false;
		}
		// An empty set hides every order; null shows all.
		if (clients != null && !clients.contains(info.getOriginator())) {
			return false;
		}
		// With no status and no event box ticked, every order that got past the owner and client
		// checks passes.
		if (statuses.isEmpty() && !events) {
			return true;
		}
		// A ticked status and the event box are alternatives: either one lets the order through.
		return (events && OmsEventUtil.hasOmsEvent(info))
				|| statuses.contains(CodeKindDomain.getInstance().lookupEnum(info.clientOrderStatus));
	}

	/**
	 * Drops every status and the event condition, so orders of every status show again.
	 */
	public void showAll() {
		statuses.clear();
		// Owner and clients are left as they are; only statuses and events are reset.
		events = false;
		filter.fireChange();
	}

	/**
	 * Falls back to "All" after the last status box was cleared.
	 */
	public void resetToAll() {
		showAll();
	}

	private void setStatus(WorkflowStatus status, boolean shown) {
		if (shown) {
			statuses.add(status);
		} else {
			statuses.remove(status);
		}
		filter.fireChange();
	}

	public void addSubmitting() {
		setStatus(WorkflowStatus.Submitting, true);
	}

	public void removeSubmitting() {
		setStatus(WorkflowStatus.Submitting, false);
	}

	public void addDealing() {
		setStatus(WorkflowStatus.Dealing, true);
	}

	public void removeDealing() {
		setStatus(WorkflowStatus.Dealing, false);
	}

	public void addComplete() {
		setStatus(WorkflowStatus.Complete, true);
	}

	public void removeComplete() {
		setStatus(WorkflowStatus.Complete, false);
	}

	public void addCancelled() {
		setStatus(WorkflowStatus.Cancelled, true);
	}

	public void removeCancelled() {
		setStatus(WorkflowStatus.Cancelled, false);
	}

	public void addRejected() {
		setStatus(WorkflowStatus.Rejected, true);
	}

	public void removeRejected() {
		setStatus(WorkflowStatus.Rejected, false);
	}

	/**
	 * Orders without a client workflow status.
	 */
	public void addNone() {
		setStatus(WorkflowStatus.None, true);
	}

	public void removeNone() {
		setStatus(WorkflowStatus.None, false);
	}

	/**
	 * Orders carrying an OMS event (an amend or cancel request from the OMS).
	 */
	public void addEvent() {
		events = true;
		filter.fireChange();
	}

	public void removeEvent() {
		events = false;
		filter.fireChange();
	}

	/**
	 * Shows only orders whose originator is one of the given clients.
	 */
	public void addClients(Set clients) {
		// The set is kept by reference, not copied, so later changes to it apply on the next
		// refilter.
		this.clients = clients;
		filter.fireChange();
	}

	public void removeClients() {
		// Null shows orders of every originator.
		addClients(null);
	}

	/**
	 * Shows only orders whose current owner is the given name.
	 */
	public void addOwner(String owner) {
		this.owner = owner;
		filter.fireChange();
	}

	public void removeOwner() {
		// Null shows orders of every owner.
		addOwner(null);
	}
}
