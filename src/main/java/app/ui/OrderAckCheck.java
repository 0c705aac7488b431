/*
 * Schedules two delayed checks of one order on the shared TaskScheduler, first a warning and then
 * a critical one, with delays in seconds read from the current context. shouldRun tests the
 * order's state and onResult shows a coloured alert in the e-ticket viewer; the ackCheck flag
 * chosen at scheduling decides which state test applies.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.WorkflowStatus;
import com.obvevex.ostp.clientserver.order.OmsEventUtil;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.viewers.eticket.ETicketViewer;

import java.util.concurrent.TimeUnit;

public final class OrderAckCheck extends ScheduledTask {
    private final boolean useAckCheck;

    private OrderAckCheck(String orderid, int priority, long delay, TimeUnit unit, boolean ackCheck, boolean critical) {
        super(priority, delay, unit, critical, orderid);
        AppUtils.requireVisibleText(orderid);


        useAckCheck = ackCheck;
    }

    public static void schedule(String orderid) {
        schedule(orderid, false);
    }

    // schedules a warning check and a later critical check
    public static void schedule(String orderid, boolean ackCheck) {
        int warningDelay = ContextHolder.getContext().getMaxRows();
        int criticalDelay = ContextHolder.getContext().getDefaultLots();
        // Warning check at priority 11, not critical; for example, a getMaxRows value of 30 gives
        // it a 30-second delay.
        scheduleTask(orderid, warningDelay, 11, ackCheck, false);
        // Critical check at priority 12, using the getDefaultLots value as its delay in seconds.
        scheduleTask(orderid, criticalDelay, 12, ackCheck, true);
    }

    private static void scheduleTask(String orderid, int interval, int priority, boolean ackCheck, boolean critical) {
        OrderAckCheck orderackcheck = new OrderAckCheck(orderid, priority, interval, TimeUnit.SECONDS, ackCheck, critical);
        TaskScheduler.getInstance().schedule(orderackcheck);
    }

    @Override
    protected final boolean shouldRun(OrderNode orderNode) {
        boolean result = false;
        // A null node gives false.
        if (orderNode != null) {
        	OrderInfo session = orderNode.getOrderInfo();
            // With ackCheck set, the order must have an OMS event; otherwise its client order
            // status must still equal the numeric Submitting value.
            if (useAckCheck) {
                if (OmsEventUtil.hasOmsEvent(session)) {
                    result = true;
                }
            } else if (session.clientOrderStatus == WorkflowStatus.Submitting.getNumericValue().intValue()) {
                result = true;
            }
        }

        return result;
    }

    @Override
    protected final void onResult(boolean repeatAlert, OrderNode orderNode) {
        ETicketViewer eticketviewer = TraderApp.getInstance().getETicketViewer();
        // When there is no e-ticket viewer nothing is shown; repeatAlert selects the white-on-red
        // critical display over the orange warning.
        if (eticketviewer != null)
            if (repeatAlert) {
                eticketviewer.applyState(new WhiteOnRedDisplay(orderNode, "Critical: Order not acknowledged"), eticketviewer.getClientOrderAction(23));
            } else {
                eticketviewer.applyState(new OrangeDisplay(orderNode, "Warining: Order not acknowledged"), eticketviewer.getClientOrderAction(22));
            }
    }
}
