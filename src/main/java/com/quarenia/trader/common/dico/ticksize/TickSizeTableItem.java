package com.quarenia.trader.common.dico.ticksize;

import app.ui.AppUtils;
import app.ui.DecimalUtils;

import com.caldalix.sclib.codec.Record;

import java.io.Serializable;
import java.math.BigDecimal;

/** models an item of the tick size table */
public class TickSizeTableItem implements Serializable, Comparable<TickSizeTableItem> {
  private static final long serialVersionUID = 3495138479590939870L;

  /**
   * The minimum price increment.
   */
  private BigDecimal tickSize;

  /** rule type */
  private int ruleType;

  /** physical table id */
  private int physicalTableId;

  /**
   * Specifies which set of tick sizes should be applied.
   */
  private int logicalTableId;

  /** threshold of the accompanying tick size. */
  private BigDecimal threshold;

  /** construct empty */
  public TickSizeTableItem() {}

  /** constructor */
  public TickSizeTableItem(BigDecimal tickSize, int ruleType, int physicalTableId, int logicalTableId,
          BigDecimal threshold) {
    // Both decimals go through DecimalUtils.round, so items built from records and from direct
    // calls are rounded the same way.
    this.tickSize = DecimalUtils.round(tickSize);
    this.ruleType = ruleType;
    this.physicalTableId = physicalTableId;
    this.logicalTableId = logicalTableId;
    this.threshold = DecimalUtils.round(threshold);
  }

  /** constructor */
  public TickSizeTableItem(Record r) {
    // Tick size and threshold arrive as strings and are parsed. A non-numeric string makes the
    // BigDecimal constructor throw NumberFormatException, so no item is built.
    this(getBigDecimal(r, 937),
            r.getInt(3008),
            r.getInt(3011),
            r.getInt(3012),
            getBigDecimal(r, 3015));
  }

  /** get rule type */
  public int getRuleType() {
    return ruleType;
  }

  /** get tick size */
  public BigDecimal getTickSize() {
    return tickSize;
  }

  /** get logical table id */
  public int getLogicalTableId() {
    return logicalTableId;
  }

  /** get threshold */
  public BigDecimal getThreshold() {
    return threshold;
  }

  /** get big decimal */
  private static BigDecimal getBigDecimal(Record r, int fieldNum) {
    return new BigDecimal(r.getString(fieldNum));
  }

  /**
   * natural ordering - by logical table id, then threshold
   */
  @Override
  public int compareTo(TickSizeTableItem other) {
    // Only logical table id and threshold take part. Items that differ only in tick size, rule
    // type or physical table id compare as equal, and a sort keeps their input order.
    int cmp = 0;

    if ((cmp = AppUtils.compareInts(getLogicalTableId(), other.getLogicalTableId())) == 0) {
      cmp = AppUtils.compareNullable(getThreshold(), other.getThreshold());
    }

    return cmp;
  }

  @Override
  public String toString() {
    return "TickSizeTableItem [tickSize=" + tickSize + ", ruleType=" + ruleType + ", physicalTableId="
            + physicalTableId + ", logicalTableId=" + logicalTableId + ", threshold=" + threshold + "]";
  }
}
