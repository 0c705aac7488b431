/*
 * JavaFX StringConverter between text and SendLegAsType values, passing null through as null both
 * ways.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.SendLegAsType;

import javafx.util.StringConverter;

final class TreeFilter extends StringConverter {

    @Override
    public final Object fromString(String s) {
        if (s == null) {
            return null;
        }
        return SendLegAsType.fromValue(s);
    }

    @Override
    public final String toString(Object object) {
        // Objects of any other type make this cast throw ClassCastException.
        SendLegAsType e = (SendLegAsType) object;
        if (e == null) {
            return null;
        }
        return e.toString();
    }

}
