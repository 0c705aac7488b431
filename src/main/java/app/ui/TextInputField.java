/*
 * Labeled panel wrapping a left-aligned JTextField; each method casts the wrapped component back
 * to JTextField to read, set, clear or listen to its text.
 */
package app.ui;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public final class TextInputField extends LabeledComponentPanel {
  private static final long serialVersionUID = -4584003986966197870L;

  /**
   * column sets the field's preferred width in characters through setColumns.
   */
  public TextInputField(final boolean layoutEnabled, final String name, final int column) {
    super(layoutEnabled, name, new JTextField());
    final JTextField field = (JTextField) getWrappedComponent();
    field.setHorizontalAlignment(JTextField.LEFT);
    field.setColumns(column);
  }

  public TextInputField(final boolean layoutEnabled, final String name, final int column, final String componentName) {
    this(layoutEnabled, name, column);
    ((JTextField) getWrappedComponent()).setName(componentName);
  }

  public final String getWrappedText() {
    return ((JTextField) getWrappedComponent()).getText();
  }

  public final void setWrappedText(final String text) {
    ((JTextField) getWrappedComponent()).setText(text);
  }

  /**
   * Replaces the field's document, so listeners added earlier with addTextListener stay on the old
   * document; call this before addTextListener.
   */
  public final void setLimitedDocument(final String text) {
    final LimitedDocument limitedDocument = new LimitedDocument(text);
    ((JTextField) getWrappedComponent()).setDocument(limitedDocument);
  }

  public final void clearText() {
    ((JTextField) getWrappedComponent()).setText("");
  }

  public final void addTextListener(final DocumentListener l) {
    ((JTextField) getWrappedComponent()).getDocument().addDocumentListener(l);
  }
}
