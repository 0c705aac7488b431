package com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils;

import app.ui.AppUtils;

import com.caldalix.sclib.codec.Record;

/**
 * Constants are listed in string order of their ids (1, 10 to 19, 2, 20 to 29, 3 ...), not numeric
 * order; lookups go only through the id index, so declaration order carries no meaning.
 */
public enum OrderAckType {
  /**
   * Default
   */
  Default(-1, "Default"),
  /**
   * Cancel
   */
  Cancel(1, "Cancel"),
  /**
   * Stop Order Triggered
   */
  StopOrderTriggered(10, "Stop Order Triggered"),
  /**
   * Stop Order Suspended
   */
  StopOrderSuspended(11, "Stop Order Suspended"),
  /**
   * Order Transfered
   */
  OrderTransfered(12, "Order Transfered"),
  /**
   * Matched
   */
  Matched(13, "Matched"),
  /**
   * Unmacted
   */
  Unmacted(14, "Unmacted"),
  /**
   * Order to Match
   */
  OrderToMatch(15, "Order to Match"),
  /**
   * Stop Order Triggered with Immediate Execution
   */
  StopOrderTriggeredWithImmediateExecution(16, "Stop Order Triggered with Immediate Execution"),
  /**
   * Unfreeze:
   */
  Unfreeze(17, "Unfreeze"),
  /**
   * Declaration Notification
   */
  DeclarationNotification(18, "Declaration Notification"),
  /**
   * Waiting to be Accepted
   */
  WaitingToBeAccepted(19, "Waiting to be Accepted"),
  /**
   * Eliminate
   */
  Eliminate(2, "Eliminate"),

  /**
   * Accepted
   */
  Accepted(20, "Accepted"),
  /**
   * Book Changed
   */
  BookChanged(21, "Book Changed"),
  /**
   * Order in GL Queue
   */
  OrderInGLQueue(22, "Order in GL Queue"),
  /**
   * Unknow
   */
  Unknow(23, "Unknow"),
  /**
   * Know
   */
  Know(24, "Know"),
  /**
   * Automatic Exchange Update
   */
  AutomaticExchangeUpdate(25, "Automatic Exchange Update"),
  /**
   * Pre Allocation
   */
  PreAllocation(26, "Pre Allocation"),
  /**
   * Normal Allocation
   */
  NormalAllocation(27, "Normal Allocation"),
  /**
   * Split
   */
  Split(28, "Split"),
  /**
   * Internal Order Book
   */
  InternalOrderBook(29, "Internal Order Book"),

  /**
   * Freeze
   */
  Freeze(3, "Freeze"),
  /**
   * On the Book after Recovery
   */
  OnTheBookAfterRecovery(30, "On the Book after Recovery"),
  /**
   * Automatic Suspend
   */
  AutomaticSuspend(31, "Automatic Suspend"),
  /**
   * Order Places Order Book Overnight
   */
  OrderPlacesOrderBookOvernight(32, "Order Places Order Book Overnight"),
  /**
   * Order Need Confirmation
   */
  OrderNeedConfirmation(33, "Order Need Confirmation"),
  /**
   * Done for Day
   */
  DoneForDay(34, "Done for Day"),
  /**
   * Order Terminated
   */
  OrderTerminated(35, "Order Terminated"),
  /**
   * Reduced Assigned Quantity
   */
  ReducedAssignedQuantity(36, "Reduced Assigned Quantity"),
  /**
   * Specific Fileds Update
   */
  SpecificFiledsUpdate(37, "Specific Fileds Update"),
  /**
   * Declaration Notification Update
   */
  DeclarationNotificationUpdate(38, "Declaration Notification Update"),
  /**
   * Accepted Indicates that the off-exchange trade has been accpeted by the
   * counterpart
   */
  AcceptedCounterPart(39, "Accepted Indicates that the off-exchange trade has been accpeted by the counterpart"),

  /**
   * Placed Order Book
   */
  PlacedOrderBook(4, "Placed Order Book"),
  /**
   * On the book after price variation
   */
  OnTheBookAfterPriceVariation(40, "On the book after price variation"),
  /**
   * On the book after quantity variation
   */
  OnTheBookAfterQuantityVariation(41, "On the book after quantity variation"),
  /**
   * Fast quote Fast quote acknowledgment
   */
  FastQuoteAcknowledgment(42, "Fast quote Fast quote acknowledgment"),
  /**
   * Pending after disconnection Only in internal. Use to indicate that the order
   * must be put in pending mode
   */
  PendingAfterDisconnection(43, "Pending after disconnection Only in internal. Use to indicate that the order must be put in pending mode "),
  /**
   * Fast quote elimination Indicates an elimination in case of Fast Quote
   */
  FastQuoteElimination(44, "Fast quote elimination Indicates an elimination in case of Fast Quote"),
  /**
   * Not used
   */
  NotUsed(45, "Not used"),
  /**
   * Shortsell acknowledgment acknowledgment
   */
  ShortsellAcknowledgment(46, "Shortsell acknowledgment acknowledgment"),
  /**
   * Freeze with command During a period the exchange freeze all the orders. But
   * this phase it is possible to send commands
   */
  FreezeWithCommand(47, "Freeze with command During a period the exchange freeze all the orders. But this phase it is possible to send commands"),

  /**
   * Unfreeze with command End of the "freeze with command" period
   */
  UnfreezeWithCommand(48, "Unfreeze with command End of the \"freeze with command\" period"),
  /**
   * Data enrichment Used to indicates that this acknowledgment is sent to enrich
   * data
   */
  DataEnrichment(49, "Data enrichment Used to indicates that this acknowledgment is sent to enrich data"),

  /**
   * Placed Order Book with Immediate Execution
   */
  OrderBookWithImmediateExecution(5, "Placed Order Book with Immediate Execution"),
  /**
   * Risk External party Indicates that the acknowledgment is issued from an other
   * risk system (for exampel Megara)
   */
  RiskExternalParty(50, "Risk External party Indicates that the acknowledgment is issued from an other risk system  (for exampel Megara)"),

  /**
   * Refusal Unfreeze
   */
  RefusalUnfreeze(6, "Refusal Unfreeze"),
  /**
   * Cancellation Notification
   */
  CancellationNotification(7, "Cancellation Notification"),
  /**
   * Refusal Notification
   */
  RefusalNotification(8, "Refusal Notification"),
  /**
   * Cancel Notification
   */
  CancelNotification(9, "Cancel Notification")
  ;

  private final int id;
  private final String description;

  OrderAckType(int id, String description) {
    this.id = id;
    this.description = description;

    // Enum constants are built before this enum's own static fields exist, so the index lives in a
    // separate class whose map is ready when the constructors run.
    final OrderAckType previous = AckTypeIndex.byId.put(id, this);
    // Two constants sharing an id abort class initialisation, so each id maps to exactly one
    // constant.
    if (previous != null) {
      throw new IllegalArgumentException("duplicate id specified: " + id);
    }
  }

  /**
   * Returns null when field 74 is absent, and also when it holds an id that no constant declares.
   */
  public static OrderAckType fromRecord(Record record) {
    final Integer ackType =  AppUtils.getIntegerFieldOrDefault(record, 74, null);
    return ackType == null
            ? null
            : AckTypeIndex.byId.get(ackType);
  }

}
