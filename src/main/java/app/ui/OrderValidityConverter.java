/*
 * Converts OrderValidity enum values to and from their constant names for JavaFX controls. Null
 * passes through both ways, and an unknown name makes valueOf throw IllegalArgumentException.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;

import javafx.util.StringConverter;

final class OrderValidityConverter extends StringConverter {
    public final String toString(Object obj) {
        if (obj == null) {
            return null;
        }
        return ((OrderValidity) obj).name();
    }

    public final Object fromString(String string) {
        if (string == null) {
            return null;
        }
        return OrderValidity.valueOf(string);
    }
}
