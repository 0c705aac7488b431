/*
 * Converts OrderType constants to and from their names; null maps to null both ways, and an
 * unknown name makes valueOf throw IllegalArgumentException.
 */
package app.ui;

import javafx.util.StringConverter;

final class EnumStringConverter2 extends StringConverter {

    @Override
    public final Object fromString(String text) {
        if (text == null)
            return null;

        return OrderType.valueOf(text);
    }

    @Override
    public final String toString(Object item) {
        OrderType otd = (OrderType) item;
        if (otd == null)
            return null;
        return otd.name();
    }
}
