/*
 * Builds a set of Swing input components for each ObvevexExchange from the CLEARING zone of the
 * ClearingKeys configuration, then moves clearing values between those components and
 * ClearingExchangeField arrays. The constructor calls buildComponents for every exchange and keeps
 * the results in insertion-ordered maps, keyed first by exchange and then by ClearingField.
 * Because of this, getComponents and the fill and collect methods all work on the same component
 * objects. fillFields resets the components of every exchange and then writes the given values
 * into matching components. collectFields reads the components of the chosen exchanges back into
 * fields. Combo boxes are matched and read by the selected ClearingValue's number as text, while
 * text fields carry the raw value.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingValue;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.FieldFormat;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClearingFieldModel {
  private static final Logger log = LoggerFactory.getLogger(ClearingFieldModel.class);
  /**
   * Source of the per-exchange zone configuration, fetched once in the constructor.
   */
  private final ClearingKeys exchangeConfig;
  /**
   * Maps each ObvevexExchange to a LinkedHashMap from ClearingField to its JComboBox or
   * JTextField. The map keeps the order of ObvevexExchange.values() for exchanges and the zone's
   * getValuesByName iteration order for fields, which fixes the display order.
   */
  private final Map componentsByExchange;
  
  public ClearingFieldModel() { 
    this.exchangeConfig = ClearingKeys.getInstance();
    this.componentsByExchange = new LinkedHashMap();
    // An exchange without clearing configuration still gets an entry holding an empty map, so
    // getComponents finds a map for every exchange value.
    ObvevexExchange[] exchanges = ObvevexExchange.values();
    for (int i = 0; i < exchanges.length; i++) { 
      ObvevexExchange exchange = exchanges[i];
      this.componentsByExchange.put(exchange, this.buildComponents(exchange));
    }
  }
  
  /**
   * Resets, then fills. The first pass covers every exchange, not only the given one: combo boxes
   * go back to their first item, the client-reference text field gets clientReference, and other
   * text fields are emptied. The second pass copies each field's value into the matching component
   * under that field's own exchange. When Values.isNotEmpty(fields) is false, only the reset is
   * done.
   */
  public final void fillFields(ClearingExchangeField[] fields, String clientReference, ObvevexExchange exchange) { 
    for (Map.Entry exchangeEntry : (Set<Map.Entry>) this.componentsByExchange.entrySet()) {
      for (Map.Entry entry : (Set<Map.Entry>) ((Map) exchangeEntry.getValue()).entrySet()) {
        ClearingField field = (ClearingField) entry.getKey();
        // The field name is looked up as a ClearingFieldType so the client-reference field can be
        // picked out.
        ClearingFieldType type = ClearingFieldType.valueOf(field.getName());
        Component component = (Component) entry.getValue();
        if (component instanceof JComboBox) {
          ((JComboBox) component).setSelectedIndex(0);
        } else if (component instanceof JTextField) {
          JTextField textField = (JTextField) component;
          if (type == ClearingFieldType.CLEARING_CLIENT_REFERENCE) {
            textField.setText(clientReference);
            // The reference is written into the fields of every exchange, but a warning is logged
            // only for the exchange being loaded. It is logged only when the text read back fails
            // Values.isNotBlank.
            if (!Values.isNotBlank(textField.getText()) && Values.equalsNullSafe(exchange, exchangeEntry.getKey())) {
              log.warn(new StringBuilder("The Trading Account ").append(clientReference)
                  .append(" does not comply with the formatting rules, Type: ").append(field.getType())
                  .append(" and Length : ").append(field.getLength()).toString());
            }
          } else {
            textField.setText("");
          }
        }
      }
    }

    if (Values.isNotEmpty(fields)) {
      for (int i = 0; i < fields.length; i++) {
        ClearingExchangeField exchangeField = fields[i];
        // Components are looked up by the field's own exchange, so one call can load fields for
        // several exchanges; a field whose exchange has no components is skipped.
        Map components = (Map) this.componentsByExchange.get(exchangeField.getExchange());
        if (Values.isNotEmpty(components)) {
          for (Map.Entry entry : (Set<Map.Entry>) components.entrySet()) {
            ClearingField field = (ClearingField) entry.getKey();
            ClearingKeyValue keyValue = exchangeField.getKeyValue();
            // Matching is by name: the ClearingField name must equal the string form of the
            // value's type. Several values of the same type overwrite each other, so the last one
            // wins.
            if (field.getName().equals(keyValue.getType().toString())) {
              Component component = (Component) entry.getValue();
              if (component instanceof JComboBox) {
                selectMatchingItem(keyValue, (JComboBox) component);
              } else if (component instanceof JTextField) {
                JTextField textField = (JTextField) component;
                textField.setText(keyValue.getValue());
                // setText goes through the field's LimitedDocument. If the text read back differs
                // from the value, the value and type are sanitized and logged as a format
                // mismatch.
                if (!textField.getText().equals(keyValue.getValue())) {
                  log.warn(new StringBuilder("Incorrect value format : ")
                      .append(LogSanitizer.sanitizeString(keyValue.getValue())).append(" for field type : ")
                      .append(LogSanitizer.sanitizeObject(keyValue.getType())).toString());
                }
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Selects the first item that is a ClearingValue whose number, appended as text, equals the
   * value; for example, a value "3" selects the item whose getNumber gives 3. With no match, the
   * current selection stays.
   */
  private static void selectMatchingItem(ClearingKeyValue keyValue, JComboBox comboBox) { 
    for (int i = 0; i < comboBox.getItemCount(); i++) {
      Object item = comboBox.getItemAt(i);
      if (item instanceof ClearingValue) {
        ClearingValue clearingValue = (ClearingValue) item;
        if (new StringBuilder().append(clearingValue.getNumber()).toString().equals(keyValue.getValue())) {
          comboBox.setSelectedIndex(i);
          return;
        }
      }
    }
  }
  
  /**
   * Reads back the components of each exchange contained in exchanges, in the model's exchange and
   * field order. A combo box yields its selected item's number as text and a text field yields its
   * text. An entry is emitted only when Values.isNotBlank accepts that text, so emptied fields
   * produce nothing. An empty list yields an empty array.
   */
  public final ClearingExchangeField[] collectFields(List exchanges) { 
    List result = new ArrayList();
    for (Map.Entry exchangeEntry : (Set<Map.Entry>) this.componentsByExchange.entrySet()) {
      ObvevexExchange exchange = (ObvevexExchange) exchangeEntry.getKey();
      if (exchanges.contains(exchange)) {
        Map components = (Map) exchangeEntry.getValue();
        for (Map.Entry entry : (Set<Map.Entry>) components.entrySet()) {
          ClearingField field = (ClearingField) entry.getKey();
          Component component = (Component) entry.getValue();
          ClearingFieldType type = ClearingFieldType.valueOf(field.getName());
          String text = "";
          if (component instanceof JComboBox) {
            ClearingValue selected = (ClearingValue) ((JComboBox) component).getSelectedItem();
            text = new StringBuilder().append(selected.getNumber()).toString();
          } else if (component instanceof JTextField) {
            text = ((JTextField) component).getText();
          }

          if (Values.isNotBlank(text)) {
            ClearingKeyValue keyValue = new ClearingKeyValue(type, text);
            result.add(new ClearingExchangeField(exchange, keyValue));
          }
        }
      }
    }

    return (ClearingExchangeField[]) result.toArray(new ClearingExchangeField[0]);
  }
  
  /**
   * Returns an empty map when the exchange has no configuration or no CLEARING zone. Only fields
   * whose ClearingFieldType reports isMapped get a component.
   */
  private Map buildComponents(ObvevexExchange exchange) { 
    Map components = new LinkedHashMap();
    PlaceNegoZones zones;
    ZoneValues zoneValues;
    if ((zones = this.exchangeConfig.getPlaceNego(exchange)) != null && (zoneValues = zones.getZone(Zone.CLEARING)) != null) {
      for (Map.Entry entry : (Set<Map.Entry>) zoneValues.getValuesByName().entrySet()) {
        ClearingField field = (ClearingField) entry.getValue();
        ClearingFieldType type = ClearingFieldType.getClearingFieldType(field.getFieldId());
        // A field with domain values becomes a combo box listing those values in map order;
        // otherwise it becomes a text field.
        if (type.isMapped()) {
          Map values = field.getDomainValues();
          if (values != null) {
            JComboBox comboBox = new JComboBox();
            for (Map.Entry valueEntry : (Set<Map.Entry>) values.entrySet()) {
              comboBox.addItem(valueEntry.getValue());
            }
            components.put(field, comboBox);
            // continue skips the text-field branch, so a field with domain values never gets a
            // text field.
            continue;
          }
          FieldFormat format = field.getType();
          LimitedDocument document;
          // Both numeric formats, mandatory or not, share the digit-only document; every other
          // format gets the letter, digit and punctuation set. The field length is passed in
          // either case.
          if (format == FieldFormat.NUMERIC || format == FieldFormat.NUMERIC_MANDATORY) {
            document = new LimitedDocument("0123456789", field.getLength());
          } else {
            document = new LimitedDocument("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890123456789.0123456789.-, ",
                field.getLength());
          }
          // Passing the document to the constructor means the field uses it from the start.
          components.put(field, new JTextField(document, "", 0));
        }
      }
    }
    return components;
  }
  
  /**
   * Returns the live map, holding the same component instances that fillFields writes and
   * collectFields reads.
   */
  public final Map getComponents(ObvevexExchange exchange) { 
    return (Map) this.componentsByExchange.get(exchange);
  }
}
