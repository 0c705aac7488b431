/*
 * FontMetrics for a font that reports a leading and descent of 2 pixels at every size; all other
 * metrics come from the FontMetrics base class.
 */
package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;

// FontMetrics that forces leading and descent to 2
public final class FixedLeadingMetrics extends FontMetrics {
    public FixedLeadingMetrics(Font font) {
        super(font);
    }

    @Override
    public final int getLeading() {
        return 2;
    }

    @Override
    public final int getDescent() {
        return 2;
    }
}
