package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Row filter of an order book table, driven by the order book filter panel: besides the column
 * filters it keeps the status toggles (working, held, filled, cancelled), the originators of
 * "My Orders" and whether child algo orders are shown.
 *
 * Status toggles that are on are combined with OR; with none on, every status passes. A leg row
 * is judged by its order, so legs come and go with their order.
 */
public class OrderFilter extends ColumnSelectionMatcher {

	/**
	 * Status toggles; each setter below refilters at once through fireChange.
	 */
	private boolean openFilter;
	private boolean pendingFilter;
	private boolean filledFilter;
	private boolean cancelledFilter;

	/**
	 * Child algo orders are hidden until the "Child Algo" box turns them on.
	 */
	private boolean showSubOrders;

	/**
	 * Empty means orders of every originator pass.
	 */
	private Set<String> originators = Collections.emptySet();

	/**
	 * Client order status, owner and client settings of the client filter bar.
	 */
	private final ClientFilterActions filterActions = new ClientFilterActions(this);

	/**
	 * Match filters of the reparent view (MatchPanel); null means not filtered. Account and client
	 * are compared as ReparentViewer shows them: allocation ids first, else account and
	 * institution.
	 */
	private String accountFilter;
	private String clientFilter;
	/**
	 * Compared with the order's lot count.
	 */
	private Integer quantityFilter;

	/**
	 * Leg contracts picked in the child order view (WorkingLegsPanel); empty means orders of every
	 * contract pass.
	 */
	private final Set<GLContract> legFilters = new HashSet<>();

	/**
	 * Choices of the parent selection view (TradingModePanel): only strategy orders, or only
	 * outright orders, and with "View Only" only the orders whose global ids it keeps (null means
	 * not filtered).
	 */
	private boolean strategyOnly;
	private boolean outrightOnly;
	/**
	 * An empty set differs from null: it hides every order.
	 */
	private Set<String> viewOnlyIds;

	@Override
	public boolean matchesNode(TreeNode2 node) {
		if (!super.matchesNode(node)) {
			return false;
		}
		// Rows that hold no order are judged by the column filters alone.
		final OrderNode order = node instanceof OrderHolder ? ((OrderHolder) node).getOrder() : null;
		return order == null || matchesOrder(order);
	}

	/**
	 * Whether the order passes the status, originator and child algo settings.
	 */
	protected boolean matchesOrder(OrderNode order) {
		// Every non-status setting must pass before the status toggles are looked at; the all-off
		// shortcut below comes after them.
		if (!showSubOrders && OrderActions.isChildAlgo(order)) {
			return false;
		}
		if (!originators.isEmpty() && !originators.contains(order.getOriginator())) {
			return false;
		}
		if (!filterActions.matches(order)) {
			return false;
		}
		if (accountFilter != null && !accountFilter.equals(ReparentViewer.getAccountIdOrAccount(order.getOrderInfo()))) {
			return false;
		}
		if (clientFilter != null && !clientFilter.equals(ReparentViewer.getClientIdOrInstitution(order.getOrderInfo()))) {
			return false;
		}
		if (quantityFilter != null && quantityFilter.intValue() != order.getOrderLots()) {
			return false;
		}
		if (!legFilters.isEmpty() && !legFilters.contains(order.getContractSource().getGlContract())) {
			return false;
		}
		// With both strategyOnly and outrightOnly on, no order passes.
		if (strategyOnly && !order.getContractSource().isSpreadLeg()) {
			return false;
		}
		if (outrightOnly && order.getContractSource().isSpreadLeg()) {
			return false;
		}
		if (viewOnlyIds != null && !viewOnlyIds.contains(order.getOrderInfo().globalSLEOrderId)) {
			return false;
		}
		// With no toggle on, every status passes.
		if (!openFilter && !pendingFilter && !filledFilter && !cancelledFilter) {
			return true;
		}
		final OrderStatus status = order.getOrderStatus();
		final OrderInfo info = order.getOrderInfo();
		// Held orders (to be executed, or inactive and not final) are open too, but only the held
		// toggle shows them.
		final boolean held = status == OrderStatus.OS_TBE || (info.isInactive() && !OrderNode.isFinal(status));
		// Example: with the open and held toggles on, an OS_TBE order passes as held and a working
		// order passes as open; a filled order passes neither.
		return (pendingFilter && held)
				|| (openFilter && !held && OrderNode.isOpen(status))
				|| (filledFilter && status == OrderStatus.OS_FILLED)
				|| (cancelledFilter && OrderNode.isCancelOrReject(status));
	}

	/**
	 * Clears only the status toggles; the other settings stay, and listeners get one change rather
	 * than four.
	 */
	public final void ignoreStatusFilters() {
		openFilter = false;
		pendingFilter = false;
		filledFilter = false;
		cancelledFilter = false;
		fireChange();
	}

	public final void enableOpenFilter() {
		openFilter = true;
		fireChange();
	}

	public final void disableOpenFilter() {
		openFilter = false;
		fireChange();
	}

	public final void enablePendingFilter() {
		pendingFilter = true;
		fireChange();
	}

	public final void disablePendingFilter() {
		pendingFilter = false;
		fireChange();
	}

	public final void enableFilledFilter() {
		filledFilter = true;
		fireChange();
	}

	public final void disableFilledFilter() {
		filledFilter = false;
		fireChange();
	}

	public final void enableCancelledFilter() {
		cancelledFilter = true;
		fireChange();
	}

	public final void disableCancelledFilter() {
		cancelledFilter = false;
		fireChange();
	}

	public final void enableShowSubOrders() {
		showSubOrders = true;
		fireChange();
	}

	public final void disableShowSubOrders() {
		showSubOrders = false;
		fireChange();
	}

	/**
	 * Shows only orders of the given originators; null or empty shows every originator.
	 */
	public final void setOriginators(String[] ids) {
		// The ids are copied, so changing the array later has no effect; duplicates count once,
		// and an empty array gives an empty set, which lets every originator pass.
		originators = ids == null ? Collections.<String>emptySet() : new HashSet<>(Arrays.asList(ids));
		fireChange();
	}

	/**
	 * Shows only orders of the given originator; null shows every originator.
	 */
	public final void setOriginator(String id) {
		setOriginators(id == null ? null : new String[] {id});
	}

	/**
	 * The client order part of this filter, driven by the client filter bar.
	 */
	public final ClientFilterActions getFilterActions() {
		return filterActions;
	}

	public final void setAccountFilter(String account) {
		accountFilter = account;
		fireChange();
	}

	public final void clearAccountFilter() {
		setAccountFilter(null);
	}

	public final void setClientFilter(String client) {
		clientFilter = client;
		fireChange();
	}

	public final void clearClientFilter() {
		setClientFilter(null);
	}

	public final void setQuantityFilter(Integer quantity) {
		quantityFilter = quantity;
		fireChange();
	}

	public final void clearQuantityFilter() {
		setQuantityFilter(null);
	}

	/**
	 * Shows orders of the given leg contract too; with no leg added, every contract passes.
	 */
	public final void addLegFilter(GLContract leg) {
		// The legs are kept in a set, so adding a leg twice and removing it once drops it.
		legFilters.add(leg);
		fireChange();
	}

	public final void removeLegFilter(GLContract leg) {
		legFilters.remove(leg);
		fireChange();
	}

	/**
	 * Shows only strategy orders while on.
	 */
	public final void setStrategy(boolean on) {
		strategyOnly = on;
		fireChange();
	}

	public final void clearStrategy() {
		setStrategy(false);
	}

	/**
	 * Shows only outright orders while on.
	 */
	public final void setOutright(boolean on) {
		outrightOnly = on;
		fireChange();
	}

	public final void clearOutright() {
		setOutright(false);
	}

	/**
	 * Shows only the orders whose global order ids are given.
	 */
	public final void applyNotes(Collection ids) {
		// The ids are copied into a new set; they must not be null, and an empty collection hides
		// every order until clearViewOnly.
		viewOnlyIds = new HashSet<String>(ids);
		fireChange();
	}

	public final void clearViewOnly() {
		viewOnlyIds = null;
		fireChange();
	}
}
