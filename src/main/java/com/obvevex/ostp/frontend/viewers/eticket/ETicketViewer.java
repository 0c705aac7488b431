/*
 * Shows a ticket row for each new order or order-info event from the gateway and makes the window
 * notify the user as the per-state notification settings say. The window is split: the ticket
 * table is on top, and below it a detail panel shows the selected ticket's order and its fills in
 * an execution book. The gateway subscriptions hand rows to RowUpdateTask on the Swing event
 * thread, which picks a NotificationMode from the three event maps and calls applyState. Settings
 * changes arrive through changed() and update those maps, the flags and the trader filter.
 * Selection changes are handled later through the refresher, and toEntry saves the window with its
 * two settings workspaces.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.TraderApp;
import app.ui.AppUtils;
import app.ui.ChangeType;
import app.ui.ContextHolder;
import app.ui.ETicketSettings;
import app.ui.EventHandlers;
import app.ui.ExecutionColumn;
import app.ui.ExecutionTable;
import app.ui.GatewayHandler;
import app.ui.GatorWindow;
import app.ui.IteratingDisplay;
import app.ui.KeyedEventMap;
import app.ui.TableUtils;
import app.ui.NotificationMode;
import app.ui.OrderBookManager;
import app.ui.OrderBookPanel3;
import app.ui.OrderBookTab;
import app.ui.OrderBookTable;
import app.ui.OrderEvent;
import app.ui.OrderInfoEvent;
import app.ui.OrderManagerDisconnectListener;
import app.ui.OrderNode;
import app.ui.OrderUpdateEvent2;
import app.ui.PlainTextDisplay;
import app.ui.RefreshTimer;
import app.ui.RxSchedulers;
import app.ui.SettingsChangeListener;
import app.ui.TextDisplay;
import app.ui.TradeDisplayBase;
import app.ui.TypedEntity;
import app.ui.UiResources;
import app.ui.ValueChangeEvent;
import app.ui.Values;
import app.ui.VisibleColumnModel;
import app.ui.WindowUtils;
import app.ui.WorkspaceProvider;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.executionbook.group.ExecutionGroupInfo;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionGroupType;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;
import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.SortKey;
import com.obvevex.ostp.frontend.viewers.Settings.TableWorkSpaceSettings;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import io.reactivex.functions.Consumer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Listens to order-manager disconnects, settings changes, ticket table clicks, scroll pane resizes
 * and ticket selection. The three event maps hold NotificationMode values keyed by integer state
 * codes and are read by RowUpdateTask.
 */
public final class ETicketViewer extends GatorWindow implements OrderManagerDisconnectListener, SettingsChangeListener, WorkspaceProvider, Callback2, ComponentListener, MouseListener, ListSelectionListener {
  private static final long serialVersionUID = 2436639500375322618L;
  public static final Color LIGHT_BLUE = new Color(0x99, 0xCC, 0xFF);

  final OrderTableModel tableModel;
  final JTextField orderIdField;
  final JTextField traderField;
  final NavigationListener actionHandler;
  final JButton decButton;
  final JButton incButton;
  final JTable table;
  final JButton gotoButton;
  final JButton seenButton;
  final JLabel countLabel;
  final JPanel repeaterPanel;
  private final JScrollPane tableScroll;
  final JButton seenAllButton;
  /**
   * When true, markAllSeen iconifies the window after it clears the tickets; set from settings and
   * from the Boolean setting at index 8.
   */
  boolean minimizeWhenIdle;
  /**
   * Whether the trader filter toolbar is shown; set from settings and from the Boolean setting at
   * index 9.
   */
  private boolean panelVisible;
  final JPanel infoPanel;
  final JTextField infoField;
  final ETicketSettings settings;
  final JSplitPane splitPane;
  private final WatchOtherPanel toolBar;
  private final JScrollPane executionScroll;
  /**
   * Fill table under the tickets; its matcher's pilot order ties it to the fills of the selected
   * ticket's order.
   */
  ExecutionTable executionBook;
  /**
   * valueChanged only marks this refresher pending, so work on a selection change is deferred to
   * it instead of running inside the listener.
   */
  private final RefreshTimer refresher;
  /**
   * Notification modes for plain orders keyed by state code; the empty map created in the
   * constructor is replaced by the settings map.
   */
  Map orderEvents;
  /**
   * Notification modes for parent orders, keyed like orderEvents.
   */
  Map clientOrderEvents;
  /**
   * Notification modes for emphasized or notification rows, keyed like orderEvents.
   */
  Map blockTradeEvents;

  /**
   * The gateway subscription that calls this may run off the event thread, so the row is queued to
   * RowUpdateTask on the Swing event thread.
   */
  public final void refreshRow(final TradeDisplayBase row) {
    SwingUtilities.invokeLater(new RowUpdateTask(this, row));
  }

  /**
   * The int is boxed to an Integer key, so the map must be keyed by Integer state codes.
   */
  public final NotificationMode getClientOrderAction(final int index) {
    return (NotificationMode) this.clientOrderEvents.get(index);
  }

  /**
   * The row update is passed whether the mode is DISABLE, null-safe, so a null mode goes through
   * as not disabled and is then applied as REGULAR.
   */
  public final void applyState(TradeDisplayBase row, NotificationMode mode) {
    this.tableModel.updateOrder(row, Values.equalsNullSafe(mode, NotificationMode.DISABLE));
    // The row count may have changed, so the padding rows are recomputed to keep the table filling
    // its viewport.
    this.fillVisibleRows();
    // This is reset to true on every call, so only BRINGTOFRONT leaves the window with focus
    // requests turned off.
    this.setAutoRequestFocus(true);
    switch (mode != null ? mode : NotificationMode.REGULAR) {
      case BRINGTOFRONT:
        // Focus requests are turned off before toFront, so the window is raised without taking
        // keyboard focus.
        this.setAutoRequestFocus(false);
        this.toFront();
        break;
      case POPUP:
        // An iconified frame state is restored; otherwise the window's own icon flag is cleared,
        // and a veto of that is only logged.
        if (this.getState() == JFrame.ICONIFIED) {
          this.setState(JFrame.NORMAL);
        } else {
          try {
            this.setIcon(false);
          } catch (PropertyVetoException e) {
            logger.error("Error showing eTicket Viewer. Error: " + e.getMessage(), e);
          }
        }
        break;
      default:
        break;
    }
    // Every new ticket ends with the last row scrolled into view and selected.
    this.scrollToLast();
  }

  public ETicketViewer(final GatewayHandler gateway, String[] names) {
    super("E-Tickets");
    this.orderEvents = new HashMap();
    this.clientOrderEvents = new HashMap();
    this.blockTradeEvents = new HashMap();
    this.setLayout(new BorderLayout());
    this.setSize(260, 430);
    this.toolBar = new WatchOtherPanel(this, names);
    this.toolBar.setLayout(new BoxLayout(this.toolBar, BoxLayout.X_AXIS));
    this.toolBar.setCallback(this);
    this.add(this.toolBar, "North");
    this.tableModel = new OrderTableModel();
    this.table = new JTable(this.tableModel);
    this.table.addMouseListener(this);
    this.tableScroll = new JScrollPane(this.table);
    this.tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    this.tableScroll.setPreferredSize(new Dimension(100, 400));
    // Resizes of the scroll pane, not of the table, drive componentResized, which refills and
    // re-scrolls.
    this.tableScroll.addComponentListener(this);
    this.table.setRowHeight(35);
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.getSelectionModel().addListSelectionListener(this);
    TableColumnModel columnModel = this.table.getColumnModel();
    // These calls index columns 0 to 2, so the model must keep at least three columns; column 2
    // also gets a button editor, so clicks in it are edited as buttons.
    columnModel.getColumn(0).setCellRenderer(new WrappingCellRenderer());
    columnModel.getColumn(1).setCellRenderer(new TwoLineCellRenderer());
    columnModel.getColumn(2).setCellRenderer(new AckCxlCellRenderer());
    columnModel.getColumn(2).setCellEditor(new ButtonsCellEditor(this.table));
    JPanel detailPanel = new JPanel(new GridBagLayout());
    detailPanel.setBorder(BorderFactory.createEtchedBorder());
    JPanel orderPanel = new JPanel(new GridBagLayout());
    JLabel orderIdLabel = new JLabel("Order ID:");
    this.orderIdField = new JTextField();
    this.orderIdField.setOpaque(false);
    this.orderIdField.setEditable(false);
    this.gotoButton = new JButton("GOTO");
    this.gotoButton.addActionListener(new ViewActionListener(this));
    this.gotoButton.setEnabled(false);
    JLabel traderLabel = new JLabel("Trader:");
    this.traderField = new JTextField();
    this.traderField.setOpaque(false);
    this.traderField.setEditable(false);
    orderPanel.add(orderIdLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
    orderPanel.add(this.orderIdField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
    orderPanel.add(traderLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
    orderPanel.add(this.traderField, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    this.infoPanel = new JPanel(new GridBagLayout());
    this.infoPanel.setVisible(false);
    JLabel infoLabel = new JLabel(MessagesDatabase.MSG_1000626.getMessage());
    this.infoField = new JTextField();
    this.infoField.setOpaque(false);
    this.infoField.setEditable(false);
    this.infoPanel.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    this.infoPanel.add(this.infoField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    this.actionHandler = new NavigationListener(this);
    this.seenButton = new JButton("SEEN");
    this.seenButton.setActionCommand("SEEN");
    this.seenButton.addActionListener(this.actionHandler);
    this.seenButton.setEnabled(false);
    this.seenAllButton = new JButton("SEEN ALL");
    this.seenAllButton.setActionCommand("SEEN ALL");
    this.seenAllButton.addActionListener(this.actionHandler);
    this.seenAllButton.setEnabled(false);
    JPanel seenPanel = new JPanel(new BorderLayout());
    seenPanel.add(this.seenButton, "West");
    seenPanel.add(this.seenAllButton, "East");
    this.repeaterPanel = new JPanel(new GridBagLayout());
    this.repeaterPanel.setVisible(false);
    Dimension buttonSize = new Dimension(15, 20);
    this.decButton = new JButton();
    ImageIcon leftIcon = UiResources.loadIcon(TraderApp.class, "images/repeater-left.gif");
    if (leftIcon != null) {
      this.decButton.setIcon(leftIcon);
    }

    this.decButton.setSize(buttonSize);
    this.decButton.setPreferredSize(buttonSize);
    this.decButton.setMaximumSize(buttonSize);
    this.decButton.setMinimumSize(buttonSize);
    this.decButton.setActionCommand("DEC");
    this.decButton.addActionListener(this.actionHandler);
    this.decButton.setEnabled(false);
    this.countLabel = new JLabel();
    this.countLabel.setPreferredSize(new Dimension(0, 20));
    this.incButton = new JButton();
    ImageIcon rightIcon = UiResources.loadIcon(TraderApp.class, "images/repeater-right.gif");
    if (rightIcon != null) {
      this.incButton.setIcon(rightIcon);
    }

    this.incButton.setSize(buttonSize);
    this.incButton.setPreferredSize(buttonSize);
    this.incButton.setMaximumSize(buttonSize);
    this.incButton.setMinimumSize(buttonSize);
    this.incButton.setActionCommand("INC");
    this.incButton.addActionListener(this.actionHandler);
    this.incButton.setEnabled(false);
    this.repeaterPanel.add(this.decButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.repeaterPanel.add(this.countLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    this.repeaterPanel.add(this.incButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    JPanel navigationPanel = new JPanel(new BorderLayout());
    navigationPanel.add(this.repeaterPanel, "West");
    navigationPanel.add(Box.createHorizontalStrut(30), "Center");
    navigationPanel.add(this.gotoButton, "East");
    // A second subscription to the same events keeps only the last event in each 500 ms window and
    // runs on the app scheduler, so a burst of updates costs one full repaint and one scroll to
    // the last row.
    gateway.getUpdates().filter(EventHandlers.typeFilter(OrderUpdateEvent2.class, OrderInfoEvent.class)).throttleLast(500L, TimeUnit.MILLISECONDS).observeOn(RxSchedulers.getScheduler()).subscribe(EventHandlers.safeConsumer(this, (Consumer<OrderEvent>) event -> {
      this.tableModel.fireTableDataChanged();
      this.scrollToLast();
    }));
    // Each new order and each fill the order manager reports is an e-ticket: a row of its order,
    // shown as the notification settings for the order's state say.
    gateway.getUpdates().filter(EventHandlers.typeFilter(OrderUpdateEvent2.class, OrderInfoEvent.class)).subscribe(EventHandlers.safeConsumer(this, (Consumer<OrderEvent>) event -> {
      // An OrderInfoEvent always yields its order, but an OrderUpdateEvent2 yields one only when
      // its change type is NEW, so other changes add no ticket.
      final OrderNode order = event instanceof OrderInfoEvent ? ((OrderInfoEvent) event).getInfo().getOrder()
          : ((OrderUpdateEvent2) event).getChangeType() == ChangeType.NEW ? ((OrderUpdateEvent2) event).getOrder() : null;
      if (order != null) {
        this.refreshRow(new IteratingDisplay(order));
      }
    }));
    // Fill events from the context feed the book; ORDER pilot mode with child algos allowed ties
    // it to the pilot order's fills.
    this.executionBook = ExecutionTable.create(ContextHolder.getContext().getFillEvents());
    this.executionBook.getMatcher().setAllowChildAlgos(true);
    this.executionBook.getMatcher().setPilotMode(PilotMode.ORDER);
    this.executionBook.getGrouping().setGroupInfo(new ExecutionGroupInfo(ExecutionGroupType.NONE, ExecutionSummaryType.PRICE));
    this.configureColumns();
    // Starts with no pilot order and no matches until a ticket is selected.
    this.clearSelection();
    this.executionScroll = new JScrollPane(this.executionBook);
    this.refresher = new DelayedRefreshTask(this, this.executionBook, 500, false);
    this.refresher.start();
    detailPanel.add(orderPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    detailPanel.add(this.infoPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    detailPanel.add(this.executionScroll, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 2, 5), 0, 0));
    detailPanel.add(navigationPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    detailPanel.add(seenPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.tableScroll, detailPanel);
    this.splitPane.addPropertyChangeListener("dividerLocation", new DividerListener(this));
    this.add(this.splitPane, "Center");
    // Column layout is bound to the EVPREFS_ table workspace by the model's column names; toEntry
    // saves the same workspace again.
    TableWorkSpaceSettings tableSettings = (TableWorkSpaceSettings) TraderApp.getViewerSettings().getWorkSpace("EVPREFS_");
    tableSettings.setTable(this.table);
    tableSettings.bindColumns(OrderTableModel.COLUMN_NAMES, this.table.getColumnModel());
    // The table already sits in its viewport here, so this pads it to the visible height.
    this.fillVisibleRows();
    // The ETICKET-FONTS_ workspace supplies the notification maps and flags; registering as its
    // listener makes later edits arrive in changed().
    this.settings = (ETicketSettings) TraderApp.getViewerSettings().getWorkSpace("ETICKET-FONTS_");
    this.settings.addListener(this);
    if (this.settings != null) {
      // The settings maps replace the empty maps created at the top of the constructor.
      this.orderEvents = this.settings.getOrderSettings();
      this.clientOrderEvents = this.settings.getClientOrderSettings();
      this.blockTradeEvents = this.settings.getBlockTradeSettings();
      this.minimizeWhenIdle = this.settings.isHideWhenCleared();
      this.panelVisible = this.settings.isShowTradersFilter();
    }

    // Toolbar visibility follows the show-traders-filter flag, the same rule changed() applies at
    // index 9.
    if (this.panelVisible) {
      this.toolBar.setVisible(true);
    } else {
      this.toolBar.setVisible(false);
    }

    // Registration is done last, after every field the callbacks use has been set.
    TraderApp.getWorkspaceRegistry().add(this);
    TraderApp.getInstance().getOrderManager().addListener(this);
  }

  /**
   * A positive stored external window index is used as the divider position in pixels; otherwise
   * the divider goes to half the window height. For example, a 430-pixel window with no stored
   * value puts it at 215.
   */
  public final void updateDividerLocation() {
    if (this.splitPane == null) {
      return;
    }
    int location = (this.settings.getExternalWindowIndex() > 0 ? this.settings.getExternalWindowIndex() : this.getHeight() / 2);
    this.splitPane.setDividerLocation(location);
  }

  /**
   * Scrolls the last row into view, repaints, and selects that row; the selection fires
   * valueChanged and so marks the refresher pending. An empty model gives lastRow -1 and nothing
   * happens.
   */
  final void scrollToLast() {
    int lastRow = this.tableModel.getRowCount() - 1;
    if (lastRow >= 0) {
      Rectangle cellRect = this.table.getCellRect(lastRow, 0, true);
      this.table.scrollRectToVisible(cellRect);
      this.tableModel.fireTableDataChanged();
      this.table.clearSelection();
      this.table.setRowSelectionInterval(lastRow, lastRow);
    }
  }

  @Override
  public final void valueChanged(ListSelectionEvent event) {
    // Every selection change, including those made by scrollToLast and during an adjusting drag,
    // only marks the refresher pending.
    this.refresher.markPending();
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    final Point point = event.getPoint();
    // Only double-clicks act. A text-only row shows its text in a dialog, as an error for
    // TextDisplay and as information for PlainTextDisplay. An indexed row updates its order
    // quantity by VOLUME.
    if (event.getClickCount() == 2) {
      int rowIndex = this.table.rowAtPoint(point);
      TradeDisplayBase row = (TradeDisplayBase) this.tableModel.getValueAt(rowIndex, rowIndex);
      // A null value means there is no ticket under the click.
      if (row != null) {
        if (row.isTextOnly()) {
          if (row instanceof TextDisplay) {
            JOptionPane.showMessageDialog(this.getContentPane(), ((TextDisplay) row).getText(), "E-Ticket status", JOptionPane.ERROR_MESSAGE);
          } else if (row instanceof PlainTextDisplay) {
            JOptionPane.showMessageDialog(this.getContentPane(), ((PlainTextDisplay) row).getText(), "E-Ticket status", JOptionPane.INFORMATION_MESSAGE);
          }

        } else if (row.isIndexed()) {
          ContextHolder.getContext().updateOrderQuantity(row.getTrade(), SortKey.VOLUME);
        }
      }
    }
  }

  @Override
  public final void mousePressed(MouseEvent event) {
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
  }

  @Override
  public final void mouseEntered(MouseEvent event) {
  }

  @Override
  public final void mouseExited(MouseEvent event) {
  }

  /**
   * Pads the model with pending rows until the last row's bottom edge reaches the viewport height;
   * resetPending first drops the earlier padding. If each pending row adds one 35-pixel row to an
   * empty model and the view is 200 pixels high, padding stops at 6 rows, whose bottom edge is at
   * 210.
   */
  final void fillVisibleRows() {
    // The view height is needed, so the method does nothing until the table sits directly in a
    // viewport.
    if (!(this.table.getParent() instanceof JViewport)) {
      return;
    }
    JViewport viewport = (JViewport) this.table.getParent();
    Rectangle viewRect = viewport.getViewRect();
    this.tableModel.resetPending();
    Rectangle cellRect;
    // The loop ends only once incrementPending has raised getRowCount far enough for the last row
    // to reach the view height.
    while ((cellRect = this.table.getCellRect(this.tableModel.getRowCount() - 1, 0, true)).getY() + cellRect.getHeight() < viewRect.getHeight()) {
      this.tableModel.incrementPending();
    }
    this.tableModel.fireTableDataChanged();
  }

  @Override
  public final void componentResized(ComponentEvent event) {
    // A resize changes how many padding rows fit, so the rows are refilled before scrolling to the
    // last one.
    this.fillVisibleRows();
    this.scrollToLast();
  }

  @Override
  public final void componentMoved(ComponentEvent event) {
  }

  @Override
  public final void componentShown(ComponentEvent event) {
  }

  @Override
  public final void componentHidden(ComponentEvent event) {
  }

  /**
   * Each settings change comes as an index plus a value. KeyedEventMap values copy one entry into
   * the event map chosen by the map's name. Boolean values set the flags at indexes 8, 9 and 12.
   * An Integer at index 7 moves the divider.
   */
  @Override
  public final void changed(ValueChangeEvent event) {
    Object value = event.getValue();
    int index = event.getIndex();
    if (value instanceof KeyedEventMap) {
      KeyedEventMap eventMap = (KeyedEventMap) value;
      SortedMap entries = eventMap.getEntries();
      switch (eventMap.getName()) {
        case "Orders":
          // Only the entry at the event's index is copied; other entries in this map are left as
          // they were.
          this.orderEvents.put(index, entries.get(index));
          break;
        case "Client Orders":
          this.clientOrderEvents.put(index, entries.get(index));
          break;
        case "Block Trade Events":
          this.blockTradeEvents.put(index, entries.get(index));
          break;
        default:
          break;
      }

    }

    if (value instanceof Boolean) {
      boolean flag = (Boolean) value;
      switch (index) {
        case 8:
          this.minimizeWhenIdle = flag;
          break;
        case 9:
          this.panelVisible = flag;
          if (this.panelVisible) {
            this.toolBar.setVisible(true);
            // The saved trader filter is reapplied only when one exists; refresh then writes it
            // back to settings.
            if (Values.isNotEmpty(this.settings.getTraderFilter())) {
              this.toolBar.setSelected(this.settings.getTraderFilter());
              this.refresh();
            }
          } else {
            // Hiding the toolbar drops the filter: the model gets a null trader set and the
            // padding is recomputed.
            this.toolBar.clear();
            this.tableModel.setTraderFilter((Set) null);
            this.fillVisibleRows();
            this.toolBar.clear();
            this.toolBar.setVisible(false);
          }
          break;
        case 12:
          // Switches the model's show-all mode, then recomputes the padding and the SEEN ALL
          // state.
          this.tableModel.setShowAll(flag);
          this.refreshLayout();
          break;
        default:
          break;
      }
      return;
    }
    if (value instanceof Integer && index == 7) {
      int location;
      // A value of -1 leaves the divider where it is.
      if ((location = (Integer) value) != -1) {
        this.splitPane.setDividerLocation(location);
      }
    }
  }

  /**
   * SEEN ALL is enabled only while the model counts at least one order.
   */
  final void updateSeenAllButton() {
    if (this.tableModel.getOrderCount() <= 0) {
      this.seenAllButton.setEnabled(false);
    } else {
      this.seenAllButton.setEnabled(true);
    }
  }

  private void refreshLayout() {
    this.fillVisibleRows();
    this.updateSeenAllButton();
  }

  /**
   * Registered as the toolbar's callback in the constructor. It applies the toolbar's selected
   * traders to the model, recomputes the padding and SEEN ALL, updates the toolbar text, and
   * stores the selection in settings so that showing the toolbar again restores it.
   */
  @Override
  public final void refresh() {
    this.tableModel.setTraderFilter(this.toolBar.getSelected());
    this.refreshLayout();
    this.toolBar.updateText();
    this.settings.setTraderFilter(this.toolBar.getSelected());
  }

  /**
   * Answers with the model's acceptsOrder rather than by searching the existing rows.
   */
  public final boolean containsOrder(OrderNode order) {
    return this.tableModel.acceptsOrder(order);
  }

  @Override
  public final int getPriority() {
    return 500;
  }

  @Override
  public final String getId() {
    return "Eticket Viewer";
  }

  @Override
  public final String getProviderName() {
    return "Eticket Viewer";
  }

  /**
   * Collects the ETICKET-FONTS_ workspaces, then the EVPREFS_ workspaces, then a capture of this
   * window named E-Tickets, in that order. They are wrapped in one generic workspace entry named
   * Eticket Viewer. Both settings objects are looked up again here instead of using the settings
   * field.
   */
  @Override
  public final TypedEntity toEntry() {
    List workSpaces = new ArrayList();
    TableWorkSpaceSettings tableSettings = (TableWorkSpaceSettings) TraderApp.getViewerSettings().getWorkSpace("EVPREFS_");
    ETicketSettings eTicketSettings = (ETicketSettings) TraderApp.getViewerSettings().getWorkSpace("ETICKET-FONTS_");
    WorkSpace[] settingsSpaces;
    int count = (settingsSpaces = eTicketSettings.getWorkSpaces()).length;
    for (int i = 0; i < count; ++i) {
      WorkSpace workSpace = settingsSpaces[i];
      workSpaces.add(workSpace);
    }

    WorkSpace[] tableSpaces;
    count = (tableSpaces = tableSettings.getWorkSpaces()).length;
    for (int i = 0; i < count; ++i) {
      WorkSpace workSpace = tableSpaces[i];
      workSpaces.add(workSpace);
    }

    workSpaces.add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this, "E-Tickets"));
    WorkspaceObject workspaceObject = new WorkspaceObject((WorkSpace[]) workSpaces.toArray(new WorkSpace[workSpaces.size()]));
    WorkspaceDataGeneric workspaceData = new WorkspaceDataGeneric("Eticket Viewer", "Eticket Viewer", workspaceObject);
    return workspaceData;
  }

  /**
   * Removes the pilot order and its matches, so the execution book no longer follows a ticket's
   * fills.
   */
  final void clearSelection() {
    this.executionBook.getMatcher().setPilotOrder((OrderNode) null);
    this.executionBook.getMatcher().clearMatches();
  }

  /**
   * Locks the execution book's header against column reordering and removes its VisibleColumnModel
   * mouse listeners. Only the time, contract, filled volume and price columns stay shown.
   */
  private void configureColumns() {
    this.executionBook.getTableHeader().setReorderingAllowed(false);
    MouseListener[] listeners;
    // getMouseListeners returns an array, so removing listeners inside the loop does not disturb
    // the iteration.
    int count = (listeners = this.executionBook.getTableHeader().getMouseListeners()).length;
    for (int i = 0; i < count; ++i) {
      MouseListener listener;
      // getEnclosingClass matches the listener classes declared inside VisibleColumnModel; all
      // other header listeners stay.
      if (VisibleColumnModel.class.equals((listener = listeners[i]).getClass().getEnclosingClass())) {
        this.executionBook.getTableHeader().removeMouseListener(listener);
      }
    }

    TableUtils.showOnlyColumns(this.executionBook, ExecutionColumn.TIME, ExecutionColumn.CONTRACTNAME, ExecutionColumn.FILLED_VOLUME, ExecutionColumn.PRICE);
  }

  /**
   * Selects the ticket's order in the first tab of the first order book window. If there is no
   * book window, or the book has no more than one tab, a warning dialog is shown instead.
   */
  public final void showOrderInBook() {
    List books;
    if (!Values.isNotEmpty(books = ((OrderBookManager) TraderApp.getInstance().findService(OrderBookManager.class)).getTabs())) {
      JOptionPane.showMessageDialog(this.table, "Please add an order book window", "Warning", JOptionPane.WARNING_MESSAGE);
      return;
    }

    OrderBookPanel3 bookPanel;
    if ((bookPanel = (OrderBookPanel3) books.get(0)).getTabbedPane().getTabCount() > 1) {
      OrderBookTab bookTab = (OrderBookTab) bookPanel.getTabbedPane().getComponentAt(0);
      bookPanel.getTabbedPane().setSelectedIndex(0);
      OrderBookTable bookTable = bookTab.getOrderBookPanel().getTable();
      Object selected;
      // The method returns silently when the selected value is not a TradeDisplayBase.
      if (!((selected = this.tableModel.getValueAt(this.table.getSelectedRow(), this.table.getSelectedRow())) instanceof TradeDisplayBase)) {
        return;
      }

      EventList orders;
      // The filtered list stays write-locked while it is searched and its row selected, and the
      // finally block unlocks it even if a dialog or the selection throws.
      AppUtils.lockForWrite(orders = bookTable.getFilteredModel().getFilteredList());
      try {
        int index = orders.indexOf(((TradeDisplayBase) selected).getTrade());
        WindowUtils.restoreAndFocus(bookTab);
        // An index of -1 means the order is not in the filtered view, so the user is asked to
        // remove filters.
        if (index == -1) {
          JOptionPane.showMessageDialog(this.table, "Order cannot be found in " + bookPanel.getWindowTitle() + "/" + bookTab.getTitle() + " please remove any filters and retry", "Warning", JOptionPane.WARNING_MESSAGE);
        } else {
          bookTable.clearSelection();
          bookTable.setRowSelectionInterval(index, index);
          // Scroll so that the selected row ends up in the middle of the view
          if (bookTable.getParent() instanceof JViewport) {
            JViewport viewport = (JViewport) bookTable.getParent();
            Rectangle cellRect = bookTable.getCellRect(index, 0, true);
            Rectangle viewRect = viewport.getViewRect();
            // The cell rectangle is moved into viewport coordinates and shifted by half the spare
            // height. With a 400-pixel view and a 20-pixel cell, the offset is 190. A cell at or
            // below 190 is pushed down, and one above is pushed up, so scrolling to the shifted
            // rectangle leaves the cell 190 pixels from the top.
            cellRect.setLocation(cellRect.x - viewRect.x, cellRect.y - viewRect.y);
            int offset = (viewRect.height - cellRect.height) / 2;
            if (cellRect.y < offset) {
              offset = -offset;
            }

            cellRect.translate(0, offset);
            viewport.scrollRectToVisible(cellRect);
          }
        }
      } finally {
        AppUtils.unlockForWrite(orders);
      }
    } else {
      JOptionPane.showMessageDialog(this.table, "Please add a tab to Order book : " + bookPanel.getWindowTitle(), "Warning", JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Iconifies the window; a veto is only logged.
   */
  final void minimizeWindow() {
    try {
      this.setIcon(true);
    } catch (PropertyVetoException e) {
      logger.error("Error reducing the eTicket Viewer. Error: " + e.getMessage(), e);
    }
  }

  @Override
  public final void orderManagerDisconnected() {
    // Disconnects are handled by UpdateTask on the Swing event thread.
    SwingUtilities.invokeLater(new UpdateTask(this));
  }

  /**
   * Fills the detail panel for the selected ticket. A visible row shows its instrument name and
   * reference, with the formatted value as tooltip, and enables GOTO; other rows show the current
   * user. The execution book then follows the row's order, or is cleared when there is none. With
   * no selection or a null row, the fields and navigation controls are cleared and hidden.
   */
  final void showSelectedRow() {
    TradeDisplayBase row = (TradeDisplayBase) this.tableModel.getValueAt(this.table.getSelectedRow(), 0);
    this.updateSeenAllButton();
    if (this.table.getSelectedRow() != -1 && row != null) {
      this.seenButton.setEnabled(true);
      this.gotoButton.setEnabled(row.isVisible());
      if (row.isVisible()) {
        this.traderField.setText(row.getInstrumentName());
        this.orderIdField.setText(row.getReference());
        this.orderIdField.setToolTipText(row.getFormattedValue());
      } else {
        this.traderField.setText(TraderApp.getCurrentUserName());
        this.orderIdField.setText(null);
        this.orderIdField.setToolTipText(null);
      }
      if (row.getTrade() == null) {
        this.clearSelection();
      } else {
        // Child algos are allowed again before each new pilot order is set.
        this.executionBook.getMatcher().setAllowChildAlgos(true);
        this.executionBook.getMatcher().setPilotOrder(row.getTrade());
      }
      // The navigation listener gets the selected row here, and null below when nothing is
      // selected.
      this.actionHandler.setOrder(row);
      return;
    }
    this.traderField.setText(null);
    this.orderIdField.setText(null);
    this.actionHandler.setOrder(null);
    this.decButton.setEnabled(false);
    this.decButton.setVisible(false);
    this.incButton.setEnabled(false);
    this.incButton.setVisible(false);
    this.countLabel.setVisible(false);
    this.seenButton.setEnabled(false);
    this.gotoButton.setEnabled(false);
    this.clearSelection();
  }

  /**
   * Clears every ticket from the model, re-pads the table, iconifies the window when
   * minimizeWhenIdle is set, and disables SEEN ALL.
   */
  final void markAllSeen() {
    this.tableModel.clearOrders();
    this.fillVisibleRows();
    if (this.minimizeWhenIdle) {
      this.minimizeWindow();
    }
    this.seenAllButton.setEnabled(false);
  }
}
