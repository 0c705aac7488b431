package app.ui;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public final class PriceSpinner2 extends JSpinner {

  private static final long serialVersionUID = -8743901333806280651L;

  public PriceSpinner2() {
    this(null, null);
  }

  /**
   * Both arguments may be null. A null contract makes the model step to "0" and clear its value on
   * set.
   */
  public PriceSpinner2(Double amount, Contract contract) {
    super(new PriceSpinnerModel(amount, contract));
    // The editor exists only after super(), so the formatter has to be installed here.
    JFormattedTextField.AbstractFormatter formatter = new PriceFormatter(this);
    JFormattedTextField.AbstractFormatterFactory formatterFactory =
        new PriceFormatterFactory(this, formatter);
    // The cast assumes the default editor that JSpinner creates for a custom model.
    DefaultEditor editor = (DefaultEditor) getEditor();
    JFormattedTextField textField = editor.getTextField();
    textField.setFormatterFactory(formatterFactory);
    textField.addMouseListener(new SpinnerMouseHandler(this, textField));
    RfqWrapper.selectAllOnFocus(textField);
    // DefaultEditor makes its text field read-only; this lets a price be typed.
    textField.setEditable(true);
  }

  public PriceSpinnerModel getPriceModel() {
    // Throws ClassCastException if setModel was given any model other than a PriceSpinnerModel.
    return (PriceSpinnerModel) super.getModel();
  }

  /**
   * Overridden only to check the model type by casting.
   */
  @Override
  public SpinnerModel getModel() {
    return (PriceSpinnerModel) super.getModel();
  }

}
