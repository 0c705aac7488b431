/*
 * Converts GLContract values to and from their database string form for JavaFX, passing null
 * through unchanged in both directions.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;

import javafx.util.StringConverter;

final class GLContractStringConverter extends StringConverter
{
    @Override
    public final Object fromString(final String s)
    {
        return (s == null) ? null : GLContract.fromDatabase(s);
    }

    @Override
    public final String toString(final Object o)
    {
        // Any non-null value other than a GLContract throws ClassCastException.
        final GLContract c = (GLContract) o;
        return (c == null) ? null : c.toDatabase();
    }
}
