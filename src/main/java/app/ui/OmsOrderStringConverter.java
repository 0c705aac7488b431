/*
 * Converts between MissedLeg values and their text for a JavaFX StringConverter, using
 * MissedLeg.fromDescription one way and toString the other, and passing null through as null both
 * ways.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.MissedLeg;

import javafx.util.StringConverter;

final class OmsOrderStringConverter extends StringConverter {
    @Override
    public final Object fromString(final String description) {
        if (description == null) {
            return null;
        }
        return MissedLeg.fromDescription(description);
    }

    @Override
    public final String toString(final Object object) {
        final MissedLeg leg;
        if ((leg = (MissedLeg) object) == null) {
            return null;
        }
        return leg.toString();
    }
}
