/*
 * Static helpers attach focus and colour-validation listeners to text fields. Separately, each
 * instance holds its own string-keyed map of values.
 */
package app.ui;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

public class TextFieldHelper {

    public static void addFocusSelectAll(JTextField settingsTextField) { settingsTextField.addFocusListener(new SelectAllOnFocusListener(settingsTextField)); }

    /**
     * Without expected text, the field counts as valid whenever it is not blank.
     */
    public static void addColorValidation(JTextField textField, Color validColor, Color invalidColor) { addColorValidation(textField, validColor, invalidColor, null); }

    public static void addColorValidation(JTextField textField, Color validColor, Color invalidColor, String text) {
        // The colour is first set on the next document change, not when the listener is installed.
        textField.getDocument().addDocumentListener(new ColorValidationListener(text, textField, validColor, invalidColor));
    }

    private final Map<String, Object> values = new HashMap();

    public Object put(String s, Object o) {
        return values.put(s, o);
    }

    public Object get(String s) {
        return values.get(s);
    }

    public String getString(String s) {
        // The cast throws ClassCastException if the key holds a value of another type; getFile
        // behaves the same way.
        return (String) get(s);
    }

    public File getFile(String s) {
        return (File) get(s);
    }

    public void clear() { values.clear(); }
}
