package app.ui;

import javafx.scene.paint.Color;
import javafx.util.StringConverter;

/**
 * JavaFX converter between CSS colour strings and Color values.
 */
final class ColorConverter extends StringConverter {

    @Override
    public final Object fromString(final String value) {
        return FxUtils.parseColor(value);
    }

    @Override
    public final String toString(final Object value) {
        // Throws ClassCastException if given anything other than a Color. Hex, as fromString's
        // Color.web reads it back (it refuses rgb() with fractional channels).
        return FxUtils.toHexString((Color) value);
    }
}
