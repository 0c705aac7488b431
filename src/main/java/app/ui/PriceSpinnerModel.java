/*
 * A spinner model that stores a price as a Double together with its contract, and shows it as a
 * string. Step values are rounded by the PriceRounder from Config and then formatted by the
 * PriceConverter. setValue parses them back into the stored value. Computing a step does not
 * change the value; only setAmount and setValue change it and notify listeners.
 */
package app.ui;

import javax.swing.AbstractSpinnerModel;

public final class PriceSpinnerModel extends AbstractSpinnerModel {

  private Double value = null;
  private Contract contract;

  public PriceSpinnerModel() {
  }

  public PriceSpinnerModel(Double amount, Contract contract) {
    value = amount;
    this.contract = contract;
  }

  /**
   * set the amount and notify listeners.
   */
  public final void setAmount(Double amount) {
    value = amount;
    fireStateChanged();
  }

  public final double getAmount() {
    // A null price reads as 0.
    return value == null ? 0 : value;
  }

  public final Contract getContract() {
    return contract;
  }

  private String stepValue(int direction) {
    // The spinner arrows always step by tick size; SpinnerMouseHandler calls formatStep with other
    // modes.
    return formatStep(PriceMode.TICK_SIZE, direction);
  }

  public final String formatStep(PriceMode priceMode, int direction) {
    String formattedPrice;
    if (contract == null) {
      // Without a contract there is no rounding rule, so every step shows "0".
      formattedPrice = "0";
    } else {
      // value may still be null here and is passed on to the rounder as it is.
      Double adjustedPrice = Config.getMarketDataCache().roundToIncrement(
          value, direction, priceMode, contract);
      formattedPrice = Config.getPriceConverter().formatDouble(contract, adjustedPrice);
    }
    return formattedPrice;
  }

  @Override
  public Object getNextValue() {
    return stepValue(1);
  }

  @Override
  public Object getPreviousValue() {
    return stepValue(-1);
  }

  @Override
  public Object getValue() {
    return Config.getPriceConverter().formatDouble(contract, value);
  }

  @Override
  public void setValue(Object val) {
    // The instanceof test already rejects null, so null and any non-String throw
    // IllegalArgumentException.
    if (!(val instanceof String) || val == null) {
      throw new IllegalArgumentException("illegal value");
    }
    if (contract == null) {
      // Without a contract the text cannot be parsed, so the price is cleared, but listeners are
      // still notified.
      this.value = null;
    } else {
      this.value = Config.getPriceConverter().parseDouble(contract, (String) val);
    }
    fireStateChanged();
  }
}
