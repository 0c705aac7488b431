/*
 * Static helpers behind order actions in the UI. Some methods send an operation or note for a
 * selected order through the shared context, which is ContextHolder.getContext(), and report a
 * failure with a log entry and a dialog. Others are predicates that decide whether a parent or
 * child order may be acted on, released, submitted, reparented or matched against strategy legs.
 * Most predicates combine the workflow status from hasStatus, quantities on the OrderInfo and
 * flags from UserSettings. The validation methods collect MessageFormat messages through
 * appendMessage, and originator ids are loaded lazily into one static set.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.datamodel.types.WorkflowStatus;
import com.obvevex.ostp.clientserver.datamodel.util.CodeKindDomain;
import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OmsEventType;
import com.obvevex.ostp.clientserver.order.OmsEventUtil;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.settings.BulkPreferencesSettings;
import com.obvevex.ostp.frontend.OrderHolder;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has only static members, and the private constructor means no instance is ever created.
 */
public final class OrderActions {

    private static Logger log = LoggerFactory.getLogger(OrderActions.class);
    /**
     * Read once when the class loads; hasStatus, reparentChild and others fetch the settings again
     * on each call instead.
     */
    private static final UserSettings settings = Config.getUserSettings();

// --------------------------- CONSTRUCTORS ---------------------------

    private OrderActions() {

    }

    public static void acknowledge(OrderHolder selectedOrder) {
        // Sends ACKNOWLEDGE and nothing else; acknowledgeOrder also hands the order on to
        // handleOrder.
        sendOperation(selectedOrder, OmsOperation.ACKNOWLEDGE);
    }

    /**
     * A null holder is ignored, and any exception from applyOperation is caught, so the caller
     * never sees a failure. The reason, naming the operation and the order's global id, is logged
     * and shown in a dialog titled with the operation.
     */
    private static void sendOperation(OrderHolder selectedOrderNode, OmsOperation operation) {
        if (selectedOrderNode == null) {
            return;
        }
        // Read before the try so that the error message can include the order's global id.
        OrderInfo order = selectedOrderNode.getOrder().getOrderInfo();

        try {
            ContextHolder.getContext().applyOperation(order, operation);
        } catch (Exception e) {
            // notify user of error
            String reason = "Unable to send " + LogSanitizer.sanitizeObject(operation) + " - "
                    + order.getGlobalSLEOrderId() + " : " + e.getLocalizedMessage();
            log.error(reason);
            ContextHolder.getContext().openDialog("Order operation: " + operation, reason, false);
        }
    }

    /**
     * Acknowledges the order and then passes it to handleOrder; sendOrder runs even when the
     * acknowledge fails, because sendOperation swallows its exceptions.
     */
    public static void acknowledgeOrder(OrderHolder selectedOrder) {
        if (selectedOrder == null) {
            return;
        }
        OrderHolder currentOrder = selectedOrder;

        sendOperation(selectedOrder, OmsOperation.ACKNOWLEDGE);

        sendOrder(currentOrder);
    }

    public static void sendOrder(OrderHolder selectedOrder) {
        if (selectedOrder == null) {
            return;
        }
        // handleOrder receives the OrderNode behind the holder, not the holder itself.
        OrderNode os = selectedOrder.getOrder();
        ContextHolder.getContext().handleOrder(os);
    }

    public static void sendWithDefaults(OrderHolder selectedOrder) {
        if (selectedOrder == null) {
            return;
        }
        OrderNode os = selectedOrder.getOrder();
        // The context's own order event list is passed back to setEvents together with the order.
        ContextHolder.getContext().setEvents(os, ContextHolder.getContext().getOrderEvents());
    }

    //open view for each of the children which are can be amended
    public static void showChildren(OrderHolder selectedOrder, Container p) {
        // Only children whose canAmend() is true get a view; the others are skipped.
        if (selectedOrder == null) {
            return;
        }
        OrderNode os = selectedOrder.getOrder();
        OrderNode[] list = os.getChildArray();

        for (OrderNode ord : list) {
            if (ord.canAmend()) {
                // With no container given, the context itself is cast to Container and used as the
                // parent of each view.
                final Container component = p == null ? (Container) ContextHolder.getContext() : p;
                ContextHolder.getContext().openOrderView(ord, component);
            }
        }
    }

    /**
     * Releases every child whose status is OS_TBE; children in any other status are left alone.
     */
    public static void releaseChildren(OrderHolder selectedOrder) {
        if (selectedOrder == null) {
            return;
        }
        OrderNode os = selectedOrder.getOrder();
        OrderNode childOrder = null;
        try {
            OrderNode[] list = os.getChildArray();
            for (OrderNode ord : list) {
                // Remembered before the status check so that the catch block can name the child
                // that failed. The first GatewayException ends the loop, so the children after it
                // are not attempted.
                childOrder = ord;
                // find order to be released
                if (ord.getOrderStatus() == OrderStatus.OS_TBE) {
                    ord.release(true, null);
                }
            }
        } catch (GatewayException e) {

            // childOrder is always set here, since only release inside the loop throws
            // GatewayException.
            String reason = "Unable to release order " + LogSanitizer.sanitizeString(childOrder.getDisplayText()) + " : "
                    + e.getLocalizedMessage();
            log.error(reason);
            ContextHolder.getContext().openDialog("Release Children", reason, false);
        }
    }

    /**
     * Builds a new order from copy() of the node's info, sets the clearing keys for the node's
     * exchange and account, and submits it through addOrder without its parent links.
     */
    public static void detachFromParent(OrderHolder selectedOrder) {
        if (selectedOrder == null) {
            return;
        }
        final OrderNode os = selectedOrder.getOrder();
        final OrderInfo order = os.getOrderInfo().copy();

        order.clearingKeys = ClearingKeys.getInstance().getClearingKeyValues(os.getExchangeCode(), os.getAccountRecord());

        // Parents and children alike lose the isParent flag and the parent id. An order that is
        // neither keeps its links and only gets the new clearing keys.
        if (order.isParent() || order.isChild()) {
            order.isParent = false;
            order.parentOrderId = "";

            // A leg child also keeps a parent id on each leg, so every leg's parent id is cleared
            // as well.
            if (order.isLegChild()) {
                LegInfo[] legInfo = order.getLegInfo();

                for (LegInfo leg : legInfo) {
                    leg.parentOrderId = "";
                }
            }
        }

        ContextHolder.getContext().addOrder(order);
    }

    /**
     * Sets the note text on the node's order info. A failure is only logged, through
     * sendInfoWithText.
     */
    public static void sendWithText(OrderHolder selectedOrder, String noteText) {
        if (selectedOrder == null) {
            return;
        }
        OrderNode orderNode = selectedOrder.getOrder();
        OrderInfo info = orderNode.getOrderInfo();
        sendInfoWithText(info, noteText);
    }

    public static void reparentChild(OrderHolder selectedOrder) {
        if (selectedOrder == null) {
            return;
        }
        OrderNode orderNode = selectedOrder.getOrder();
        OrderInfo info = orderNode.getOrderInfo();
        // An order that is not a child is ignored without any message.
        if (!info.isChild()) {
            return;
        }
        // Bulk children may always be reparented. Any other child is blocked with a dialog unless
        // ALLOW_REPARENT_ENABLED is set.
        if (info.isChild() && !info.isBulkChild() && !UserSettings.getInstance().ALLOW_REPARENT_ENABLED) {
            ContextHolder.getContext().openDialog("Reparent Child", "Reparenting a Child Order is Not Allowed", false);
            return;
        }
        // The reparent itself is done as a note update with empty text.
        sendInfoWithText(info, "");
    }

    /**
     * Exceptions from setOrderNote are logged with their stack trace only; unlike sendOperation,
     * no dialog is shown.
     */
    private static void sendInfoWithText(OrderInfo info, String noteText) {
        try {
            ContextHolder.getContext().setOrderNote(info, noteText);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Requires a parent order, checked through AppUtils.requireTrue. Returns true only when the
     * order is not reporting, passes the ownership test, is Dealing and is not a bulk child.
     * Ownership passes when CARE_ORDER_SUPERVISION_ENABLED is set, when this server's name equals
     * the originator or the current owner, or when NON_ORIGINATOR_ADOPTION_ENABLED is set and the
     * originator is in the cared-for set.
     */
    public static boolean canActOn(OrderNode os) {
        if (os == null) {
            return false;
        }
        AppUtils.requireTrue(os.isParentOrder());
        String trader = ContextHolder.getContext().getServerName();
        // A fully filled order counts as reporting even if its status is not final: with order
        // lots 10 and cumulative quantity 10, the result is false.
        boolean isReporting = os.getOrderStatus().hasFinalStatus()
                || os.getOrderInfo().getCumulQty() >= os.getOrderLots();

        //a parent can be adopted by a trader serving the customer.
        boolean isCurrentOwner = settings.CARE_ORDER_SUPERVISION_ENABLED
                || Values.equalsNullSafe(os.getOriginator(), trader) || Values.equalsNullSafe(os.getOrderInfo().getCurrentOwner(), trader)
                || (settings.NON_ORIGINATOR_ADOPTION_ENABLED && isOriginator(os.getOriginator()));

        // Goes through hasStatus, so with parent-child disabled in the user settings this is
        // false, and canActOn is then false for every order.
        boolean isDealing = isDealing(os);
        boolean isBulkChild = os.getOrderInfo().isBulkChild();

        return !isReporting && isCurrentOwner && isDealing && !isBulkChild;
    }

    public static boolean canActOnWithWorking(OrderNode os) {
        // Also requires a remaining quantity above zero: a parent with 0 left cannot be acted on
        // here even when canActOn passes.
        if (canActOn(os) && os.getRemainingQty() > 0) {
            return true;
        }
        return false;
    }

    public static boolean hasParentOrder(OrderNode os) {
        if (os == null) {
            return false;
        }

        // Bulk children count as having no parent, because isChildOfParent rejects them.
        return isChildOfParent(os.getOrderInfo());
    }

    /**
     * Needs at least two orders, and a null or one-element list gives false. Every order must
     * share the first order's exchange and institution, and no contract may appear twice. Example:
     * contracts A, B, A fail on the third order, because contractSet.add returns false for the
     * repeated A.
     */
    public static boolean allSameOwnerAndInstitution(List<OrderNode> queues) {
        Set<Contract> contractSet = new HashSet<>();
        Contract firstContract = null;

        String firstInst = null;

        if (queues == null || queues.size() < 2) {
            return false;
        }
        firstContract = queues.get(0).getContractSource();
        firstInst = queues.get(0).getOrderInfo().getInstitution();
        contractSet.add(firstContract);
        // Compares each order from the second one onwards against the first order.
        for (int indx = 0; indx < queues.size() - 1; indx++) {
            if (!Values.equalsNullSafe(queues.get(indx + 1).getContractSource().getExchange(), firstContract.getExchange())
                    || !Values.equalsNullSafe(firstInst, queues.get(indx + 1).getOrderInfo().getInstitution())
                    || !(contractSet.add(queues.get(indx + 1).getContractSource()))) {
                return false;
            }
        }

        return true;
    }

    public static boolean allSubmitting(List<OrderNode> queues) {
        // Every order must be a parent in Submitting status. An empty list gives true, and a null
        // list throws at size().
        for (int indx = 0; indx < queues.size(); indx++) {
            OrderNode orderNode = null;
            if (queues.get(indx).isParentOrder() && hasStatus(orderNode = queues.get(indx), WorkflowStatus.Submitting)) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Is this order a child of a parent order?
     */
    public static boolean isChildOfParent(OrderInfo oi) {
        // Non-children and bulk children return false before any lookup is made.
        if (oi == null || !oi.isChild()) {
            return false;
        }

        if (oi.isBulkChild()) {
            return false;
        }

        String parentId = oi.parentOrderId;
        // The parent is looked up by id in the session of the context's table model; the result is
        // true only if it is found and is a parent or a bulk parent.
        OrderNode obj = ContextHolder.getContext().getTableModel().getSession().getOrderById(parentId);

        if ((obj != null) && (obj.getOrderInfo().isParent() || obj.getOrderInfo().isBulkParent())) {
            return true;
        }
        return false;
    }

    /**
     * Can this order be manually filled?
     */
    public static boolean canManualFill(OrderNode os) {
        // Needs MANUAL_FILL_ENABLED, canActOn, and a limit price that is neither the null-price
        // marker nor zero.
        AppUtils.requireTrue(os.isParentOrder());
        Double price = os.getLimitPriceValue();
        // The comparison with 0.0 unboxes the Double, so it runs only after isNullPrice has
        // passed, thanks to the short-circuit &&.
        return settings.MANUAL_FILL_ENABLED && canActOn(os)
                && !ContractPrice.isNullPrice(price) && price != 0.0;
    }

    /**
     * Is this order currently in a "Dealing" state?
     */
    public static boolean isDealing(OrderNode os) {
        return hasStatus(os, WorkflowStatus.Dealing);
    }

    public static boolean isReporting(OrderNode os) {
        return hasStatus(os, WorkflowStatus.Reporting);
    }

    public static boolean isSubmitting(OrderNode os) {
        return hasStatus(os, WorkflowStatus.Submitting);
    }

    private static boolean hasStatus(OrderNode os, WorkflowStatus orderStatus) {
        // Returns false when parent-child is disabled, the node is null or the node is not a
        // parent. The numeric clientOrderStatus is mapped through CodeKindDomain.lookupEnum and
        // compared by identity with the wanted status.
        boolean isParentOrder = Config.getUserSettings().isParentChildEnabled() && os != null && os.isParentOrder();

        return isParentOrder && (CodeKindDomain.getInstance().lookupEnum(os.getOrderInfo().clientOrderStatus) == orderStatus);
    }

    public static boolean isBulkOrder(OrderNode os) {
        // Every bulk child counts as bulk. A bulk parent counts only while its status is not
        // final.
        return (os != null && (os.getOrderInfo().isBulkChild() || (os.getOrderInfo().isBulkParent() && !(OrderNode.isFinal(os.getOrderStatus())))));
    }

    public static void removeBulkChildren(List<OrderNode> selectedOrders, Component component) {
        // A null or empty selection does nothing.
        if (!Values.isNotEmpty(selectedOrders)) {
            return;
        }
        int choice;
        BulkPreferencesSettings bulkPreferencesSettings = ContextHolder.getContext().getBulkPreferences();

        // The confirmation dialog, which lists the selection's toString(), appears only when the
        // bulk preferences ask for it; otherwise removal goes ahead as if Yes had been chosen.
        if (bulkPreferencesSettings.isConfirmBulkRemoveCB()) {
            choice = JOptionPane.showConfirmDialog(component, "Are you sure you want to remove these bulk children ? : " + selectedOrders,
                    "Remove Bulk Children", JOptionPane.YES_NO_OPTION);
        } else {
            choice = JOptionPane.YES_OPTION;
        }

        if (choice == JOptionPane.YES_OPTION) {
            for (OrderNode orderNode : selectedOrders) {
                // Each order goes through reparentChild, which does nothing for orders that are
                // not children.
                reparentChild(orderNode);
            }
        }
    }

    /**
     * Every check runs, and each failure clears the result, so msg can list every reason at once
     * rather than just the first. A null source returns false without a message.
     */
    public static boolean validateReparentSource(OrderNode source, boolean displayMessage, StringBuilder msg) {
        if (source == null) {
            return false;
        }

        boolean result = true;
        if (isParentOrder(source)) {
            result = appendMessage("Reparenting a Parent Order {0} is Not Allowed \n", msg, displayMessage, source.getLabel());
        }
        if (!Config.getUserSettings().ALLOW_REPARENT_ENABLED && source.getOrderInfo().isChild()) {
            result = appendMessage("Reparenting a Child Order {0} is Not Allowed \n", msg, displayMessage, source.getLabel());
        }
        if (source.getOrderStatus() == OrderStatus.OS_REJECT) {
            result = appendMessage("Reparenting a Rejected Order {0} is Not Allowed \n", msg, displayMessage, source.getLabel());
        }
        // Only cancelled orders with no fills are blocked: OS_CANCELLED with cumulative quantity 0
        // fails, while cumulative quantity 5 passes this check.
        if (source.getOrderStatus() == OrderStatus.OS_CANCELLED && source.getOrderInfo().getCumulQty() == 0) {
            result = appendMessage("Reparenting a Cancelled Order {0} is Not Allowed \n", msg, displayMessage, source.getLabel());
        }
        if (source.getOrderInfo().isLegChild()) {
            result = appendMessage("Cannot reparent child order {0} with multiple parent orders\n", msg, displayMessage, source.getLabel());
        }

        return result;
    }

    /**
     * Every check here passes true to appendMessage, so messages are always collected and any
     * failure is logged under Reparent.
     */
    public static boolean validateBulkReparent(OrderNode source, OrderNode target, boolean displayMessage) {
        StringBuilder msg = new StringBuilder();

        if (source == null || target == null) {
            return false;
        }

        boolean result = true;
        // The source rules apply only to non-parent sources. A later check can only clear the
        // result, never restore it.
        if (!isParentOrder(source)) {
            result = validateReparentSource(source, true, msg);
        }

        // The target's contract and side must equal the source's, using the GLContract and BuySell
        // comparison in sameContractSide.
        if (!sameContractAndSide(target, source.getContractSource(), source.getBuySell())) {
            result = appendMessage("Reparenting a Parent Order {0} to bulk order with different contract/side is Not Allowed \n", msg, true,
                    source.getLabel());
        }
        // for bulk parent orders - we don't allow to add new children orders if it is in "final" status
        if (OrderNode.isFinal(target.getOrderStatus())) {
            result = appendMessage("Reparenting on bulk order with final status is Not Allowed \n", msg, true, source.getLabel());
        }
        //allow to reparent the child to the bulk orders only if the parent having the remaining quantity for the child
        if (source.isParentOrder() && !canReleaseChild(source)) {
            // A parent source must meet canReleaseChild, which needs zero working quantity, a
            // nonzero remaining quantity and no open children.
            result = appendMessage("Reparenting Order {0} to bulk order is Not Allowed \n", msg, true, source.getLabel());
        }

        // parent order must have equal to or larger working quantity than the child order
        if (!source.isParentOrder() && target.getRemainingQty() < source.getOrderLots()) {
            result = appendMessage("Parent Order {0} must have equal to or larger working quantity than the child order {1} \n", msg, true,
                    target.getLabel(), source.getLabel());
        }
        // Fails when the source's recorded parent id equals the target's label.
        if (Values.equalsNullSafe(source.getOrderInfo().parentOrderId, target.getLabel())) {
            result = appendMessage("Can Not add a child {0} to his Parent Order {1} \n", msg, true, source.getLabel(), target.getLabel());
        }

        if (!result) {
            ContextHolder.getContext().logEvent("Reparent", msg.toString());
        }

        return result;
    }

    /**
     * Always returns false, so callers write result = appendMessage(...) to record a failure. The
     * text is appended only when displayMessage is true and msg is not null. The placeholders are
     * filled in order: "Parent {0} and Child Order {1}" with labels P1 and C1 becomes "Parent P1
     * and Child Order C1".
     */
    private static boolean appendMessage(String messageFormat, StringBuilder msg, boolean displayMessage, Object... param) {

        if (displayMessage && msg != null) {
            msg.append(new MessageFormat(messageFormat).format(param));
        }
        return false;
    }

    public static void approveOrder(OrderHolder orderHolder) {
        // Does nothing for a null holder or a non-parent order.
        if (orderHolder != null && isParentOrder(orderHolder.getOrder())) {
            boolean isCancel, isChildOpen, isAmend;

            OrderNode os = orderHolder.getOrder();
            OrderInfo order = os.getOrderInfo();

            isCancel = OmsEventUtil.getOmsEvent(order) == OmsEventType.CANCEL;

            if (isCancel) {
                // A cancel request cannot be approved while the parent still has pending or
                // working child quantity.
                isChildOpen = hasOpenChildren(os);

                if (isChildOpen) {
                    ContextHolder.getContext().openDialog("Cancel Request", "You cannot cancel a Parent Order with open child orders", false);
                    return;
                }
            }

            isAmend = (OmsEventUtil.getOmsEvent(order) == OmsEventType.AMEND);

            // May be null, and then the quantity check is skipped. An amend asking for 5 while the
            // total quantity is 8 is refused with a dialog.
            Integer qty = OmsEventUtil.getOmsEventNumber(order);

            if (isAmend && qty != null && qty < os.getTotalQty()) {
                ContextHolder.getContext().openDialog("Amend Request", "Requested quantity is lower than allotted quantity - " +
                        "please reduce child order quantity before approving", false);
                return;
            }

            if (isAmend) {
                try {
                    OrderTicketValidator.checkAmendRules(order);
                } catch (AppException ex) {
                    // A failed amend validation is only logged, and no APPROVE is sent.
                    log.error("Amend order not validated." + ex.getMessage());
                    return;
                }
            }

            sendOperation(orderHolder, OmsOperation.APPROVE);
        }
    }


    public static void rejectOrder(OrderHolder orderHolder) {
        // Sends REJECT without any of the checks that approveOrder makes.
        sendOperation(orderHolder, OmsOperation.REJECT);
    }

    public static boolean isPendingApproval(OrderHolder orderHolder) {
        // Any OMS event on the order's info counts as pending approval.
        if (orderHolder != null && OmsEventUtil.hasOmsEvent(orderHolder.getOrder().getOrderInfo())) {
            return true;
        }
        return false;
    }

    public static boolean hasWorkingQty(OrderNode os) {
        if (os != null) {
            // Only a non-null order is checked to be a parent.
            AppUtils.requireTrue(os.isParentOrder());
        }

        // && binds tighter than ||, so a non-final bulk parent counts as working even with zero
        // working quantity, and any other order needs quantityWorking above 0.
        if (os != null && (os.getOrderInfo().isBulkParent() && !OrderNode.isFinal(os.getOrderStatus()) || os.getOrderInfo().quantityWorking > 0)) {
            return true;
        }
        return false;
    }

    public static boolean hasPendingQty(OrderNode os) {
        if (os != null) {
            AppUtils.requireTrue(os.isParentOrder());
        }
        // Checks only quantityPending, not the working quantity.
        if (os != null && os.getOrderInfo().quantityPending > 0) {
            return true;
        }
        return false;
    }

    public static boolean hasOpenChildren(OrderNode os) {
        // A null order gives false, because both helpers return false for null.
        if (hasPendingQty(os) || hasWorkingQty(os)) {
            return true;
        }
        return false;
    }

    public static OrderNode getParentOrder(OrderNode os) {
        // A null node throws here. A blank parent id gives null through findOrder.
        return findOrder(os.getSession(), os.getOrderInfo().parentOrderId);
    }

    public static OrderNode findOrder(StatusSource source, String id) {
        // A blank id returns null without touching the session.
        if (Values.isNotBlank(id)) {
            return source.getSession().getOrderById(id);
        }
        return null;
    }

    public static boolean isChildAlgo(OrderNode os) {
        OrderInfo order = os == null ? null : os.getOrderInfo();

        // A null node or null order info gives false.
        if (order != null && order.isChildAlgo()) {
            return true;
        }
        return false;
    }

    public static boolean isChildAlgoOf(OrderNode os, TriggerType[] triggerType) {
        OrderInfo order = os == null ? null : os.getOrderInfo();

        // Same as isChildAlgo, but restricted by the given trigger types through
        // OrderInfo.isChildAlgo.
        if (order != null && order.isChildAlgo(triggerType)) {
            return true;
        }
        return false;
    }

    public static boolean isLegOfLegFill(FillView fillView) {
        // False when the view or its fill info is null.
        if (fillView != null && fillView.getFillInfo() != null && fillView.getFillInfo().isLegOfLeg()) {
            return true;
        }
        return false;
    }

    public static boolean isStrategyOrder(OrderHolder orderHolder) {
        // True only for a holder that is itself an OrderNode and a parent; any other holder type
        // gives false.
        if (orderHolder instanceof OrderNode && ((OrderNode) orderHolder).isParentOrder()) {
            return true;
        }
        return false;
    }

    public static boolean isParentOrder(OrderNode os) {
        if (os != null && os.getOrderInfo() != null && os.isParentOrder()) {
            return true;
        }
        return false;
    }

    public static boolean isChildOrder(OrderNode os) {
        if (os != null && os.getOrderInfo() != null && os.getOrderInfo().isChild()) {
            return true;
        }
        return false;
    }

    public static boolean hasFills(OrderNode orderNode, FillInfo[] fills) {
        // Delegates to the context's canApplyFills; a null node throws.
        return ContextHolder.getContext().canApplyFills(orderNode.getOrderInfo(), fills);
    }

    /**
     * Null until the first call to getOriginators fills it.
     */
    private static Set<String> originators = null;

    public static void dealerRelease(List<OrderNode> selectedOrders) {
        // Each order is sent DEALER_RELEASE on its own. A failure shows a dialog from
        // sendOperation, and the loop goes on with the remaining orders.
        AppUtils.requireNonNull(selectedOrders);

        selectedOrders.stream().forEach(os -> sendOperation(os, OmsOperation.DEALER_RELEASE));
    }

    public static void rollbackToDealing(List<OrderNode> selectedOrders) {
        AppUtils.requireNonNull(selectedOrders);

        // Same pattern as dealerRelease, using ROLLBACK_TO_DEALING.
        selectedOrders.stream().forEach(os -> sendOperation(os, OmsOperation.ROLLBACK_TO_DEALING));
    }

    public static boolean clientOrdersMatch(OrderNode strategyOrder, OrderNode currentOrder, boolean displayMessages) {

        boolean result = false;

        // Both orders must pass canActOn. Then a single leg of currentOrder is enough: it needs
        // the strategy order's contract and side and at least its lots. With strategy lots 10, a
        // leg of 12 matches and a leg of 8 does not.
        if (canActOn(strategyOrder) && canActOn(currentOrder)) {
            result = Arrays.stream(currentOrder.getLegs()).anyMatch(od ->
                    sameContractSide(od.getLeg().getGLContract(), strategyOrder.getGlContract(),
                            od.getLeg().getLegBuySell(), strategyOrder.getBuySell()) && od.getLeg().legLots >= strategyOrder.getOrderInfo().orderLots
            );
        }

        if (!result) {
            // Any failed match is logged as an event.
            ContextHolder.getContext().logEvent("Add Client orders to a Strategy Client order", "Client orders do not match sufficiently !\n");
        }

        return result;
    }

    public static boolean allMatchFirst(FilledOrderEntry[] orders) {
        AppUtils.requireNonNull(orders);

        OrderInfo[] orderInfo;
        // The first entry is taken as the strategy parent, and every later entry must be a parent
        // without a strategy contract.
        if (Values.isNotEmpty(orderInfo = Arrays.stream(orders).map(fe -> fe.getOrderInfo()).toArray(size -> new OrderInfo[size]))) {
            // With a single entry the range is empty, and allParentsWithContract rejects an empty
            // array, so one order gives false.
            if (allParentsWithContract(Arrays.copyOfRange(orderInfo, 1, orderInfo.length), orderInfo[0])) {
                return true;
            }
        }
        return false;
    }

    public static boolean allMatchOrderList(List<OrderNode> parentorders, OrderNode order) {
        AppUtils.requireNonNull(order);

        // A null or empty list gives false.
        if (Values.isNotEmpty(parentorders) && allMatchOrder(parentorders.toArray(new OrderNode[parentorders.size()]), order)) {
            return true;
        }

        return false;
    }

    public static boolean allMatchOrder(OrderNode[] orders, OrderNode childOrderNode) {
        AppUtils.requireNonNull(childOrderNode);

        // Each order must be a parent without a strategy contract, and the second argument must be
        // a parent with a strategy contract.
        if (Values.isNotEmpty(orders) && allParentsWithContract(Arrays.stream(orders).map(o -> o.getOrderInfo()).toArray(size -> new OrderInfo[size]),
                childOrderNode.getOrderInfo())) {
            return true;
        }

        return false;
    }

    private static boolean allParentsWithContract(OrderInfo[] parentorders, OrderInfo order) {
        AppUtils.requireNonNull(order);

        // An empty array gives false, even though allMatch alone would give true.
        boolean result = Values.isNotEmpty(parentorders) && Arrays.stream(parentorders).allMatch(oi -> {
            return oi.isParent() && !MarketLicsymUtils.isStrategy(oi.getGLContract());
        });

        return result && isParentWithContract(order);
    }

    public static EventList filteredView(List<OrderNode> parentorders) {
        EventList<OrderHolder> source;
        // The read lock is held while the FilterList is built on the context's order event list.
        // The finally block releases it even if construction throws.
        AppUtils.lockForRead(source = ContextHolder.getContext().getOrderEvents());
        try {
            // Filtering is done by a ListMembershipMatcher built from the given orders.
            return new FilterList(source, new ListMembershipMatcher(parentorders));
        } finally {
            AppUtils.unlockForRead(source);
        }
    }

    private static boolean isParentWithContract(OrderInfo oi) {
        // A parent whose GLContract MarketLicsymUtils reports as a strategy.
        return oi.isParent() && MarketLicsymUtils.isStrategy(oi.getGLContract());
    }

    /**
     * Can this parent order take a child with the given contract and side?
     */
    public static boolean canReparent(OrderNode os, Contract contract, BuySell side) {
        // A null order or a null contract gives false.
        if ((os == null) || (contract == null)) {
            return false;
        }

        boolean result = true;
        // Non-parents and bulk parents are refused; every later check can only keep the result
        // false.
        if (!isParentOrder(os) || os.getOrderInfo().isBulkParent()) {
            result = false;
        }
        if (isParentOrder(os) && !canActOn(os)) {
            result = false;
        }
        // A contract or side mismatch is accepted only with MULTI_PARENT_ENABLED, and only when
        // one of the given strategy's legs carries this order's contract and side.
        if (!sameContractAndSide(os, contract, side) && !(UserSettings.getInstance().MULTI_PARENT_ENABLED
                && isConnectedStrategyWithSameRate(os, contract, side))) {
            result = false;
        }

        return result;
    }

    // true when a leg of the given strategy contract has the order's contract and side
    private static boolean isConnectedStrategyWithSameRate(OrderNode os, Contract contract, BuySell side) {
        boolean found = false;
        Contract orderContract = os.getContractSource();
        // Applies only when the order's own contract is not a spread leg and the given contract is
        // one; otherwise the result is false.
        if (!orderContract.isSpreadLeg() && contract.isSpreadLeg()) {
            // The array returned by isAbsoluteLimitSet is walked as the strategy's leg contracts.
            Contract[] legs = ((ContractStrategy) contract).isAbsoluteLimitSet();
            for (int i = 0; i < legs.length; i++) {
                // The side for leg i is derived from the given side, so a leg may need the
                // opposite side of the strategy.
                BuySell legSide = contract.getContractInfo().getOrderEntryStratLegBuySell(side, i);
                if (Values.equalsNullSafe(orderContract.getGlContract(), legs[i].getGlContract()) && Values.equalsNullSafe(legSide, os.getBuySell())) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Does the order have the given contract and side (buy/sell)?
     */
    public static boolean sameContractAndSide(OrderNode order, Contract contract, BuySell side) {
        // A null order or contract throws; the comparison is in sameContractSide.
        return sameContractSide(order.getGlContract(), contract.getGlContract(), order.getBuySell(), side);
    }

    private static boolean sameContractSide(GLContract contractRate2, GLContract contractRate3, BuySell buySellObj1, BuySell buySellObj2) {
        // Contracts are compared with a null-safe equals, and sides by reference.
        return Values.equalsNullSafe(contractRate2, contractRate3) && (buySellObj1 == buySellObj2);
    }

    /**
     * Unlike validateBulkReparent, the displayMessage flag here controls both collecting the
     * messages and logging them.
     */
    public static boolean validateReparent(OrderNode source, OrderNode target, boolean displayMessage) {
        StringBuilder msg = new StringBuilder();

        if (source == null || target == null) {
            return false;
        }

        // Starts from the source rules, and each target check can only clear the result.
        boolean result = validateReparentSource(source, displayMessage, msg);

        if (!isParentOrder(target)) {
            result = appendMessage("Adding child {0} to a non Parent Order {1} is Not Allowed \n", msg, displayMessage, source.getLabel(), target.getLabel());
        }
        if (isParentOrder(target) && !canActOn(target)) {
            result = appendMessage("You are not allowed to add children to parent order: {0}\n", msg, displayMessage, target.getLabel());
        }
        if (!Values.equalsNullSafe(target.getGlContract(), source.getGlContract())) {
            result = appendMessage("Parent {0} and " + "Child Order {1} must have the Same Contract \n", msg, displayMessage, target.getLabel(), source.getLabel());
        }
        if (target.getBuySell() != source.getBuySell()) {
            result = appendMessage("Parent {0} and " + "Child Order {1} must have the Same Side (Buy or Sell) \n", msg, displayMessage, target.getLabel(), source.getLabel());
        }

        // The parent must still have room for the child: remaining 4 against child lots 5 fails.
        if (isParentOrder(target) && target.getRemainingQty() < source.getOrderLots()) {
            result = appendMessage("Parent Order {0} must have equal to or larger working quantity than the child order {1} \n", msg, displayMessage,
                    target.getLabel(), source.getLabel());
        }
        if (Values.equalsNullSafe(source.getOrderInfo().parentOrderId, target.getLabel())) {
            result = appendMessage("Can Not add a child {0} to his Parent Order {1} \n", msg, displayMessage, source.getLabel(), target.getLabel());
        }
        // A child whose contract is a spread leg is refused, because it already has a parent.
        if ((source.getContractSource().isSpreadLeg()) && (source.getOrderInfo().isChild())) {
            result = appendMessage("Can Not reparent a child {0} which already has a Parent Order {1} for strategy contracts \n", msg, displayMessage, source.getLabel(),
                    target.getLabel());
        }

        // The log entry is written only when messages were asked for and a check failed.
        if (displayMessage && !result) {
            ContextHolder.getContext().logEvent("Reparent", msg.toString());
        }

        return result;
    }

    /**
     * Can a child order be released from this parent order?
     */
    public static boolean canReleaseChild(OrderNode os) {
        if (os == null) {
            return false;
        }

        // The account lookup runs before the other conditions, and a missing clearing exchange
        // blocks the release.
        ClearingExchange clearingExchange = ContextHolder.getContext().findAccount(os.getOrderInfo().account);
        boolean canRelease = false;
        // Needs a SOM parent in Dealing that is not a bulk child, with zero working quantity, a
        // nonzero remaining quantity and no pending or working children. With remaining 10 and
        // pending 0 it passes, but pending 2 blocks it.
        if (os.isSomParentOrder() && hasStatus(os, WorkflowStatus.Dealing) && !os.getOrderInfo().isBulkChild() && os.getOrderInfo().quantityWorking == 0
                && os.getOrderInfo().remainQty != 0 && !hasOpenChildren(os) && clearingExchange != null) {
            canRelease = true;
        }
        return canRelease;
    }

    /**
     * Can a child order be submitted from this parent order?
     */
    public static boolean canSubmitChild(OrderNode os) {
        if (os == null) {
            return false;
        }

        boolean submit = false;
        // hasWorkingQty also treats a non-final bulk parent as working, which blocks it. Strategy
        // contracts are excluded, and isWorkingNoFill must hold.
        if (os.isSomParentOrder() && hasStatus(os, WorkflowStatus.Dealing) && !os.getOrderInfo().isBulkChild()
                && !hasWorkingQty(os) && !(MarketLicsymUtils.isStrategy(os.getGlContract())) &&
                (os.isWorkingNoFill())) {
            submit = true;
        }
        return submit;
    }

    public static boolean isOriginator(String originatorid) {
        // The first call loads the cared-for trader ids.
        return getOriginators().contains(originatorid);
    }

    public static boolean isSubmittingParentByOriginator(OrderInfo oi) {
        // Compares the raw numeric status with Submitting's numeric value. Unlike hasStatus, this
        // does not check the parent-child setting.
        if (oi.clientOrderStatus == WorkflowStatus.Submitting.getNumericValue() && oi.isParent() && getOriginators().contains(oi.getOriginator())) {
            return true;
        }
        return false;
    }

    public static Set<String> getOriginators() {
        // Loaded only once, so later changes at the static data provider are not seen. The cached
        // HashSet itself is returned, so a caller's changes to it affect later isOriginator
        // results.
        if (originators == null) {
            StaticDataService staticDataProvider = StaticDataProviderHolder.getInstance();
            String[] ids = staticDataProvider.getCaredForTraderIds();
            originators = new HashSet<>(Arrays.asList(ids));
        }
        return originators;
    }

    /**
     * Can every given order be matched by a leg of this dealing strategy parent order?
     */
    static boolean allMatchStrategyLegs(List<OrderNode> orders, OrderNode strategyOrder) {
        AppUtils.requireNonNull(strategyOrder);
        // An order matches when any leg of the strategy has its contract and side, compared with
        // sameContractSide.
        Predicate<OrderNode> hasMatchingLeg = order -> Arrays.stream(strategyOrder.getLegs())
                .anyMatch(od -> sameContractSide(od.getLeg().getGLContract(), order.getGlContract(),
                        od.getLeg().getLegBuySell(), order.getBuySell()));
        // The strategy must be a parent with a strategy contract that is working with no fill, in
        // Dealing and not a bulk child. With an empty orders list, allMatch gives true, so these
        // conditions alone decide the result.
        if (isParentWithContract(strategyOrder.getOrderInfo()) && strategyOrder.isWorkingNoFill()) {
            if (hasStatus(strategyOrder, WorkflowStatus.Dealing) && !strategyOrder.getOrderInfo().isBulkChild()
                    && orders.stream().allMatch(hasMatchingLeg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the order a child of the parent order with the given id: an update of the order naming
     * its parent.
     */
    public static void attachToParent(OrderNode order, String parentOrderId) {
        // A null order is ignored.
        if (order == null) {
            return;
        }
        try {
            // Sends a single-element array to the gateway. A GatewayException is logged and shown
            // in a dialog naming the order's global id.
            ContextHolder.getContext().getGateway().reparentOrders(new OrderInfo[] { order.getOrderInfo() }, parentOrderId);
        } catch (GatewayException e) {
            log.error(e.getMessage(), e);
            ContextHolder.getContext().openDialog("Reparent", "Unable to reparent order "
                    + order.getOrderInfo().getGlobalSLEOrderId() + " : " + e.getLocalizedMessage(), false);
        }
    }
}
