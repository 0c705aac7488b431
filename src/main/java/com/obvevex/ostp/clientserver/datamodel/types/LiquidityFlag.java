/*
 * Enumerates liquidity indicators of an execution, each with an integer code and a description
 * that toString returns. The code is exposed both as Integer through getIntValue and as Object
 * through getValue. Constants are declared in string order of their codes (1, 10, 11 … 19, 2, 20 …
 * 23, 3 … 9), so values() and ordinal follow that order and not the numeric one.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.requireVisibleText;

import app.ui.EnumValue;

/**
 * Represents the liquidity indicator of an execution
 */
public enum
LiquidityFlag
implements EnumValue
{
  DEFAULT(-1,"Default"),
  ORDER_ADDED_LIQUIDITY(1,"Order added liquidity"),
  /**
   * From here ordinal and code part ways: this constant has code 10 but ordinal 2, and
   * ORDER_REMOVED_LIQUIDITY below has code 2 but ordinal 12.
   */
  ADDED_LIQUIDITY_DARK(10,"Added Liquidity to the Dark Pool"),
  NORDIC_ADDED_LIQUIDITY(11,"Nordic Added Liquidity, Top-of-Book"),
  INTERNALIZED_CONTINUOUS_MARKET(12,"Internalized Continuous Market"),
  INTERNALIZED_DURING_ONE_AUCTION(13,"Internalized During One Auction"),
  NORDIC_MID(14,"Nordic Mid"),
  INTERNALISED_NORDIC_MID(15,"Internalised Nordic Mid"),
  EXECUTION_CANCEL(16,"Execution Cancel"),
  DARK_TRADE(17,"Dark trade"),
  DARK_UNCROSS(18,"Dark Uncross"),
  DARK_BLOCK_UNCROSS(19,"Dark Block Uncross"),
  ORDER_REMOVED_LIQUIDITY(2,"Order Removed Liquidity"),
  DARK_BLOCK_CONTINUOUS(20,"Dark Block Continuous"),
  PERIODIC_AUCTION(21,"Periodic Auction"),
  ADDED_LIQUIDITY_PEG(22,"Added Liquidity Peg"),
  REMOVED_LIQUIDITY_PEG(23,"Removed Liquidity Peg"),
  AUCTION(3,"Auction"),
  ONWARD_ROUTED_TRADE(4,"Onward Routed Trade"),
  REMOVED_LIQUIDITY_FROM_THE_DARK_POOL(5,"Removed Liquidity from the Dark Pool"),
  ADDED_LIQUIDITY_SELF_CROSS(6,"Added Liquidity Self cross"),
  REMOVED_LIQUIDITY_SELF_CROSS(7,"Removed Liquidity Self Cross"),
  ADD_HIDDEN_LIQUIDITY(8,"Add Hidden Liquidity"),
  ROUTED(9,"Routed");
	
  private final String description;
  private final Integer value;

  /**
   * These checks run during enum class initialization, so a null code or blank description fails
   * loading every constant.
   */
  LiquidityFlag( final Integer aValue, final String aDescription )
  {
    requireNonNull( aValue );
    requireVisibleText( aDescription );
    value = aValue;
    description = aDescription;
  }

  public
  Integer getIntValue() {
    return value;
  }

  @Override
  public
  Object getValue()
  {
    return value;
  }

  @Override
  public
  String toString() { return description; }

}
