/*
 * Swing button bar for an order book view that runs acknowledge, approve, reject, cancel, strategy
 * and stitch actions on the rows selected in the owning OrderBookPanel's table. Every selection
 * lookup goes through that context's table. Button enablement is recomputed by refreshButtons
 * whenever a list selection event arrives. After subscribe() it is also recomputed on throttled
 * order update and notification events, until unsubscribe() disposes that stream. Clicks reach
 * actionPerformed, which dispatches on the button's action command.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.OmsEventUtil;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.OrderHolder;

import io.reactivex.disposables.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InboxPanel extends JPanel implements ActionListener, ListSelectionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Stream subscription created by subscribe(); null before the first subscribe and after
     * unsubscribe.
     */
    private volatile Disposable subscription;
    private final JButton ackButton;
    private final JButton ackChildButton;
    private final JButton ackAllButton;
    private final JButton approveButton;
    private final JButton rejectButton;
    private final JButton cancelButton;
    private final JButton strategyCreatorButton;
    private final JButton ackStitchButton;
    /**
     * One margin object shared by every button built in createButton.
     */
    private final Insets buttonMargin = new Insets(0, 10, 0, 10);
    private final UserSettings userSettings;
    private final OrderBookPanel context;
    private final JLabel pendingLabel = new JLabel();

    public InboxPanel(OrderBookPanel context) {
        this.context = context;
        userSettings = UserSettings.getInstance();

        this.setBorder(new CompoundBorder(UiResources.hairlineBorder, UiResources.etchedBorder));
        this.setName("InboxPanel");

        // Label and action command are the same string for each button, and actionPerformed
        // matches on the command, not the component name; for example, the stitch button is named
        // "ACK_STITCH" but dispatches on "Ack + Stitch".
        ackButton = createButton("Ack", "Ack", "Ack");
        ackChildButton = createButton("Ack + Child", "Ack + Child", "Ack_Child");
        ackAllButton = createButton("Ack All", "Ack All", "Ack_All");
        // createButton leaves buttons disabled, and refreshButtons never touches this one, so Ack
        // All stays enabled whatever is selected.
        ackAllButton.setEnabled(true);
        approveButton = createButton("Approve", "Approve", "Approve");
        rejectButton = createButton("Reject", "Reject", "Reject");
        cancelButton = createButton("Cancel", "Cancel", "Cancel");
        strategyCreatorButton = createButton("Strategy Creator", "Strategy Creator", "Strategy Creator");
        ackStitchButton = createButton("Ack + Stitch", "Ack + Stitch", "ACK_STITCH");

        JPanel buttonPanel = UiResources.createHorizontalPanel(false);
        buttonPanel.add(ackButton);
        buttonPanel.add(ackChildButton);
        buttonPanel.add(ackAllButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(approveButton);
        buttonPanel.add(rejectButton);
        // Both buttons are always created and refreshButtons still updates their enabled state,
        // but they are only shown when CREATE_MARKET_EXCHANGES is non-empty.
        if (Values.isNotEmpty(Config.getUserSettings().CREATE_MARKET_EXCHANGES)) {
            buttonPanel.add(strategyCreatorButton);
            buttonPanel.add(ackStitchButton);
        }
        buttonPanel.add(Box.createRigidArea(UiResources.gapSmall));
        buttonPanel.add(pendingLabel);

        setLayout(new BorderLayout());
        add(buttonPanel);
    }

    /**
     * Registers this panel as the listener, so every click on a button built here goes to
     * actionPerformed.
     */
    private JButton createButton(final String label, String actionCommand, String name) {
        JButton button = new JButton(label);
        button.setActionCommand(actionCommand);
        button.addActionListener(this);
        button.setMargin(buttonMargin);
        button.setEnabled(false);
        button.setName(name);
        return button;
    }

    private OrderHolder getSelectedOrder() {
        return context.getTable().getSelectedHolder();
    }

    /**
     * Raw selection list of the table, used by Ack + Stitch to acknowledge each selected row as an
     * OrderHolder.
     */
    private List getOrderRows() {
        OrderBookTable table = context.getTable();
        return table.selectedItems;
    }

    /**
     * Same selection, converted to order nodes for the strategy creator and bulk panel.
     */
    private List getSelectedOrderRows() {
        OrderBookTable table = context.getTable();
        return OrderBookTable.toOrderNodes((table.selectedItems));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderHolder selectedOrder = getSelectedOrder();
        // "Ack All" and the multi-row actions can run without a single selected order
        OrderNode order = selectedOrder != null ? selectedOrder.getOrder() : null;

        if (Values.equalsNullSafe(e.getActionCommand(), "Ack")) {
            OrderActions.acknowledge(selectedOrder);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Ack + Child")) {
            OrderActions.acknowledgeOrder(selectedOrder);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Ack All")) {
            // Ack All works on the table's whole source list rather than the selection, and the
            // context's tree viewer settings are loaded before the acknowledge window opens.
            EventList submittedOrders = context.getTable().getSource();
            context.loadTreeViewerSettings();
            new AcknowledgeViewer(submittedOrders).createWindow(true);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Approve")) {
            OrderActions.approveOrder(selectedOrder);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Reject")) {
            // The reject request is sent only if the user confirms in the dialog parented to this
            // panel's top-level window.
            final boolean confirmed = OrderConfirmDialog.showConfirm(WindowUtils.getTopLevelParent(this), order.getOrderInfo(), OrderAction.REJECT);
            if (confirmed) {
                OrderActions.rejectOrder(selectedOrder);
            }
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Cancel")) {
            ContextHolder.getContext().cancelOrder(selectedOrder.getOrder(), this);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Strategy Creator")) {
            ContextHolder.getContext().openStrategyCreator(getSelectedOrderRows());
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Ack + Stitch")) {
            // Each selected row is acknowledged first; after the loop, all selected rows are
            // opened in the bulk panel as legs to add to a bulk order.
            for (int i = 0; i < getOrderRows().size(); i++) {
                OrderActions.acknowledge((OrderHolder) getOrderRows().get(i));
            }
            BulkOrderPanel.launchWithMode(getSelectedOrderRows(), context.getTable(), BulkMode.ADD_LEG_TO_BULK);
        }
    }

    /**
     * Two cases. With exactly one selected strategy order, and PARENT_CHILD_EXCHANGES set, the
     * per-order buttons follow its state: a submitting order enables Ack, Ack + Child and Reject,
     * a pending-approval order enables Approve and Reject, and Cancel follows canAmend. In every
     * other case those buttons are disabled; Strategy Creator is enabled when all selected orders
     * share owner and institution, and Ack + Stitch additionally needs all of them to be
     * submitting.
     */
    private void refreshButtons() {
        final OrderHolder o = getSelectedOrder();
        if (!context.getTable().isMultiSelection()
                && o != null
                && Values.isNotEmpty(userSettings.PARENT_CHILD_EXCHANGES)
                && OrderActions.isStrategyOrder(o)) {
            final OrderNode order = (OrderNode) o;
            final boolean isSubmitting = OrderActions.isSubmitting(order);
            ackButton.setEnabled(isSubmitting);
            // A single strategy order never allows strategy creation or stitching.
            strategyCreatorButton.setEnabled(false);
            ackStitchButton.setEnabled(false);
            ackChildButton.setEnabled(isSubmitting);
            cancelButton.setEnabled(order.canAmend());
            final boolean isPendingApproval = OrderActions.isPendingApproval(o);
            rejectButton.setEnabled(isSubmitting || isPendingApproval);
            approveButton.setEnabled(isPendingApproval);
            final OrderInfo orderInfo = o.getOrder().getOrderInfo();
            // The pending OMS event detail is shown on a yellow opaque label, or the text is
            // cleared when the detail is blank.
            final String pendingEvent = OmsEventUtil.getOmsEventDetail(orderInfo);
            if (Values.isNotBlank(pendingEvent)) {
                pendingLabel.setText("Pending Event: " + pendingEvent);
            } else {
                pendingLabel.setText(null);
            }
            pendingLabel.setOpaque(true);
            pendingLabel.setBackground(Color.yellow);
        } else {
            ackButton.setEnabled(false);
            ackChildButton.setEnabled(false);
            approveButton.setEnabled(false);
            rejectButton.setEnabled(false);
            cancelButton.setEnabled(false);
            final List list = context.getTable().getSelectedOrders();
            final boolean sameOwner = OrderActions.allSameOwnerAndInstitution(list);
            strategyCreatorButton.setEnabled(sameOwner);

            final boolean isAck = OrderActions.allSubmitting(list);
            ackStitchButton.setEnabled(sameOwner && isAck);
            pendingLabel.setText(null);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Every selection event, adjusting or not, triggers a full recompute from the current
        // selection.
        refreshButtons();
    }

    // Refreshes the button states on order events, at most every 500 ms
    public final void subscribe() {
        // Only OrderUpdateEvent2 and NotificationEvent pass the filter. throttleLast delivers just
        // the last event of each 500 ms window, so a burst of 20 updates within one window causes
        // a single refresh, run on the RxSchedulers scheduler through a safe consumer.
        subscription = ContextHolder.getContext().getTableModel().getUpdates()
                .filter(EventHandlers.typeFilter(OrderUpdateEvent2.class, NotificationEvent.class))
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.getScheduler())
                .subscribe(EventHandlers.safeConsumer(this, orderEvent -> {
                    refreshButtons();
                }));
    }

    public final void unsubscribe() {
        // The field is cleared after disposal so a later subscribe() starts from a null
        // subscription.
        RxSchedulers.dispose(subscription);
        subscription = null;
    }

    private static final Logger log = LoggerFactory.getLogger(InboxPanel.class);
}
