/*
 * Checks the text typed into a PriceSpinner2 field against the price syntax of the model's
 * contract and returns the text unchanged or null.
 */
package app.ui;

import javax.swing.JFormattedTextField;

final class PriceFormatter extends JFormattedTextField.AbstractFormatter {

  private static final long serialVersionUID = -97193478500873935L;

  private PriceSpinner2 spinner;

  PriceFormatter(PriceSpinner2 spinner) {
    this.spinner = spinner;
  }

  @Override
  public Object stringToValue(String text) {
    // The contract is read on every call, so the accepted syntax follows the model's current
    // contract.
    Contract contract = spinner.getPriceModel().getContract();
    // text that doesn't match the contract's price format yields null
    if (contract != null && contract.getRatioCount() > 1) {
      // With more than one ratio, "12-16" and "-12-16.5" pass and "12.5" gives null. Otherwise
      // "12.5" passes and "12-16" gives null.
      text = text.matches("[-]{0,1}\\d+(\\-\\d{2}(\\.\\d+){0,1}){0,1}") ?
          text : null;
    } else {
      text = text.matches("[-]{0,1}\\d+(\\.\\d+){0,1}") ? text : null;
    }
    return text;
  }

  @Override
  public String valueToString(Object val) {
    // A non-String value throws ClassCastException here; null is returned as null.
    return (String) val;
  }
}
