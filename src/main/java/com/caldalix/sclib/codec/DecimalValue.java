/*
 * Holds a double as a BigDecimal so record fields print in plain decimal notation.
 */
package com.caldalix.sclib.codec;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * a decimal holder
 *
 */
public class DecimalValue implements Serializable{

	private static final long serialVersionUID = 4358677555475134964L;
BigDecimal value = null;

  protected DecimalValue(Record record,Double value) {
    // Parsing the Double's string keeps its short decimal form, so 0.1 stays 0.1.
    this.value  = new BigDecimal(value.toString());
  }

  @Override
  public String toString()
  {
    return this.value.toPlainString();
  }

}
