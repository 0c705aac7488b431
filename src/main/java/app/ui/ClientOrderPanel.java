/*
 * Builds a row of order action buttons whose enabled states follow the order book table's
 * selection and whose clicks dispatch to OrderActions, bulk panels or viewer windows.
 * refreshButtonStates first disables every button, then enables each from single-order checks or
 * from OrderRules2 rules applied to every selected order; it runs on construction, on each
 * selection change and on throttled order updates once subscribeToOrderUpdates is called.
 * actionPerformed matches the clicked button's label text and acts on the selected holder or on
 * the whole selection. Some buttons are laid out only under certain user settings or roles, yet
 * all are created and updated.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.OrderHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel that displays a set of buttons that allow the user to perform
 * order-related actions such as creating a child, reparenting or bulking
 * orders.
 */
public final class ClientOrderPanel extends JPanel implements ActionListener, ListSelectionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Volatile because subscribeToOrderUpdates and unsubscribe may be called from threads other than the one
     * that reads the field.
     */
    private volatile Disposable subscription;

    /**
     * Each button's action command equals its label text, which actionPerformed compares against;
     * the third createButton argument only sets the component name.
     */
    private JButton newChildButton;
    private JButton newOrderButton;
    private JButton childrenButton;
    private JButton childButton;
    private JButton reparentButton;
    private JButton takeFillButton;
    private JButton dealingFinishedButton;
    private JButton backToDealingButton;
    private JButton releaseAllButton;
    private JButton cancelAllButton;
    private JButton addBulkButton;
    private JButton removeBulkButton;
    private JButton stitchLegButton;
    private JButton bulkButton;

    /**
     * One Insets instance shared as the margin of every button.
     */
    private final Insets buttonMargin = new Insets(0, 10, 0, 10);
    /**
     * Source of the table whose selection decides which buttons are enabled and which orders the
     * actions apply to.
     */
    private final OrderBookPanel presenter;

    /**
     * Creates the control panel and adds the action buttons.
     */
    public ClientOrderPanel(final OrderBookPanel presenter) {
        this.presenter = presenter;
        setLayout(new BorderLayout());

        newChildButton = createButton("New Child", "New Child", "NEW_CHILD");
        newOrderButton = createButton("New Order", "New Order", "NEW_ORDER");
        childrenButton = createButton("+ Children", "+ Children", "CHILDREN");
        childButton = createButton("- Child", "- Child", "CHILD");
        reparentButton = createButton("Reparent", "Reparent", "REPARENT");
        takeFillButton = createButton("Take Fill", "Take Fill", "TAKE_FILL");
        dealingFinishedButton = createButton("Dealing Finished", "Dealing Finished", "DEALING_FINISHED");
        backToDealingButton = createButton("Back to Dealing", "Back to Dealing", "BACK_TO_DEALING");
        releaseAllButton = createButton("Release All Children", "Release All Children", "RELEASE_ALL_CHILDREN");
        cancelAllButton = createButton("Cancel All Children", "Cancel All Children", "CANCEL_ALL_CHILDREN");
        addBulkButton = createButton("Add to Bulk", "Add to Bulk", "ADD_BULK");
        removeBulkButton = createButton("Remove from Bulk", "Remove from Bulk", "REMOVE_BULK");
        stitchLegButton = createButton("Stitch Leg", "Stitch Leg", "ADD_STITCHING_LEG");
        bulkButton = createButton("Bulk", "Bulk", "NEW_BULK");

        final JPanel myButtonPanel = UiResources.createHorizontalPanel(false);
        myButtonPanel.add(newChildButton);
        myButtonPanel.add(newOrderButton);
        myButtonPanel.add(Box.createRigidArea(UiResources.gapLarge));
        myButtonPanel.add(Box.createRigidArea(UiResources.gapLarge));
        myButtonPanel.add(childrenButton);

        // The - Child button is still created and its enabled state still updated when this flag
        // is off; it is just not laid out.
        if (UserSettings.getInstance().ALLOW_REPARENT_ENABLED) {
            myButtonPanel.add(childButton);
        }

        myButtonPanel.add(reparentButton);
        myButtonPanel.add(Box.createRigidArea(UiResources.gapLarge));
        myButtonPanel.add(Box.createRigidArea(UiResources.gapLarge));
        myButtonPanel.add(takeFillButton);
        myButtonPanel.add(Box.createRigidArea(UiResources.gapLarge));

        // Dealing Finished is left out of the layout when the user role equals isSales.
        if (!Values.equalsNullSafe(TraderApp.getInstance().getUserRole(), "isSales")) {
            myButtonPanel.add(dealingFinishedButton);
        }

        myButtonPanel.add(backToDealingButton);
        myButtonPanel.add(Box.createGlue());
        myButtonPanel.add(releaseAllButton);
        myButtonPanel.add(cancelAllButton);

        // The four bulk buttons are laid out only when bulk orders are enabled.
        if (UserSettings.getInstance().BULK_ORDERS_ENABLED) {
            myButtonPanel.add(bulkButton);
            myButtonPanel.add(addBulkButton);
            myButtonPanel.add(removeBulkButton);
            myButtonPanel.add(stitchLegButton);
        }

        this.add(myButtonPanel);

        setBorder(new CompoundBorder(UiResources.hairlineBorder, UiResources.etchedBorder));

        // update buttons for the current selection
        refreshButtonStates();
        this.setName("ClientOrderPanel");
    }

    /** Creates a button with the given text, action command and name. */
    private JButton createButton(final String text, final String actionCommand, final String name) {
        final JButton b = new JButton(text);
        b.setActionCommand(actionCommand);
        b.addActionListener(this);
        b.setMargin(buttonMargin);
        b.setEnabled(true);
        b.setName(name);
        return b;
    }

    /**
     * Recomputes every button from the table's current selection: more than one order enables only
     * the bulk rules, exactly one runs the single-order checks, and any non-empty selection
     * applies the three shared rules; an empty selection leaves every button disabled.
     */
    private void refreshButtonStates() {
        final List<OrderHolder> items = presenter.getTable().getSelectedItems();

        // start with every action disabled
        newChildButton.setEnabled(false);
        newOrderButton.setEnabled(false);
        childrenButton.setEnabled(false);
        childButton.setEnabled(false);
        reparentButton.setEnabled(false);
        takeFillButton.setEnabled(false);
        releaseAllButton.setEnabled(false);
        cancelAllButton.setEnabled(false);
        addBulkButton.setEnabled(false);
        bulkButton.setEnabled(false);
        removeBulkButton.setEnabled(false);
        stitchLegButton.setEnabled(false);
        dealingFinishedButton.setEnabled(false);
        backToDealingButton.setEnabled(false);

        OrderNode order;
        boolean isStrat;
        final int n = Values.collectionSize(items);
        if (n > 1) {
            // allow groups of selected actions that are dependent on context
            OrderRules2.enableIfAllMatch(addBulkButton, items, OrderRules2.ruleSplit);
            OrderRules2.enableIfAllMatch(bulkButton, items, OrderRules2.ruleSplit);
        } else if (n == 1) {
            final OrderHolder orderHolder = items.get(0);
            final boolean isStrategyOrder = OrderActions.isStrategyOrder(orderHolder);
            // Only strategy orders are cast to OrderNode here; the other branch reaches the order
            // through getOrder.
            if (isStrategyOrder) {
                order = (OrderNode) orderHolder;
                // isStrat is reused for different checks: first canActOn for New Child, then
                // hasOpenChildren for Cancel All Children.
                isStrat = OrderActions.canActOn(order);
                newChildButton.setEnabled(isStrat);
                releaseAllButton.setEnabled(OrderActions.hasPendingQty(order));
                isStrat = OrderActions.hasOpenChildren(order);
                cancelAllButton.setEnabled(isStrat);
                reparentButton.setEnabled(false);
                childrenButton.setEnabled(OrderActions.canActOnWithWorking(order));
                addBulkButton.setEnabled(OrderActions.canReleaseChild(order));
                bulkButton.setEnabled(OrderActions.canReleaseChild(order));
                // These rule calls repeat the canReleaseChild test through ruleSplit on the single
                // selected order.
                OrderRules2.enableIfAllMatch(addBulkButton, items, OrderRules2.ruleSplit);
                OrderRules2.enableIfAllMatch(bulkButton, items, OrderRules2.ruleSplit);
                removeBulkButton.setEnabled(OrderActions.isBulkOrder(order));
            } else {
                // For a non-strategy order only Reparent is decided here, from
                // validateReparentSource.
                isStrat = OrderActions.validateReparentSource(orderHolder.getOrder(), false, null);
                reparentButton.setEnabled(isStrat);
            }

            // Any single selection enables New Order, Take Fill stays disabled, and - Child
            // depends on whether the order has a parent.
            newOrderButton.setEnabled(true);
            takeFillButton.setEnabled(false);
            childButton.setEnabled(OrderActions.hasParentOrder(orderHolder.getOrder()));
        }
        // Each button here is enabled only if every selected order passes its rule: Stitch Leg
        // uses ruleMerge (canSubmitChild), Dealing Finished ruleRelease (isDealing), Back to
        // Dealing ruleCancel (isReporting). Example: two rows where one is dealing and one is not
        // leave Dealing Finished disabled.
        if (n > 0) {
            OrderRules2.enableIfAllMatch(stitchLegButton, items, OrderRules2.ruleMerge);
            OrderRules2.enableIfAllMatch(dealingFinishedButton, items, OrderRules2.ruleRelease);
            OrderRules2.enableIfAllMatch(backToDealingButton, items, OrderRules2.ruleCancel);
        }
    }

    /**
     * Refreshes the buttons when the table selection changes.
     */
    @Override
    public final void valueChanged(final ListSelectionEvent e) {
        // Reads the table's current selection rather than the event, so every selection event
        // leads to a full recompute.
        refreshButtonStates();
    }

    /**
     * Listens to button clicks.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Reads the single selected holder and the whole selection as OrderNode list; Add to Bulk,
        // Bulk, Dealing Finished and Back to Dealing act on the list, the other commands on the
        // holder.
        final OrderHolder selectedHolder = presenter.getTable().getSelectedHolder();
        final OrderBookTable table = presenter.getTable();
        final List<OrderHolder> selectedItems = table.getSelectedItems();
        final List<OrderNode> selectedOrders = OrderBookTable.toOrderNodes(selectedItems);
        if (Values.equalsNullSafe(e.getActionCommand(), "New Child")) {
            OrderActions.sendOrder(selectedHolder);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "New Order")) {
            OrderActions.detachFromParent(selectedHolder);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "+ Children")) {
            // Opens the add-children window only for a strategy order, after loading the tree
            // viewer settings.
            if (OrderActions.isStrategyOrder(selectedHolder)) {
                // adds children to a strategy
                final OrderNode selectedOrder = (OrderNode) selectedHolder;
                presenter.loadTreeViewerSettings();
                final AddChildrenViewer childViewer = new AddChildrenViewer(selectedOrder);
                childViewer.createWindow(true);
            }
        } else if (Values.equalsNullSafe(e.getActionCommand(), "- Child")) {
            // removes children from a strategy
            OrderActions.reparentChild(selectedHolder);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Reparent")) {
            final OrderNode selectedOrder = selectedHolder.getOrder();
            // Parent orders are not offered for reparenting; the window opens only for other
            // orders.
            if (!OrderActions.isParentOrder(selectedOrder)) {
                presenter.loadTreeViewerSettings();
                final ReparentViewer reparentViewer = new ReparentViewer(selectedOrder);
                reparentViewer.createWindow(true);
            }
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Release All Children")) {
            OrderActions.releaseChildren(selectedHolder);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Cancel All Children")) {
            OrderActions.showChildren(selectedHolder, this);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Add to Bulk")) {
            BulkOrderPanel.launchWithMode(selectedOrders, table, BulkMode.ADD_TO_BULK);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Bulk")) {
            BulkOrderPanel.launchWithMode(selectedOrders, table, BulkMode.ADD_NEW_BULK);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Remove from Bulk")) {
            // With nothing selected this command does nothing.
            if (selectedHolder == null) {
                return;
            }
            OrderInfo parentOrderInfo;
            // A bulk parent opens a selector listing its children, a bulk child is removed on its
            // own as a one-element list, and any other order is ignored.
            if (!(parentOrderInfo = selectedHolder.getOrder().getOrderInfo()).isBulkParent()) {
                if (parentOrderInfo.isBulkChild()) {
                    final List<OrderNode> bulkChildren = Arrays.asList(selectedHolder.getOrder());
                    OrderActions.removeBulkChildren(bulkChildren, this);
                }
            } else {
                BulkSelectorViewer bulkSelectorViewer = new BulkSelectorViewer(selectedHolder.getOrder(), BulkMode.VIEW_CHILDREN,
                        presenter.getTable());
                bulkSelectorViewer.createWindow(true);
            }
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Stitch Leg")) {
            // Builds the order list from the table's selectedItems field instead of the list read
            // at the top of the method.
            BulkOrderPanel.launchWithMode(OrderBookTable.toOrderNodes(presenter.getTable().selectedItems), table,
                    BulkMode.ADD_LEG_TO_BULK);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Dealing Finished")) {
            OrderActions.dealerRelease(selectedOrders);
        } else if (Values.equalsNullSafe(e.getActionCommand(), "Back to Dealing")) {
            OrderActions.rollbackToDealing(selectedOrders);
        }
    }

    /**
     * Refreshes the buttons from table model updates: only OrderUpdateEvent2 and NotificationEvent
     * pass the filter, and throttleLast emits only the latest event in each 500 ms window, so ten
     * updates landing in one window trigger one refresh, run on the scheduler from RxSchedulers.
     */
    public final void subscribeToOrderUpdates() {
        final GatewayHandler tableModel = ContextHolder.getContext().getTableModel();
        this.subscription = tableModel.getUpdates()
                .filter(EventHandlers.typeFilter(OrderUpdateEvent2.class, NotificationEvent.class))
                .throttleLast(500, TimeUnit.MILLISECONDS).observeOn(RxSchedulers.getScheduler())
                .subscribe(EventHandlers.safeConsumer(this, (Consumer<OrderEvent>) event -> {
                    refreshButtonStates();
                }));
    }

    /**
     * Clearing the field drops the reference to the disposed subscription. A later subscribeToOrderUpdates call
     * creates a new one.
     */
    public final void unsubscribe() {
        RxSchedulers.dispose(subscription);
        subscription = null;
    }
}
