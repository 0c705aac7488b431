/*
 * Holds the symbol-to-VariationSign map that the enum's constructors fill as the constants are
 * created.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;

final class VariationSignRegistry {

    static final Map signsBySymbol = new HashMap();
}
