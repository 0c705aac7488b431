/*
 * Converts MouseAction values to and from their constant names for JavaFX controls; null maps to
 * null both ways, and an unknown name makes valueOf throw IllegalArgumentException.
 */
package app.ui;

import javafx.util.StringConverter;

final class EnumStringConverter extends StringConverter
{
    @Override
    public final Object fromString(final String string) {
        return (string == null) ? null : MouseAction.valueOf(string);
    }
    
    @Override
    public final String toString(final Object object) {
        final MouseAction e;
        return ((e = (MouseAction)object) == null) ? null : e.name();
    }
}
