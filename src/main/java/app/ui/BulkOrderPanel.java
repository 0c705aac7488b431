/*
 * Builds and submits bulk orders from a set of orders. The static launch methods group the orders
 * and construct the panel, whose constructor turns them by mode into BulkEntry items: new parents
 * copied from the first order of each contract/side group, existing parents picked in a
 * BulkSelectorViewer, or a synthetic strategy parent over several legs. The outcome is recorded in
 * selection. When entries exist, the panel shows a parent table, a child table, and Yes/No buttons
 * with a fill distribution choice; Yes submits each entry through getSelectedOrders. Callers
 * finish with getSelectedOrder, which disposes the tables the panel created.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.AllocationMethod;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.ContractSideKey;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.settings.BulkPreferencesSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.archive.ActionViewerSettings;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;
import com.obvevex.ostp.swing.tree.EventTreeTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// =======================// Bulk Order
//--------------------

public class BulkOrderPanel extends JPanel implements ActionListener {
    private static final Logger log = LoggerFactory.getLogger(BulkOrderPanel.class);
    private static final long serialVersionUID = 2950714687288814065L;
    /**
     * Button labels; each label is also the action command that actionPerformed compares against.
     */
    private static final String[] CHOICES = {"Yes", "No"};
    /**
     * Settings for this class; both tables and the confirmation dialog take their tree settings
     * from here.
     */
    private final ActionViewerSettings viewerSettings2 = ActionViewerSettingsRegistry.getInstance().getSettings(getClass());
    private final List<JButton> buttons = new ArrayList<>();
    /**
     * Set once by the constructor's mode switch. It can be empty, and in that case the constructor
     * adds no components at all.
     */
    private final List<BulkEntry> entries;
    private final JComboBox distributionCombo;
    /**
     * Outcome of the selector or confirm steps; launchWithMode submits only when it equals
     * ViewerResult.SELECT. It can stay null when no step sets it.
     */
    private ViewerResult selection;
    private final EventTreeTable tree;
    /**
     * Tables created by addTable, kept so getSelectedOrder can dispose them.
     */
    private List<OrderBookTable> subTables = new ArrayList<>();

    /**
     * Reached only through the static launch methods; depending on mode it may open selector
     * windows, dialogs or the strategy creator while building entries.
     */
    private BulkOrderPanel(OrderGrouper grouper, OrderNode selectedOrder, EventTreeTable tree, BulkMode mode) {
        super(new BorderLayout());
        this.tree = tree;

        // Copies the user's allocation types into the combo and preselects the default
        // distribution from the bulk preferences.
        String[] allocations = new String[UserSettings.getInstance().getAllocationType().size()];
        for (int i = 0; i < allocations.length; i++)
            allocations[i] = (String) UserSettings.getInstance().getAllocationType().get(i);

        distributionCombo = new JComboBox<>(allocations);
        distributionCombo.setName("APPLY_FILLS");
        distributionCombo.setSelectedItem(TraderApp.getInstance().getBulkPreferences().getDefaultBulkExecDistributionCB());

        // ADD and VIEW_CHILDREN fall to the default branch and throw.
        switch (mode) {
            case ADD_NEW_BULK:
            case ADD_TO_BULK:
                entries = collectEntries(grouper, mode);
                break;
            case ADD_LEG_TO_BULK: {

                OrderGrouper parGrp = grouper;
                // With no preselected parent, the number of candidates from filteredView decides
                // how the parent is found.
                if (selectedOrder == null) {
                    List<BulkEntry> entries2 = new ArrayList<>();
                    EventList orders = OrderActions.filteredView(parGrp.getAllOrders());
                    switch (Values.collectionSize(orders)) {
                        // With no candidates, the code tries to derive a strategy rule from all
                        // orders. A matching strategy contract yields one synthetic parent;
                        // without a rule only a log line results.
                        case 0:
                            // SELECT is set even when no entry results, so launchWithMode proceeds
                            // with an empty list and submits nothing.
                            selection = ViewerResult.SELECT;

                            EventList<OrderNode> ll = parGrp.getAllOrders();
                            StrategyRule rule = StrategyRuleBuilder.resolveRule(ll);

                            if (rule != null) {
                                List<EditableLeg> leg = StrategyRuleBuilder.toLegPositions(ll, rule);
                                ContractStrategy ul = ContractFinder.findStrategy(leg);
                                if (ul != null)
                                    entries2 = buildLegEntries(ll, ul, rule);
                                else {
                                    // no strategy contract matches the legs: open the strategy creator for them
                                    StrategyCreatorFrame frame = new StrategyCreatorFrame(TraderApp.getInstance(), StrategyContext2.fromRule(rule, ll.get(0).getContractSource().getInstrument()), SelectionMode2.stitchMode, ll);
                                    frame.applySettings(new StrategyLegsModel(rule, ll.get(0).getContractSource().getInstrument(), leg));
                                    TraderApp.getInstance().registerFrame(frame);
                                    TraderApp.getInstance().getFrameManager().addFrame(frame, false);
                                    TraderApp.getInstance().showFrame(frame, TradeContext.LEVEL_LOW);
                                }
                            } else log.info("No Matching Strategy, please select matched legs Strategy");
                            break;
                        // With exactly one candidate, that order becomes the prototype without
                        // asking the user.
                        case 1: {
                            selection = ViewerResult.SELECT;
                            OrderNode o = (OrderNode) orders.get(0);
                            OrderInfo info = o.getOrderInfo();
                            entries2.add(buildBulkEntry(parGrp.getAllOrders(), info, info.getLegInfo(), BulkMode.ADD_LEG_TO_BULK, null));
                            break;
                        }
                        // With several candidates, the user picks one in a selector window; any
                        // result other than SELECT leaves entries empty.
                        default: {
                            BulkSelectorViewer t = new BulkSelectorViewer(orders, tree);
                            t.createWindow(true);
                            selection = t.getResult();
                            if (Values.equalsNullSafe(selection, ViewerResult.SELECT)) {
                                OrderInfo info = t.getSelectedOrder().getOrderInfo();
                                entries2.add(buildBulkEntry(parGrp.getAllOrders(), info, info.getLegInfo(), BulkMode.ADD_LEG_TO_BULK, null));
                            }
                            break;
                        }
                    }

                    entries = entries2;
                } else {
                    // With a preselected order, an entry is built only if allMatchOrderList
                    // accepts the grouped orders against it; otherwise entries stays empty.
                    List<BulkEntry> entries2 = new ArrayList<>();
                    if (OrderActions.allMatchOrderList(parGrp.getAllOrders(), selectedOrder))
                        entries2.add(buildBulkEntry(parGrp.getAllOrders(), selectedOrder.getOrderInfo(), selectedOrder.getOrderInfo().getLegInfo(), BulkMode.ADD_LEG_TO_BULK, null));
                    entries = entries2;
                }
                break;
            }
            default:
                throw new UnsupportedOperationException("Unsupported Mode: " + mode.getDescription());
        }

        // Components are built only when there is something to confirm.
        if (Values.isNotEmpty(entries)) {
            JPanel centerPanel = new JPanel();
            centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
            // The top table lists the new or chosen parents, and the bottom table lists every
            // order being bulked.
            addTable("Bulk Table", centerPanel, refreshButtons());
            addTable("Child Table", centerPanel, grouper.getAllOrders());
            // In leg mode the banner colour follows the side of the first parent; in other modes
            // it follows the side of the first grouped order.
            Color bg = mode == BulkMode.ADD_LEG_TO_BULK ? BuySell.getDisplayBackground(entries.get(0).getOrder().getBuySell()) : BuySell.getDisplayBackground(((OrderNode) grouper.getAllOrders().get(0)).getBuySell());
            ConfirmBanner gb = new ConfirmBanner(bg);
            JScrollPane scrollTop = new JScrollPane(gb, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            add(scrollTop, BorderLayout.NORTH);
            add(centerPanel, BorderLayout.CENTER);
            add(createButtonPanel(CHOICES), BorderLayout.SOUTH);
        }

    }

    /**
     * Adds a grey title strip and a scrolled, multi-select order table to panel, and registers the
     * table in subTables. Returns the same panel it was given.
     */
    private JPanel addTable(String title, JPanel panel, EventList<OrderNode> orders) {

        JPanel namePanel = new JPanel(new BorderLayout());
        final JLabel comp = new JLabel(title);
        comp.setBackground(Color.gray);
        comp.setForeground(Color.white);
        comp.setOpaque(true);
        comp.setFont(Fonts.labelBold14);
        comp.setBorder(new EmptyBorder(0, 2, 0, 0));
        namePanel.add(comp, BorderLayout.NORTH);
        panel.add(namePanel);
        OrderTreeViewerSettings settings = viewerSettings2.getOrderTreeViewerSettings();
        OrderBookTable table = new OrderBookTable((EventList) orders, new OrderBookTableFormat2(), new OrderTreeRenderer(settings), null, settings, null, null);
        TableInstaller.install(table);
        table.installSelectionModel();
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scrollCenter = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        subTables.add(table);
        panel.add(scrollCenter);
        return panel;
    }

    /**
     * Creates one button per choice; each sends its label as the action command to this panel's
     * actionPerformed.
     */
    private JPanel createButtonPanel(String[] choices) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.setBorder(UiResources.softBevelBorder);

        JPanel leftPanel = UiResources.createHorizontalPanel(false);
        leftPanel.setOpaque(true);
        // With a fixed row count of 1, GridLayout keeps every added component in that single row
        // and widens past five columns as needed; two choices add six components.
        leftPanel.setLayout(new GridLayout(1, 5));

        leftPanel.add(Box.createRigidArea(UiResources.gapSmall));
        if (Values.isNotEmpty(choices)) {
            for (final String choice : choices) {
                JButton button = new JButton(choice);
                button.setActionCommand(choice);
                button.addActionListener(this);
                button.setEnabled(true);
                buttons.add(button);
                leftPanel.add(button);
                leftPanel.add(Box.createRigidArea(UiResources.gapSmall));
            }
        }

        leftPanel.add(Box.createRigidArea(UiResources.gapSmall));

        // This panel keeps JPanel's default FlowLayout, which ignores the GridBagConstraints, so
        // the label and combo sit side by side in the order they are added.
        JPanel rightPanel = new JPanel();
        rightPanel.add(new JLabel("Apply Fills"), new GridBagConstraints(0, 0, 0, 0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        rightPanel.add(distributionCombo, new GridBagConstraints(0, 1, 0, 0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));



        // BEFORE_LINE_BEGINS places the fill choice at the start of the line, which is the left
        // side in a left-to-right layout.
        buttonPanel.add(rightPanel, BorderLayout.BEFORE_LINE_BEGINS);
        buttonPanel.add(leftPanel, BorderLayout.CENTER);
        return buttonPanel;
    }

    /**
     * Returns a one-element list: a synthetic strategy parent over all orders, wrapped by
     * buildBulkEntry with legs reversed if needed to follow ul.
     */
    public static List<BulkEntry> buildLegEntries(EventList<OrderNode> allOrders, ContractStrategy ul, StrategyRule rule) {
        AppUtils.requireNonNull(ul);
        List<BulkEntry> bulkEntries = new ArrayList<>();

            OrderInfo info = buildParentOrder(allOrders, ul.getGlContract(), rule);
            BulkEntry bulkEntry = buildBulkEntry(allOrders, info, info.getLegInfo(), BulkMode.ADD_LEG_TO_BULK, ul);
            bulkEntries.add(bulkEntry);

        return bulkEntries;
    }

    /**
     * Creates a blank parent on the strategy contract. Account, institution and destination come
     * from the first order, and there is one leg per order, in list order; an empty list fails at
     * list.get(0).
     */
    private static OrderInfo buildParentOrder(EventList<OrderNode> list, GLContract glContract, StrategyRule rule) {
        LegInfo[] legInfo = new LegInfo[list.size()];
        OrderInfo info = OrderNode.newBlankOrder();
        info.setGLContract(glContract);

        if (ContractUtil.unitForContract(glContract) instanceof ContractStrategy) {

            // the parent sells when a strategy leg's side differs from the side of the matching order
            BuySell buySell = BuySell.BS_BUY;
            int legIndex = 0;
            ContractStrategy strategy = (ContractStrategy) ContractUtil.unitForContract(glContract);
            GLContractInfoLeg[] infoLegs = strategy.getContractInfo().getGlContractInfoLegs();
            int legCount = infoLegs.length;

            // Leg k is paired with order k. For example, strategy legs (A buy, B sell) against
            // orders (A sell, B sell) give SELL at k=0. When no paired leg has the same contract
            // with a different side, the side stays BUY.
            for (int k = 0; k < legCount; ++k) {
                GLContractInfoLeg leg = infoLegs[k];
                if (Values.equalsNullSafe(leg.getGlContract(), list.get(legIndex).getOrderInfo().getGLContract()) && !Values.equalsNullSafe(leg.getBuySell(), list.get(legIndex).getOrderInfo().getOrderBuySell())) {
                    buySell = BuySell.BS_SELL;
                    break;
                }

                ++legIndex;
            }

            info.setOrderBuySell(buySell);
        }

        info.setOrderValidity(OrderValidity.DAY);
        info.setModality(Modality.LIMIT);
        final int finalRatio = 1;
        info.setAccount(list.get(0).getAccount());
        info.setInstitution(list.get(0).getInstitution());
        info.isParent = true;
        info.orderDestination = list.get(0).getOrderInfo().orderDestination;
        // parent lots: the smallest child lot count divided by its leg ratio
        ArrayList<Integer> newRatios = new ArrayList<>();
        list.forEach(e -> {

            int calRatio = finalRatio;
            if (rule != null)
                calRatio = rule.getLegs()[list.indexOf(e)].getRatio();
            newRatios.add(e.getOrderLots() / calRatio);

            legInfo[list.indexOf(e)] = e.getOrderInfo().getLegInfo(0);
        });
        // Example: orders of 10 and 7 lots with leg ratios 1 and 2 give 10 and 3 by integer
        // division, so the parent gets 3 lots. Without a rule, every ratio is 1.
        info.orderLots = Collections.min(newRatios);
        info.setLegInfo(legInfo);

        return info;
    }

    /**
     * Builds one entry per contract/side group of the grouper. The first order of each group
     * serves as the prototype, and the whole group becomes the children.
     */
    private List<BulkEntry> collectEntries(OrderGrouper grouper, BulkMode mode) {
        List<BulkEntry> results = new ArrayList<>();

        for (ContractSideKey key : (Iterable<ContractSideKey>) grouper.getGroups().keySet()) {
            EventList allOrders = (EventList) grouper.getGroups().get(key);
            OrderNode node = (OrderNode) allOrders.get(0);
            OrderInfo info = node.getOrderInfo().copy(false);
            // Clearing the global id makes the entry count as a new bulk, so getSelectedOrders
            // sends it together with its children instead of reparenting them.
            info.globalSLEOrderId = "";
            BulkEntry entry = buildBulkEntry(allOrders, info, node.getOrderInfo().getLegInfo(), BulkMode.ADD_TO_BULK, null);
            // In ADD_NEW_BULK, every group becomes a new bulk without showing a viewer.
            if (Values.equalsNullSafe(mode, BulkMode.ADD_NEW_BULK)) {
                selection = ViewerResult.SELECT;
                results.add(entry);
            } else {
                BulkSelectorViewer t = new BulkSelectorViewer(entry.getOrder(), mode, tree);
                // When no existing bulk parent matches, the user may create a new one instead;
                // answering no skips this group and moves on.
                if (t.countRows() == 0) {
                    int confirm = JOptionPane.showConfirmDialog(getParent(), "No Existing Bulk Orders Would You Like To Create A New Bulk ?", "Add A new Bulk", JOptionPane.YES_NO_OPTION);
                    if (confirm == JOptionPane.YES_OPTION) {
                        selection = ViewerResult.SELECT;
                        results.add(entry);
                        t.finish(selection);
                    }
                } else {
                    t.createWindow(true);
                    selection = t.getResult();
                    if (Values.equalsNullSafe(selection, ViewerResult.SELECT)) {
                        // The chosen existing parent replaces the built node as the entry's order,
                        // with the group as its children.
                        results.add(new BulkEntry(t.getSelectedOrder(), t.getSelectedOrder().getOrderInfo(), (EventList) grouper.getGroups().get(key)));
                    } else {
                        // Any other result stops the loop, so later groups are skipped while
                        // entries already collected remain.
                        break;
                    }
                }
            }
        }
        return results;
    }

    /**
     * Copies the prototype into a new bulk parent node with rebuilt legs. The returned entry keeps
     * proto1 itself as its info and list as its children, while the node holds the modified copy.
     */
    private static BulkEntry buildBulkEntry(EventList<OrderNode> list, OrderInfo proto1, LegInfo[] legs, BulkMode mode, ContractStrategy ul) {
        OrderInfo info = proto1.copy(false);
        info.special = "";
        info.vtlFreeTextOrderId1027 = "";
        info.typeValeur = TypeValeur.BULK_B_66.getValue();
        LegInfo[] newLegs = new LegInfo[legs.length];
        // Lots are summed only here. For example, a group of 5, 10 and 2 lots gives a 17-lot
        // parent; a single order, or any other mode, keeps the prototype's lots.
        if (mode == BulkMode.ADD_TO_BULK && list.size() > 1) {
            int lots = 0;
            for (OrderNode node : list) {
                lots += node.getOrderLots();
            }
            info.orderLots = lots;
        }


        // Each leg keeps its contract, side and reference from legs and gets a 1-based number. Its
        // ratio (stored as ticks) and its share of the parent's lots come from the prototype
        // contract's info.
        for (int i = 0; i < newLegs.length; i++) {

            LegInfo legInfo = legs[i];

            LegInfo l = LegRow.emptyLeg();
            l.setGLContract(legInfo.getGLContract());
            l.setLegBuySell(legInfo.getLegBuySell());
            l.setObmsReference(legInfo.obmsReference);
            l.setLegNo(i + 1);

            l.setTicks(ContractUtil.unitForContract(proto1.getGLContract()).getContractInfo().getOrderEntryLegRatio(i));
            l.setLegLots(ContractUtil.unitForContract(proto1.getGLContract()).getContractInfo().getOrderEntryLegLots(info.orderLots, i));
            newLegs[i] = l;

        }
        info.setLegInfo(newLegs);

        // reverse the legs when the first one does not match the strategy's first leg
        if (ul != null) {
            List<LegInfo> ll = new ArrayList<>();
            Contract horl = ul.isAbsoluteLimitSet()[0];
            // Compares the first leg's contract to the strategy's first leg's getGlContract; if they
            // differ, all legs are copied so they can be reversed.
            if (!Values.equalsNullSafe(info.legInfo[0].getGLContract(), horl.getGlContract())) {
                for (int i = 0; i < info.legInfo.length; i++) {
                    ll.add(info.legInfo[i]);
                }
            }
            if (!ll.isEmpty()) {
                Collections.reverse(ll);
                info.setLegInfo(ll.toArray(newLegs));
            }
        }
        // The node is created on the shared table model from the context.
        OrderNode n = new OrderNode(ContextHolder.getContext().getTableModel(), info);

        return new BulkEntry(n, proto1, list);


    }

    /**
     * Collects the entries' parent nodes into a fresh list that feeds the top table.
     */
    private EventList<OrderNode> refreshButtons() {
        EventList<OrderNode> ols = new BasicEventList<>();
        for (BulkEntry entry : entries) {
            ols.add(entry.getOrder());
        }
        return ols;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        String cmd = actionEvent.getActionCommand();
        if (cmd.equals("Yes")) {
            getSelectedOrders();
            WindowUtils.close(this);
        } else if (cmd.equals("No")) {
            WindowUtils.close(this);
        }
    }

    /**
     * Submits each entry. A failure on one entry is logged and shown, and the loop carries on with
     * the next entry.
     */
    private void getSelectedOrders() {
        for (BulkEntry entry : entries) {
            if (entry != null) {
                try {
                    OrderInfo info = entry.getOrder().getOrderInfo();
                    // For an existing parent (non-blank global id) whose children do not all match
                    // it, each child is reparented on its own.
                    if (Values.isNotBlank(info.getGlobalSLEOrderId()) && !OrderActions.allMatchOrderList(entry.getChildren(), entry.getOrder())) {
                        for (OrderNode node : (EventList<OrderNode>) entry.getChildren()) {
                            OrderActions.validateReparent(node, entry.getOrder(), true);
                        }
                    } else {
                        // Otherwise the parent and children go out in one send. Slot 0 holds the
                        // parent with the chosen fill distribution, and the remaining slots hold
                        // the children, each linked through parentOrderId. Two children give an
                        // array of three.
                        info.allocationType = AllocationMethod.fromDescription((String) distributionCombo.getSelectedItem()).getNumericValue();
                        OrderInfo[] infos = new OrderInfo[entry.getChildren().size() + 1];
                        infos[0] = info;
                        int index = 1;
                        for (Iterator it = entry.getChildren().iterator(); it.hasNext(); index++) {
                            infos[index] = ((OrderNode) it.next()).getOrderInfo();
                            infos[index].parentOrderId = info.globalSLEOrderId;
                        }
                        entry.getOrder().sendBulkOrders(infos);
                    }
                } catch (GatewayException gwe) {

                    // The gateway's own reason is shown to the user rather than the exception
                    // text.
                    log.error("*** Caught exception trying to bulk order: " + gwe.getReason(), gwe);
                    JOptionPane.showMessageDialog(this, "Bulk order could not be placed: " + gwe.getReason(), "Bulk Operation", JOptionPane.ERROR_MESSAGE);
                } catch (Exception e) {

                    log.error("*** Caught exception trying to bulk order: " + e.toString(), e);
                    JOptionPane.showMessageDialog(this, "Bulk order could not be placed: " + e.toString(), "Bulk Operation", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    public static void launch(List<OrderNode> orders, EventTreeTable tree) {
        launchWithMode(orders, tree, BulkMode.ADD_TO_BULK);
    }

    /**
     * Rejects the whole request if any order is a pack leg, then builds the panel with no
     * preselected parent and decides whether to confirm, submit or just clean up.
     */
    public static void launchWithMode(List<OrderNode> orders, EventTreeTable tree, BulkMode mode) {
        for (OrderNode ord : orders) {
            if (ord.getContractSource().isPackLeg()) {
                JOptionPane.showMessageDialog(null, "Bulk combo contract is not allowed" + ord.getGlContract(), "Bulk Operation", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        final OrderGrouper grouper = new OrderGrouper(orders);
        BulkOrderPanel panel = new BulkOrderPanel(grouper, null, tree, mode);
        if (Values.equalsNullSafe(panel.selection, ViewerResult.SELECT)) {
            BulkPreferencesSettings bulkPref = ContextHolder.getContext().getBulkPreferences();
            boolean create = false;
            boolean newWindow = false;
            // Uses each entry's prototype info. An existing bulk parent with a global id counts
            // toward newWindow; anything else counts toward create.
            List<OrderInfo> ordersSelected = panel.entries.stream().map(entry -> entry.getInfo()).collect(Collectors.toList());
            for (OrderInfo ord : ordersSelected) {
                if (Values.isNotBlank(ord.getGlobalSLEOrderId()) && ord.isBulkParent()) {
                    newWindow = true;
                } else {
                    create = true;
                }
            }
            // When the matching preference asks for confirmation, the dialog hosts the panel. Its
            // Yes/No buttons then submit or cancel, and the close listener disposes the tables.
            if ((create && bulkPref.isConfirmBulkCreationCB()) || (newWindow && bulkPref.isConfirmBulkAdditionCB())) {
                OrderDialog d = OrderWindowContext.createDialog(panel, "Confirm - Create Bulk order", false, panel.viewerSettings2.getOrderTreeViewerSettings());
                d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                d.addWindowListener(new BulkWindowCloseListener(panel));
                return;
            } else {
                // No confirmation is needed, so the orders are submitted at once and the tables
                // are then disposed.
                panel.getSelectedOrders();
                panel.getSelectedOrder();
            }

        } else {
            // Nothing was selected, so only the tables are disposed.
            panel.getSelectedOrder();
        }
    }

    /**
     * Leg mode with an optional preselected parent; it submits immediately without a confirmation
     * dialog and then disposes the tables.
     */
    public static void launchForLeg(List<OrderNode> orders, OrderNode selectedOrder, EventTreeTable tree) {
        final OrderGrouper grouper = new OrderGrouper(orders);
        BulkOrderPanel panel = new BulkOrderPanel(grouper, selectedOrder, tree, BulkMode.ADD_LEG_TO_BULK);
        panel.getSelectedOrders();
        panel.getSelectedOrder();
    }

    /**
     * Disposes every table created by addTable and clears the list; a repeat call finds the list
     * empty and disposes nothing.
     */
    final void getSelectedOrder() {
        for (final OrderBookTable table : subTables) {
            table.dispose();
        }
        subTables.clear();
    }
}
