/*
 * Labeled panel wrapping a JComboBox whose model is built from the given array; each accessor
 * casts the wrapped component back to JComboBox and reads or sets its selected item.
 */
package app.ui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public final class ComboBoxField extends LabeledComponentPanel {
  private static final long serialVersionUID = -7374376027438384242L;

  /**
   * The array order becomes the drop-down order, and DefaultComboBoxModel preselects the first
   * element when the array is non-empty.
   */
  public ComboBoxField(final boolean layoutEnabled, final String labelDescription, final Object[] selectionList) {
    super(layoutEnabled, labelDescription, new JComboBox<>(new DefaultComboBoxModel<>(selectionList)));
  }

  public ComboBoxField(final boolean layoutEnabled, final String labelDescription, final Object[] selectionList, final String name) {
    this(true, labelDescription, selectionList);
    ((JComboBox) getWrappedComponent()).setName(name);
  }

  public final void setSelectedValue(final Object value) {
    ((JComboBox) getWrappedComponent()).setSelectedItem(value);
  }

  public final void resetSelection(final int index) {
    ((JComboBox) getWrappedComponent()).setSelectedIndex(0);
  }

  public final Object getSelectedValue() {
    return ((JComboBox) getWrappedComponent()).getSelectedItem();
  }

  public final void setChoice(final Object choice) {
    ((JComboBox) getWrappedComponent()).setSelectedItem(choice);
  }
}
