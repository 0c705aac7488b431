/*
 * Provides a Swing window in which the lots filled on one or more orders are spread over client
 * accounts, with one tab per order leg, and then committed, split or exported. open() builds the
 * whole view and must run before the other instance methods, because orders and legs stay null
 * until then. It also records the window in the static primaryInstance (new allocation) or
 * secondaryInstance (amend) field, and while either field is set no second viewer can open. Edits
 * in the leg panels arrive through actionPerformed and focusLost and all lead to refreshState,
 * which checks the totals again and enables Calculate and Commit. syncMatrices copies each leg's
 * fill-manager matrix into its accounts model, commitAllocations turns those matrices into one
 * Allocation per order, splitOrders dispatches them, and releaseOrders and closeInstances clear
 * the shared state.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.AllocationDialog;
import app.ui.AppUtils;
import app.ui.AllocationValue;
import app.ui.ClearingExchange;
import app.ui.ClientAccountRegistry;
import app.ui.ContractSelectorPanel;
import app.ui.CustomLevel;
import app.ui.DestinationPanel;
import app.ui.FileHelper;
import app.ui.Fonts;
import app.ui.FillView;
import app.ui.GatorWindow;
import app.ui.LegRow;
import app.ui.OrderManagerDisconnectListener;
import app.ui.OrderNode;
import app.ui.PathValidator;
import app.ui.SortedComboBoxModel;
import app.ui.StaticDataProviderHolder;
import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.UiResources;
import app.ui.Values;
import app.ui.WorkspaceProvider;

import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.allocation.AccountDetail;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.allocation.AllocationDetail;
import com.obvevex.ostp.clientserver.datamodel.types.AllocationStatus2;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.settings.allocationprofile.AllocProfile;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.configuration.ResourceLocator;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.viewers.Settings.FontSettings;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swing implementation of the post trade allocation editor GUI.
 * <p>
 * This code will clean up after itself when an order manager disconnect occurs. See orderManagerDisconnected()
 * <p>
 * The view is built in open(), not in the constructor.
 */

public class AllocationViewer extends GatorWindow implements OrderManagerDisconnectListener, WorkspaceProvider,
        ActionListener, FocusListener {
    private static final long serialVersionUID = 6925031847868656874L;
    /**
     * Holds a single bit for the selected leg tab, 2 to the power of the tab index. It starts at
     * 1, meaning the first tab, and resetLegs and syncMatrices recompute it. For example, with the
     * third tab (index 2) selected it becomes 4.
     */
    int selectedProfileMask = 1;
    /**
     * Filled in open() by OR-ing 2^i for every leg index. Three legs give 1|2|4 = 7, a mask that
     * covers every leg.
     */
    private int legMask;
    JButton calculateButton;
    JButton clearButton;
    JButton commitButton;
    JButton cancelButton;
    JButton exportButton;
    JButton amendButton;
    private JPanel buttonBar;
    private JPanel spacerPanel;
    private JTabbedPane legTabs;
    /**
     * One panel per leg, indexed from 0. Leg 0's account cells hold the per-account totals that
     * refreshState, the export and the account listeners read.
     */
    AllocationPanel[] legs;
    private JPanel profilePanel;
    JButton repeatButton;
    private JLabel profileLabel;
    JButton applyButton;
    JComboBox profileCombo;
    AllocationDialog allocationDialog;
    /**
     * Set by open(), where a single order can be swapped for its group of split orders.
     * releaseOrders sets it back to null.
     */
    OrderNode[] orders;
    private final ViewerActionListener actionListener;
    /**
     * True when a non-amend view opens an order that is already allocated. In that case
     * refreshState does nothing, and open() shows only Amend and Exit instead of the editing
     * buttons.
     */
    boolean allocated = false;
    /**
     * Taken from the isReadOnly argument of open(). It decides whether the window registers as
     * secondaryInstance and whether stored account quantities are copied into the account cells.
     */
    boolean amend = false;
    /**
     * The amend window is placed at lastX/lastY when it opens.
     */
    private static int lastX;
    private static int lastY;

    /**
     * The viewer opened for a new allocation. open() refuses to run while this field or
     * secondaryInstance is set, and hasOpenViewer reports either of them.
     */
    static AllocationViewer primaryInstance;
    /**
     * The viewer opened in amend mode, registered with its own close action.
     */
    static AllocationViewer secondaryInstance;
    private TraderApp app;
    private TabMaskListener tabMaskListener;
    private UserSettings userSettings;
    /**
     * When true, refreshState compares each account cell with the fill manager's account details
     * and resyncs the matrices on a mismatch. refreshState clears it around its own syncMatrices
     * call, so the nested refreshState calls made through resetLegs skip that check.
     */
    private boolean updatingAccounts;
    /**
     * Set when the single order passed to open() belongs to a cached group of more than one split
     * order. It disables the Amend button.
     */
    boolean hasSplitChildren;
    final static Logger LOG = LoggerFactory.getLogger(AllocationViewer.class);
    private final Color highlightColor = Color.red;

    /**
     * Opens the editor for the given orders.
     * 
     * @param orders
     *            the orders being viewed
     * @throws AllocationException
     *             if an allocation error occurs while building the view.
     */
    public final void open(OrderNode[] orders, boolean isLoadSymbolPrices, String gl, String subGl,
            boolean isReadOnly) throws AllocationException {
        // Any registered viewer blocks a new one, whether the new one is for a new allocation or
        // an amend.
        if (primaryInstance != null || secondaryInstance != null) {
            TraderApp.showErrorMessage("Allocation Viewer", "Only one instance of Allocation Editor can be running");
            return;
        }
        // The outer try only handles AllocationException, so it can clear both static fields
        // before rethrowing.
        try {
            // Removes the components of an earlier build, so that reopening the same window does
            // not stack a second view on top.
            getContentPane().removeAll();
            getContentPane().repaint();
            // A read-only open is treated as amend mode, which never counts as allocated.
            this.amend = isReadOnly;
            if (this.amend)
                this.allocated = false;

            this.app = TraderApp.getInstance();
            this.userSettings = UserSettings.getInstance();
            this.hasSplitChildren = false;
            // A single order is expanded to its split group. The cache maps the order to a group
            // key and the key to all orders in that group. For example, an order whose group holds
            // three orders makes the view show those three and sets hasSplitChildren.
            if (orders != null && orders.length == 1) {
                AllocationIdCache splitOrders = AllocationIdCache.getInstance();
                Integer groupId = splitOrders.getKeyForFill(orders[0]);
                OrderNode[] splitChildren = groupId != null ? splitOrders.getFillsForKey(groupId) : null;
                if (splitChildren != null && splitChildren.length > 1) {
                    this.hasSplitChildren = true;
                    orders = splitChildren;
                }
            }

            try {

                // A new-allocation view becomes the primary instance and an amend view becomes the
                // secondary one. Each gets its own close action and a TabMaskListener, which the
                // leg tabs use below.
                if (AllocationViewer.primaryInstance == null && this.amend == false) {
                    AllocationViewer.primaryInstance = this;
                    this.addGatorWindowListener(new PrimaryCloseAction(this));
                    AllocationViewer.primaryInstance.tabMaskListener = new TabMaskListener(this);
                }
                if (AllocationViewer.secondaryInstance == null && this.amend == true) {
                    AllocationViewer.secondaryInstance = this;
                    this.addGatorWindowListener(new SecondaryCloseAction(this));
                    AllocationViewer.secondaryInstance.tabMaskListener = new TabMaskListener(this);
                }

                this.orders = orders;
                this.legTabs = new JTabbedPane();
                // The first order supplies the leg count, the routing and the title. A null or
                // empty array fails here, which the generic catch below logs before disposing the
                // instances.
                OrderNode firstOrder = this.orders[0];

                // One already-allocated order is enough to mark a non-amend view as allocated.
                // Each allocated order gets its stored allocation detail loaded, because the
                // replay loop further down reads it.
                for (OrderNode order2 : this.orders) {
                    if (isOrderAllocated(order2)) {
                        if (!this.amend)
                            this.allocated = true;

                        // If loading fails, an error is shown over whichever instance is
                        // registered, all viewers are disposed, and open() returns without
                        // building the rest of the view.
                        try {
                            order2.setAllocation(StaticDataProviderHolder.getInstance().getAllocationDetail(
                                    order2.getLabel(), isLoadSymbolPrices, gl, subGl));
                            LOG.info("retrieved allocation from oracle:\n" + order2.getOrderInfo());
                        } catch (Exception exc) {
                            String title = "Allocation Viewer";
                            String text = "<html><b><p>An error occurred during retrieval of a previously allocated order.<p>Please contact the Helpdesk.</b></html>";
                            if (primaryInstance != null) {
                                TraderApp.showErrorWithComponent(primaryInstance, title, text);
                            } else if (secondaryInstance != null) {
                                TraderApp.showErrorWithComponent(secondaryInstance, title, text);
                            } else {
                                TraderApp.showErrorMessage(title, text);
                            }
                            closeViewers();
                            return; // leave view closed now
                        }
                    }
                }

                // The panel count comes from the first order's leg count. commitAllocations later
                // indexes these panels with each order's own leg count.
                this.legs = new AllocationPanel[this.orders[0].getLegCount()];
                for (int i = 0; i < this.legs.length; i++) {
                    this.legMask |= (int) Math.pow(2, i); // Assemble the in-range bit mask. It needs to be
                    // big enough to span all legs.
                    this.legs[i] = new AllocationPanel(this, i, this.orders);
                    // Focus and action events from each leg panel come back to focusLost and
                    // actionPerformed, which call refreshState.
                    this.legs[i].addFocusListener(this); // refresh state when the focus
                    // is lost on the text field
                    this.legs[i].addActionListener(this);
                    this.legTabs.add("LEG " + (i + 1), this.legs[i]);
                    this.legTabs.addMouseListener(this.tabMaskListener);
                }
                this.getContentPane().add(this.legTabs);

                this.buttonBar = new JPanel();
                this.buttonBar.setLayout(new BoxLayout(this.buttonBar, BoxLayout.X_AXIS));

                // ------------------------------------------------------------------------
                // Add calculate button
                // ------------------------------------------------------------------------
                JPanel calculatePanel = new JPanel();
                calculatePanel.setLayout(new BorderLayout());

                JPanel leftPanel = new JPanel();
                leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));

                JPanel rightPanel = new JPanel();
                rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));

                JPanel commitButtonsPanel = new JPanel(new GridLayout(1, 0, 5, 5));

                // An unallocated view gets Calculate, Clear All, an optional Export and Commit. An
                // allocated view gets only Amend, and only when the amend setting is on.
                // Cancel/Exit is added in both cases.
                if (!this.allocated) {
                    // ------------------------------------------------------------------------
                    // Add the calculate average allocation button
                    // ------------------------------------------------------------------------
                    this.calculateButton = new JButton(
                            this.legs[0].getLotsModel().getValueAt(0, 1) + " lots not allocated");
                    this.calculateButton.setName("ALLOACTION_CALCULATE_AVG_ALLOCATION");
                    this.calculateButton.addActionListener(this.actionListener);
                    this.calculateButton.setPreferredSize(new Dimension(180, 30));
                    calculatePanel.add(this.calculateButton, BorderLayout.WEST);
                    calculatePanel.setMaximumSize(calculatePanel.getPreferredSize());
                    calculatePanel.setMinimumSize(calculatePanel.getPreferredSize());

                    this.buttonBar.add(calculatePanel);
                    this.buttonBar.add(Box.createRigidArea(new Dimension(30, 5)));

                    // ------------------------------------------------------------------------
                    // Add the clear all button
                    // ------------------------------------------------------------------------
                    this.clearButton = new JButton("Clear All");
                    this.clearButton.addActionListener(this.actionListener);
                    this.clearButton.setPreferredSize(new Dimension(130, 30));
                    this.clearButton.setMaximumSize(new Dimension(130, 30));
                    this.clearButton.setMinimumSize(new Dimension(70, 60));
                    leftPanel.add(this.clearButton);

                    // ------------------------------------------------------------------------
                    // Export button
                    // ------------------------------------------------------------------------
                    if (this.userSettings.POST_TRADE_ALLOCATION_EXPORT_ENABLED) {
                        this.exportButton = new JButton("Export");
                        this.exportButton.setPreferredSize(new Dimension(130, 30));
                        this.exportButton.addActionListener(this.actionListener);
                        // Export stays disabled until syncMatrices has copied a matrix into the
                        // accounts models.
                        this.exportButton.setEnabled(false);
                        commitButtonsPanel.add(this.exportButton);
                    }

                    // ------------------------------------------------------------------------
                    // Press the commit allocations and go back button
                    // ------------------------------------------------------------------------
                    this.commitButton = new JButton("Commit and Return");
                    this.commitButton.setName("ALLOACTION_COMMIT_RETURN");
                    // Commit stays disabled until refreshState finds the calculate state and every
                    // leg total consistent.
                    this.commitButton.setEnabled(false);
                    this.commitButton.addActionListener(this.actionListener);
                    this.commitButton.setPreferredSize(new Dimension(130, 30));
                    this.commitButton.setMinimumSize(new Dimension(0, 0));
                    commitButtonsPanel.add(this.commitButton);
                    this.buttonBar.add(leftPanel);

                } else if (this.userSettings.POST_TRADE_ALLOCATION_AMEND_ENABLED) {
                    this.amendButton = new JButton("Amend");
                    this.amendButton.addActionListener(this.actionListener);
                    this.amendButton.setPreferredSize(new Dimension(130, 30));
                    // Amending is blocked when the view shows a group of split orders rather than
                    // a single order.
                    this.amendButton.setEnabled(!this.hasSplitChildren);
                    commitButtonsPanel.add(this.amendButton);
                }

                // ------------------------------------------------------------------------
                // For layout purposes put in a spacer panel
                // ------------------------------------------------------------------------
                this.spacerPanel = new JPanel();
                this.spacerPanel.setPreferredSize(new Dimension(30, 30));
                rightPanel.add(this.spacerPanel);

                // ------------------------------------------------------------------------
                // Cancel button
                // ------------------------------------------------------------------------
                this.cancelButton = new JButton(this.allocated ? "Exit" : "Cancel");
                this.cancelButton.addActionListener(this.actionListener);
                this.cancelButton.setPreferredSize(new Dimension(130, 30));
                commitButtonsPanel.add(this.cancelButton);

                // Capping the button panel at its preferred width lets the horizontal glue take
                // all the extra space and push the panel to the right edge.
                commitButtonsPanel.setMaximumSize(commitButtonsPanel.getPreferredSize());
                rightPanel.add(commitButtonsPanel);

                this.buttonBar.add(Box.createHorizontalGlue());
                this.buttonBar.add(rightPanel);
                JPanel northPanel = new JPanel(new BorderLayout(0, 0));

                // ------------------------------------------------------------------------
                // Add repeat left and apply profile button to north of tabbed pane panel
                // ------------------------------------------------------------------------
                if (this.userSettings.POST_TRADE_ALLOCATION_PROFILES_ENABLED) {
                    this.buildProfileBar();
                    northPanel.add(this.profilePanel, BorderLayout.CENTER);
                }

                // ------------------------------------------------------------------------
                // Install routing panel
                // ------------------------------------------------------------------------
                this.destinationPanel.setRouting(routingFor(firstOrder), firstOrder.getContractSource());
                northPanel.add(this.destinationPanel, BorderLayout.EAST);

                this.getContentPane().add(northPanel, BorderLayout.NORTH);
                this.getContentPane().add(this.legTabs, BorderLayout.CENTER);
                this.getContentPane().add(this.buttonBar, BorderLayout.SOUTH);

                this.setTitle("Post Trade Allocation Editor - Account: " + firstOrder.getAccountName());

                // if an order has previous allocations draw information from them into
                // the accounts model.
                if (this.allocated || this.amend) {
                    for (OrderNode order2 : this.orders) {
                        Allocation orderAlloc = order2.getAllocation();
                        for (int i = 0; i < orderAlloc.allocs.length; i++) {
                            String fillId = orderAlloc.allocs[i].fillId;
                            FillView fillIdState = TraderApp.getActiveGateway().getPrimaryQuote().getById(fillId);
                            int legIndex = order2.getOrderInfo().getLegIndex(fillIdState.getFillInfo().getGlContract());
                            int lots = orderAlloc.allocs[i].lots;

                            int row = this.legs[legIndex].getFillManager().getFillList().findByLabel(fillId).getIndex();
                            int account = orderAlloc.allocs[i].accountId;
                            // A missing row or account id (-1) means the stored allocation is
                            // incomplete. The break only leaves this order's detail loop, so later
                            // orders are still replayed.
                            if (row == -1 || account == -1) {
                                JOptionPane.showMessageDialog(this,
                                        "Allocation for the order selected is not yet complete. Please try again.");
                                break;
                            }

                            Integer oldValue = new Integer(0);
                            oldValue = (Integer) this.legs[legIndex].getAccountsModel().getValueAt(row, account);
                            if (oldValue != null) {
                                lots += oldValue;
                            }
                            this.legs[legIndex].getAccountsModel().setValueAt(new Integer(lots), row, account);
                            this.app.getConnection().addMessage(CustomLevel.DEBUG_LEVEL,
                                    "AllocationViewer READONLY: leg[" + legIndex + "],lots[" + lots + "],row[" + row
                                            + "],col[" + account + "]");
                        }
                    }
                }
                // if this is an amend allocation, draws accounts old information
                // into top section of allocation panel.
                if (this.amend) {
                    AccountDetail[] accounts = this.legs[0].getAllocation(0).getAllocation().accounts; // account information for this allocation
                    ContractSelectorPanel accountCell;
                    for (int i = 0; i < accounts.length; i++) {
                        accountCell = this.legs[0].getAccountCells().getCell(i);
                        accountCell.textField.setText(this.legs[0].getSummaryModel().getQuantity(i) + "");
                    }
                    this.setLocation(AllocationViewer.lastX, AllocationViewer.lastY);
                }
                // The account rows exist only once the leg panels are built, so their listeners
                // are attached this late.
                this.addAccountListeners();
                // Sets the button texts and enabled states for the first time. This returns at
                // once for an allocated view.
                this.refreshState();
                this.app.getToolbarManager().addFrame(this);

            } catch (AllocationException e) {
                throw e;
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                if (primaryInstance != null)
                    primaryInstance.dispose();
                if (secondaryInstance != null)
                    secondaryInstance.dispose();
            }
        } catch (AllocationException e) {
            // Clearing both instances here keeps the single-instance guard from blocking the next
            // open after a failed build.
            if (primaryInstance != null) {
                this.allocated = false;
                primaryInstance = null;
            }
            secondaryInstance = null;
            throw e;
        }
    }

    /**
     * Builds only the frame, a Preferences menu with Font Settings, the destination panel and the
     * registrations. The content is built by open(). Registering with the order manager makes a
     * disconnect call orderManagerDisconnected.
     */
    public AllocationViewer() {
        super(null);

        this.app = TraderApp.getInstance();
        this.userSettings = UserSettings.getInstance();

        this.actionListener = new ViewerActionListener(this);
        this.getContentPane().setLayout(new BorderLayout());

        TraderApp.getWorkspaceRegistry().add(this);
        JMenuBar temp = new JMenuBar();
        JMenu preferencesMenu = new JMenu("Preferences");

        JMenuItem fontSettings = (JMenuItem) preferencesMenu.add((Component) new JMenuItem("Font Settings"));
        fontSettings.addActionListener(new PreferencesAction(this));

        temp.add(Box.createGlue());
        temp.add((Component) preferencesMenu);
        this.setJMenuBar(temp);
        // destinationPanel is final and gets its value here, so open() can fill and place it.
        this.destinationPanel = new DestinationPanel(null);
        TraderApp.getInstance().getOrderManager().addListener(this);
    }

    /**
     * Checks the order-level status first. For a multi-leg order that is not allocated, the
     * assignment inside the if stays true while the legs are allocated and the loop stops at the
     * first leg that is not. The result is true only if every leg is allocated: legs [allocated,
     * not allocated] give false.
     */
    private static boolean isOrderAllocated(OrderNode order) {
        boolean allocated = AllocationStatus2.isAllocated(order.getOrderInfo().allocStatusId);
        if (!allocated && order.getLegCount() > 1) {
            for (LegRow row : order.getLegs()) {
                if (allocated = AllocationStatus2.isAllocated(row.getLeg().allocStatusId)) {
                    continue;
                }
                break;
            }
        }
        return allocated;
    }

    /**
     * Builds the row of profile controls: the repeat button, a label, the sorted profile combo
     * and, for unallocated views, Apply. Everything except the label is disabled once the view is
     * allocated.
     */
    private void buildProfileBar() {
        String iconFile = "images/repeater-right.gif";
        ImageIcon copyRight = UiResources.loadIcon(TraderApp.class, iconFile);
        this.profilePanel = new JPanel();
        this.profilePanel.setLayout(new BoxLayout(this.profilePanel, BoxLayout.X_AXIS));

        /*
         * copy right button
         */
        this.repeatButton = new JButton();
        // A missing icon resource leaves the repeat button without an icon rather than failing.
        if (copyRight != null) {
            this.repeatButton.setIcon(copyRight);
        }
        this.repeatButton.addActionListener(this.actionListener);
        this.repeatButton.setMaximumSize(new Dimension(20, 20));
        this.repeatButton.setEnabled(!this.allocated);

        /*
         * profile label
         */
        this.profileLabel = new JLabel("Allocation Profile:");

        /*
         * apply profile button
         */
        if (!this.allocated) {
            this.applyButton = new JButton("Apply");
            this.applyButton.addActionListener(this.actionListener);
        }

        /*
         * profile combo-box
         */
        this.profileCombo = new JComboBox(new SortedComboBoxModel());
        this.profileCombo.setMaximumSize(new Dimension(250, 19));
        // Profiles are initialised before loadProfiles reads them, so the combo is filled from
        // current data.
        TraderApp.initAllocationProfiles();
        List<AllocProfile> profiles = AllocationDialog.loadProfiles();
        for (AllocProfile profile : profiles) {
            this.profileCombo.addItem(profile);
        }
        this.profileCombo.setEnabled(!this.allocated);
        if (this.applyButton != null) {
            // The item listener is added only when Apply exists, since Apply is the control it
            // drives.
            this.profileCombo.addItemListener(new SingleItemEnableListener(this));
            this.applyButton.setEnabled(!this.allocated);
        }

        this.profilePanel.add(Box.createRigidArea(new Dimension(5, 5)));
        this.profilePanel.add(this.profileLabel);
        this.profilePanel.add(Box.createRigidArea(new Dimension(5, 5)));
        this.profilePanel.add(this.repeatButton);
        this.profilePanel.add(this.profileCombo);
        this.profilePanel.add(Box.createRigidArea(new Dimension(5, 5)));
        if (this.applyButton != null) {
            this.profilePanel.add(this.applyButton);
            this.profilePanel.add(Box.createRigidArea(new Dimension(5, 5)));
        }
    }

    /**
     * Writes an OrderId header and one row per viewed order label. The method returns only the
     * file name, which exportAllocations lists to the user. try-with-resources closes the writer
     * even when a write fails.
     */
    final String writeOrderList(File path, String prefix) throws IOException {
        File f = new File(path, prefix + "-ORDERLIST.csv");
        try (BufferedWriter out = new BufferedWriter(new FileWriter(f))) {
            out.write("OrderId");
            out.newLine();

            for (OrderNode o : this.orders) {
                out.write(o.getLabel());
                out.newLine();
            }
        }
        return f.getName();
    }

    /**
     * Writes one row per leg of the first order. getLeg is 1-based, hence i + 1, while legs is
     * 0-based. Cell (0,1) of the lots model is cast to Integer for TotalFills and cell (1,1) to
     * String for the average price.
     */
    final String writeOrderFillDetail(File path, String prefix) throws IOException {
        File f = new File(path, prefix + "-ORDERFILLDETAIL.csv");
        try (BufferedWriter out = new BufferedWriter(new FileWriter(f))) {
            out.write("BuySell,ContractId,OrigAccount,TotalFills,TrueAvgPrice");
            out.newLine();
            for (int i = 0; i < this.orders[0].getLegCount(); i++) {
                LegInfo leg = this.orders[0].getLeg(i + 1).getLeg();
                StringBuilder sb = new StringBuilder();
                sb.append(leg.getLegBuySell().getShortName());
                sb.append(',');
                sb.append(leg.getGLContract());
                sb.append(',');
                // The account column prefers the order's account record and falls back to the
                // account in the order info.
                if (this.orders[0].getAccountRecord() != null) {
                    sb.append(this.orders[0].getAccountRecord().toString());
                } else {
                    sb.append(this.orders[0].getOrderInfo().getAccount());
                }
                sb.append(',');
                sb.append(((Integer) this.legs[i].getLotsModel().getValueAt(0, 1)).intValue());
                sb.append(',');
                sb.append((String) this.legs[i].getLotsModel().getValueAt(1, 1));
                out.write(sb.toString());
                out.newLine();
            }
        }
        return f.getName();
    }

    /**
     * Writes one row per account of leg 0 whose cell text is not exactly "0". Empty text is still
     * written. For cells A "5", B "0", C "3", the rows are A,5 and C,3.
     */
    final String writeAccountAllocation(File path, String prefix) throws IOException {
        File f = new File(path, prefix + "-ACCOUNTALLOCATION.csv");
        try (BufferedWriter out = new BufferedWriter(new FileWriter(f))) {
            out.write("Account,Fills");
            out.newLine();
            // Identify the active accounts, keeping their order
            Map<String, String> accounts = new LinkedHashMap<>();
            for (int i = 0; i < this.legs[0].getAccountCells().getCount(); i++) {
                ContractSelectorPanel accountRow = this.legs[0].getAccountCells().getCell(i);
                String accountId = accountRow.getDisplayText();
                String volume = accountRow.textField.getText();
                if (!volume.contentEquals("0")) {
                    accounts.put(accountId, volume);
                }
            }
            // Now write out the active account fills
            for (String accountId : accounts.keySet()) {
                out.write(accountId + "," + accounts.get(accountId));
                out.newLine();
            }
        }
        return f.getName();
    }

    // adds action listeners to the account list buttons.
    private void addAccountListeners() {
        ContractSelectorPanel accountRow;
        for (int i = 0; i < this.legs[0].getAccountCells().getCount(); i++) {
            accountRow = this.legs[0].getAccountCells().getCell(i);
            accountRow.button.addActionListener(new AddAccountListener(this, accountRow));
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.refreshState();
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Only text fields inside a ContractSelectorPanel, which are the account cells, trigger a
        // refresh. Other focus changes are ignored.
        if (!(e.getSource() instanceof JTextField))
            return;
        if (((JTextField) e.getSource()).getParent() instanceof ContractSelectorPanel)
            this.refreshState();
    }

    /**
     * Recomputes the state of the Calculate and Commit buttons from leg 0's account cells and from
     * every leg's summary and allocation tables. Commit is enabled only when Calculate is enabled
     * and no check below cleared goodAlloc.
     */
    final void refreshState() {
        if (this.allocated)
            return;

        Font panelFont = UIManager.getFont("Panel.font");
        boolean goodAlloc;
        int totalAllocations;
        int selectedAccounts;
        int assignedAccounts;
        int totalLots;
        int remainingLots;
        int numValidAccounts;
        int lotsPerAccount;
        goodAlloc = true;
        totalAllocations = 0;
        selectedAccounts = 0;
        assignedAccounts = 0;
        // loop through all of the account rows
        for (int i = 0; i < this.legs[0].getAccountCells().getCount(); i++) {
            // --------------------------------------------------------------------------------------------
            // check for account change during matrix edit, and resync
            // --------------------------------------------------------------------------------------------
            AllocationAccountDetail[] accts = this.legs[0].getFillManager().getAllocationAccountDetails();
            // If the account chosen in cell i no longer matches the fill manager's account at i
            // while both buttons are live, the matrices are resynced. The flag is dropped during
            // the resync so that nested refreshState calls skip this branch.
            if (this.updatingAccounts && accts != null && accts.length > i) {
                if (!Values.equalsNullSafe(accts[i].getAccount(),
                        this.legs[0].getAccountCells().getCell(i).getValue())) {
                    if (this.commitButton.isEnabled() && this.calculateButton.isEnabled()) {
                        this.updatingAccounts = false;
                        this.syncMatrices();
                        this.updatingAccounts = true;
                    }
                }
            }
            // --------------------------------------------------------------------------------------------
            // count lots and check accounts against their fill numbers
            // --------------------------------------------------------------------------------------------
            ContractSelectorPanel accountPanel = this.legs[0].getAccountCells().getCell(i);
            // selectedAccounts counts cells with an account chosen, while assignedAccounts and
            // totalAllocations count and sum the non-zero lot entries. parseInt throws on text
            // that is not a number.
            if (accountPanel.getValue() != null) {
                selectedAccounts++;
            }
            if (!accountPanel.textField.getText().equals("")) {
                int lots = Integer.parseInt(accountPanel.textField.getText());
                if (lots != 0) {
                    assignedAccounts++;
                    totalAllocations += lots;
                }
                // A cell whose entered lots differ from its summary quantity blocks commit, for
                // example 5 typed against a summary of 4.
                if (lots != this.legs[0].getSummaryModel().getQuantity(i)) {
                    goodAlloc = false;
                }
            }
        }
        totalLots = this.legs[0].getFillManager().getFillList().getTotalLots();
        int numEntities = totalAllocations;
        remainingLots = totalLots - numEntities;
        // The first failing check sets the message, in this order: fewer than two accounts,
        // accounts without lots, over-allocated, under-allocated. With 10 lots, entries of 4 and 3
        // give "3 lots not allocated", and entries of 6 and 6 give "Over allocated by 2 lots".
        if (selectedAccounts < 2) {
            this.calculateButton.setText("Select more accounts");
            this.calculateButton.setBackground(highlightColor);
            this.calculateButton.setFont(Fonts.panelBold);
            this.calculateButton.setEnabled(false);
            goodAlloc = false;
        } else if (selectedAccounts != assignedAccounts) {
            this.calculateButton.setText("Assign lots to all accounts");
            this.calculateButton.setBackground(highlightColor);
            this.calculateButton.setFont(Fonts.panelBold);
            this.calculateButton.setEnabled(false);
            goodAlloc = false;
        } else if (numEntities > totalLots) {
            this.calculateButton.setText("Over allocated by " + (numEntities - totalLots) + " lots");
            this.calculateButton.setBackground(highlightColor);
            this.calculateButton.setFont(Fonts.panelBold);
            this.calculateButton.setEnabled(false);
            goodAlloc = false;
        } else if (numEntities < totalLots) {
            this.calculateButton.setText(remainingLots + " lots not allocated");
            this.calculateButton.setFont(Fonts.panelBold);
            this.calculateButton.setBackground(highlightColor);
            this.calculateButton.setEnabled(false);
            goodAlloc = false;
        } else {
            // An exact match enables Calculate, with the default font, a green foreground and the
            // commit button's background in place of the red highlight.
            this.calculateButton.setText("Calculate Average Allocation");
            this.calculateButton.setFont(panelFont);
            this.calculateButton.setForeground(UiResources.darkGreen);
            this.calculateButton.setBackground(this.commitButton.getBackground());
            this.calculateButton.setEnabled(true);
        }

        // Every leg must also have a summary total equal to its filled lots, and column 2 of its
        // allocation model must be zero in every row. Otherwise commit stays disabled.
        for (int legIdx = 0; legIdx < this.legs.length; legIdx++) {
            int totalAllocated = 0;
            totalLots = this.legs[legIdx].getFillManager().getFillList().getTotalLots();
            totalAllocated = ((AllocationTableModel2) this.legs[legIdx].getSummaryTable().getModel()).getTotal();
            if (totalAllocated - totalLots != 0) {
                goodAlloc = false;
            }

            int rowCount = this.legs[legIdx].getAllocTable().getRowCount();
            for (int i = 0; i < rowCount; i++) {
                lotsPerAccount = ((Integer) this.legs[legIdx].getAllocModel().getValueAt(i, 2)).intValue();
                numValidAccounts = lotsPerAccount;
                if (numValidAccounts != 0) {
                    goodAlloc = false;
                    break;
                }
            }
        }
        // Commit is never enabled while Calculate is disabled.
        if (!this.calculateButton.isEnabled()) {
            this.commitButton.setEnabled(false);
            return;
        }
        this.commitButton.setEnabled((goodAlloc));
    }

    /**
     * @return the legs
     */
    public final AllocationPanel[] getLegs() {
        return this.legs;
    }

    /**
     * True while either a new-allocation or an amend viewer is registered.
     */
    public static boolean hasOpenViewer() {
        return (AllocationViewer.primaryInstance != null || AllocationViewer.secondaryInstance != null);
    }

    /**
     * Disposes each registered instance. This method does not reset the static fields themselves.
     */
    public static void closeViewers() {

        if (AllocationViewer.primaryInstance != null) {
            primaryInstance.dispose();
        }
        if (AllocationViewer.secondaryInstance != null) {
            secondaryInstance.dispose();
        }
    }

    public final AllocationPanel getLeg(int leg) {
        return this.legs[leg];
    }

    /**
     * @return the allocated
     */
    public final boolean isAllocated() {
        return this.allocated;
    }

    /**
     * @return the amend
     */
    public final boolean isAmend() {
        return this.amend;
    }

    /**
     * @return the orders
     */
    public final OrderNode[] getOrders() {
        return this.orders;
    }

    /**
     * Copies each leg's allocation matrix into its accounts model.
     */
    final void syncMatrices() {
        this.resetLegs(false);

        // update selected profile state flag
        this.selectedProfileMask = (int) Math.pow(2, this.legTabs.getSelectedIndex());

        for (int i = 0; i < this.legs.length; i++) {
            try {

                int[][] matrix = this.legs[i].getFillManager().getAllocationMatrix();

                // iterate and place in appropriate spot
                AllocationPanel leg = this.legs[i];
                for (int row = 0; row < matrix.length; row++) {
                    for (int account = 0; account < matrix[row].length; account++) {
                        leg.getAccountsModel().setValueAt(new Integer(matrix[row][account]), row, account);
                    }
                }
            } catch (AllocationException e) {
                LOG.error(e.getMessage(), e);
                TraderApp.showErrorWithComponent(primaryInstance, "Allocation Viewer", e.getLocalizedMessage());
                break;
            }
        }

        if (this.exportButton != null) {
            this.exportButton.setEnabled(true);
        }
    }

    /**
     * Closes the window unless a visible allocation dialog declines.
     */
    final void closeWindow() {
        // A hidden dialog is simply forgotten. A visible one is asked to confirm, and if it
        // declines the window stays open.
        if (this.allocationDialog != null) {
            if (!this.allocationDialog.isVisible()) {
                this.allocationDialog = null;
            } else {
                if (!this.allocationDialog.confirmClose()) {
                    return;
                }
            }
        }

        this.dispose();
    }

    public final void applyProfile() {
        this.applyProfile(this);
    }

    /**
     * Looks up each profile account key in the client account registry and skips keys with no
     * exchange. If leg 0 accepts the profile, all legs are cleared, the profile is applied to leg
     * 0, and syncMatrices copies the resulting matrices into every leg's grid. Returns true only
     * when the profile was applied, and false when the combo is empty or leg 0 refuses.
     */
    public final boolean applyProfile(Component view) {
        AllocProfile profile;
        HashMap<String, ClearingExchange> clientAccountMap;
        KeyValuePair accounts[];
        boolean updated = false;
        if (this.profileCombo.getItemCount() > 0) {
            profile = (AllocProfile) this.profileCombo.getSelectedItem();
            clientAccountMap = new HashMap<String, ClearingExchange>();
            accounts = profile.getAccounts();
            for (int i = 0; i < accounts.length; i++) {
                ClearingExchange acct = ClientAccountRegistry.getInstance().getExchange((String) accounts[i].getKey());
                if (acct != null) {
                    clientAccountMap.put((String) accounts[i].getKey(), acct);
                }

            }
            if (this.legs[0].canApplyProfile(profile, clientAccountMap, view)) {
                this.resetLegs(true);
                this.legs[0].applyProfile(profile, clientAccountMap, view);
                this.syncMatrices();
                updated = true;
            }
        }

        return updated;
    }

    /**
     * Resets the tables of every leg and refreshes the state.
     * 
     * @param clear
     */
    void resetLegs(boolean clear) {
        // reset selected profile state flag
        this.selectedProfileMask = (int) Math.pow(2, this.legTabs.getSelectedIndex());

        // refreshState is called after each leg's tables are reset, not once at the end.
        for (int i = 0; i < this.legs.length; i++) {
            this.legs[i].resetTables(clear);
            this.refreshState();
        }
    }

    public final boolean canCaptureVolume() {
        // Volume capture needs both the user setting and at least one leg.
        return UserSettings.getInstance().POST_TRADE_ALLOCATION_VOLUME_CAPTURE_ENABLED ? (this.legs.length > 0) : false;
    }

    @Override
    public final int getPriority() {
        return 500;
    }

    @Override
    public final String getId() {
        return "Allocation Post Trade";
    }

    @Override
    public final String getProviderName() {
        return "Allocation Post Trade";
    }

    /**
     * Saves the window settings together with the font workspaces stored under the APTFONTS_ID_
     * entry, so the workspace can restore this viewer.
     */
    @Override
    public final TypedEntity toEntry() {
        List<WorkSpace> workSpaces = new ArrayList<WorkSpace>();
        FontSettings fSetting = (FontSettings) TraderApp.getViewerSettings().getWorkSpace("APTFONTS_ID_");
        WorkSpace[] workSpaceArray = fSetting.getWorkSpaces();
        for (WorkSpace element : workSpaceArray) {
            workSpaces.add(element);
        }

        WorkspaceObject workspaceData = new WorkspaceObject(null, this.getWindowSettings(),
                workSpaces.toArray(new WorkSpace[workSpaces.size()]));
        return new WorkspaceDataGeneric(this.getId(), this.getProviderName(), workspaceData);
    }

    @Override
    public void orderManagerDisconnected() {
        // Runs the refresh work on the Swing event dispatch thread, which invokeLater always uses.
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    public static RoutingType routingFor(final OrderNode theOrder) {
        if (theOrder.isSomParentOrder()) {
            return RoutingType.SOM;
        } else {
            return RoutingType.ALLOC;
        }
    }

    /**
     * Stops listening to the order manager, then runs the same clean-up as a disconnect.
     */
    @Override
    public void deleteGatorWindow() {
        TraderApp.getInstance().getOrderManager().removeListener(this);
        this.orderManagerDisconnected();
    }

    /**
     * Asks each registered instance to close through closeWindow. The static fields are cleared
     * even when a visible dialog declined the close. The allocated and amend flags are reset on
     * this object, not on the instance that was closed.
     */
    void closeInstances() {
        if (primaryInstance != null) {
            primaryInstance.closeWindow();
            this.allocated = false;
            primaryInstance = null;
        }
        if (secondaryInstance != null) {
            this.amend = false;
            secondaryInstance.closeWindow();
            this.allocated = false;
            secondaryInstance = null;
        }
    }

    /**
     * Builds one Allocation per order from the legs' fill managers. Account details come from leg
     * 0 and are required. With capture enabled, the allocations are stored first and the
     * accounts-model grids are pushed back into each fill manager as user-entered matrices.
     */
    void commitAllocations() throws AllocationException {
        if (this.canCaptureVolume()) {
            this.legs[0].getFillManager().storeAllocations();
        }
        AllocationAccountDetail[] accountDetails = this.legs[0].getFillManager().getAllocationAccountDetails();
        if (accountDetails == null) {
            throw new AllocationException("No accounts.");
        }
        // lots per order and account, summed over all legs
        int[][] accountLots = new int[this.orders.length][accountDetails.length];
        // For each order, the column sums of each leg's matrix are added up. Leg 0 summing to 4
        // and leg 1 to 6 for an account gives 10. The same leg matrices are summed for every
        // order.
        for (int account = 0; account < accountDetails.length; account++) {
            for (int orderIdx = 0; orderIdx < this.orders.length; orderIdx++) {
                for (int leg = 0; leg < this.orders[orderIdx].getLegCount(); leg++) {
                    int[][] matrix = this.legs[leg].getFillManager().getAllocationMatrix();
                    accountLots[orderIdx][account] += AppUtils.sumColumn(matrix, account);
                }
            }
        }
        // Each grid cell overwrites the matching matrix cell, with an empty cell counting as 0,
        // before the matrix goes back to the fill manager.
        if (this.canCaptureVolume()) {
            for (int orderIdx = 0; orderIdx < this.orders.length; orderIdx++) {
                for (int leg = 0; leg < this.orders[orderIdx].getLegCount(); leg++) {
                    AllocationPanel panel = this.legs[leg];
                    int[][] matrix = panel.getFillManager().getAllocationMatrix();
                    AllocationEditModel accountsModel = panel.getAccountsModel();
                    for (int row = 0; row < matrix.length; row++) {
                        for (int col = 0; col < matrix[row].length; col++) {
                            Integer value = (Integer) accountsModel.getValueAt(row, col);
                            matrix[row][col] = value == null ? 0 : value.intValue();
                        }
                    }
                    panel.getFillManager().userEnteredAllocation(matrix);
                }
            }
        }
        for (int orderIdx = 0; orderIdx < this.orders.length; orderIdx++) {
            Allocation allocation = new Allocation();
            OrderNode order = this.orders[orderIdx];
            order.setAllocation(allocation);
            AccountDetail[] details = new AccountDetail[accountDetails.length];
            allocation.setAccounts(details);
            for (int i = 0; i < details.length; i++) {
                AllocationAccountDetail accountDetail = accountDetails[i];
                // Account ids are the positions 0..n-1 in leg 0's account details, so they match
                // the column indexes used by the matrices and the grid.
                allocation.accounts[i] = new AccountDetail();
                allocation.accounts[i].id = i;
                allocation.accounts[i].accountName = accountDetail.getAccount().getName();
                allocation.accounts[i].masterAccountName = accountDetail.getAccount().getAccount();
                // An account's lots are the leg totals, which already cover all orders, so every
                // order's Allocation carries the same account totals.
                allocation.accounts[i].lots = accountLots[0][i];
            }
            List<AllocationDetail> orderDetails = new ArrayList<>();
            // Keeps the detail records whose orderId equals the label of the order behind each leg
            // row.
            for (int leg = 0; leg < order.getLegCount(); leg++) {
                LegRow legRow = order.getLeg(leg + 1);
                List<?> allocationDetails = this.legs[leg].getFillManager().getAllocationDetails();
                for (Object item : allocationDetails) {
                    AllocationDetail detail = (AllocationDetail) item;
                    if (Values.equalsNullSafe((Object) detail.orderId, (Object) legRow.getOrder().getLabel())) {
                        orderDetails.add(detail);
                    }
                }
            }
            AllocationDetail[] orderDetailArray = orderDetails.toArray(new AllocationDetail[0]);
            // order the details by the fills of each leg
            List<AllocationDetail> sortedDetails = new ArrayList<>(orderDetailArray.length);
            // Details are reordered to follow each leg's fills as grouped by contract. A detail
            // whose fill id matches no fill of the order's legs is left out of the final array.
            Map fillsByLeg = TraderApp.getActiveGateway().getPrimaryQuote().groupByContract(order.getLabel());
            for (int leg = 0; leg < order.getLegCount(); leg++) {
                List<FillView> fills = (List<FillView>) fillsByLeg.getOrDefault(order.getLeg(leg + 1).getGLContract(),
                        Collections.emptyList());
                for (FillView fill : fills) {
                    for (AllocationDetail detail : orderDetailArray) {
                        if (Values.equalsNullSafe((Object) detail.fillId, (Object) fill.getFillInfo().getFillId())) {
                            sortedDetails.add(detail);
                        }
                    }
                }
            }
            allocation.setAllocs(sortedDetails.toArray(new AllocationDetail[0]));
            LOG.debug(allocation.toString());
        }
    }

    /**
     * For each order, dispatches a request built from its Allocation, a copy of its order info,
     * its fill order infos and the chosen destination. A failure shows a warning and moves on to
     * the next order.
     */
    void splitOrders() {
        for (OrderNode order : this.orders) {
            List fills = TraderApp.getActiveGateway().getPrimaryQuote().getOrderInfos(order.getLabel());
            OrderInfo info = order.getOrderInfo().copy();
            Allocation allocation = order.getAllocation();
            LOG.debug(allocation.toString());
            try {
                AllocationValue request = new AllocationValue(allocation);
                ResourceLocator splitRequest = new ResourceLocator(request, info, fills,
                        this.destinationPanel.getDestinationName());
                ClientRegistry.getConfigStore().dispatch(splitRequest);
            } catch (Exception e) {
                String text = "<html><b><p>Unable to split order!<p>" + e.toString() + "</b></html>";
                if (primaryInstance != null) {
                    TraderApp.showWarningWithComponent(primaryInstance, "Allocation Viewer", text);
                } else if (secondaryInstance != null) {
                    TraderApp.showWarningWithComponent(secondaryInstance, "Allocation Viewer", text);
                } else {
                    TraderApp.showWarningMessage("Allocation Viewer", text);
                }
            }
        }
    }

    void exportAllocations(String prefix) {
        try {
            String exportDir = TraderApp.getInstance().getExportDirectory();
            String path;
            // An empty or missing export directory falls back to a "PTA Export" folder under the
            // user's home.
            if (exportDir != null && exportDir.length() != 0) {
                path = exportDir;
            } else {
                path = new PathValidator().getUserHome() + File.separator + "PTA Export";
            }
            File dir = FileHelper.getDirectory(path, "");
            // The three CSV files share the prefix. If a later write fails, files already written
            // stay on disk and the error dialog is shown.
            String orderList = this.writeOrderList(dir, prefix);
            String fillDetail = this.writeOrderFillDetail(dir, prefix);
            String accountAllocation = this.writeAccountAllocation(dir, prefix);
            String files = orderList + "\n" + fillDetail + "\n" + accountAllocation;
            JOptionPane.showMessageDialog(this, files + "\nexported to " + dir.getAbsolutePath(), "Export",
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            LOG.error("Export failed", e);
            JOptionPane.showMessageDialog(this, "Export failed due to error:\n\n" + e.getLocalizedMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Leg tables are cleared only while a primary instance is registered. After orders and legs
     * are set to null, methods that read them fail until open() runs again, and the split-group
     * cache is emptied.
     */
    void releaseOrders() {
        if (primaryInstance != null) {
            this.resetLegs(true);
        }
        this.orders = null;
        this.legs = null;
        AllocationIdCache.getInstance().clear();
    }

    /**
     * Shows and holds the destination that splitOrders sends with each request. open() sets its
     * routing from the first order.
     */
    final DestinationPanel destinationPanel;
}
