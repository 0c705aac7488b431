/*
 * Shows the clearing fields of one exchange as a two-column grid of labels and components, backed
 * by a ClearingFieldModel the panel creates for itself. loadFields resets and fills the model,
 * then rebuilds the panel from the model's components for that exchange and records it as the only
 * selected exchange. getFields later reads the model for whatever exchanges are selected, and
 * setSelectedExchanges can replace that list between a load and a read.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.FieldFormat;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public final class ClearingFieldsPanel extends JPanel {
  private static final long serialVersionUID = 6075286373635850911L;
  private final ClearingFieldModel fieldModel;
  /**
   * When false, each load makes text fields read-only and disables other components.
   */
  private final boolean editable;
  /**
   * When true, labels of mandatory-format fields get the accent colour; otherwise every label is
   * gray.
   */
  private final boolean showMandatory;
  private List selectedExchanges;
  private static final Color ACCENT_COLOR = Color.decode("0xFF7D23");
  
  public ClearingFieldsPanel(boolean editable, boolean showMandatory) { 
    this.editable = editable;
    this.showMandatory = showMandatory;
    this.fieldModel = new ClearingFieldModel();
    this.setLayout(new SpringLayout());
  }
  
  /**
   * Wraps each value in a ClearingExchangeField for the given exchange. A null values array is
   * passed on as null fields.
   */
  public final void loadFromValues(ObvevexExchange exchange, ClearingKeyValue[] values, String clientReference) { 
    ClearingExchangeField[] fields = null;
    if (values != null) {
      fields = new ClearingExchangeField[values.length];
      for (int i = 0; i < values.length; i++) {
        fields[i] = new ClearingExchangeField(exchange, values[i]);
      }
    }
    this.loadFields(exchange, fields, clientReference);
  }
  
  public final void loadFields(ObvevexExchange exchange, ClearingExchangeField[] fields, String clientReference) { 
    this.selectedExchanges = new ArrayList();
    this.selectedExchanges.add(exchange);
    // Drops the previous labels and components before the new set is added.
    this.removeAll();
    this.fieldModel.fillFields(fields, clientReference, exchange);
    // The components come straight from the model, so user edits in them are what getFields reads
    // back.
    Map components = this.fieldModel.getComponents(exchange);
    int rows = 0;
    for (Map.Entry entry : (Set<Map.Entry>) components.entrySet()) {
      ClearingField field = (ClearingField) entry.getKey();
      FieldFormat format = field.getType();
      if (this.showMandatory) {
        this.add(createFieldLabel(field,
            format.equals(FieldFormat.NUMERIC_MANDATORY) || format.equals(FieldFormat.ALPHANUMERIC_MANDATORY)));
      } else {
        this.add(createFieldLabel(field, false));
      }
      Component component = (Component) entry.getValue();
      if (!this.editable) {
        if (component instanceof JTextField) {
          ((JTextField) component).setEditable(false);
        } else {
          component.setEnabled(false);
        }
      }
      // Each component is named after its field's key.
      component.setName(field.getKey());
      // Keeps the maximum width but limits the maximum height to the preferred height, so the
      // component is never sized taller than it prefers.
      component.setMaximumSize(new Dimension(component.getMaximumSize().width, component.getPreferredSize().height));
      this.add(component);
      // rows counts label/component pairs, which matches the two columns passed to the grid call.
      rows++;
    }
    // lays the label/component pairs out as a two-column grid
    CompactGridUtils.makeCompactGrid(this, rows, 2, 2, 2, 2, 2);
    // Components were removed and added, possibly while the panel is showing, so layout and
    // painting are redone.
    this.revalidate();
    this.repaint();
  }
  
  /**
   * Reads values for the exchanges last set by loadFields or setSelectedExchanges.
   */
  public final ClearingExchangeField[] getFields() { 
    return this.fieldModel.collectFields(this.selectedExchanges);
  }
  
  /**
   * Accent background for mandatory fields, gray otherwise; the text format comes from
   * OkCancelDialog.createTitleLabel.
   */
  private static JLabel createFieldLabel(ClearingField field, boolean mandatory) { 
    return OkCancelDialog.createTitleLabel(field.getDescription(), mandatory ? ACCENT_COLOR : Color.GRAY);
  }

  public final void setSelectedExchanges(List selectedExchanges) { 
    this.selectedExchanges = selectedExchanges;
  }
}
