/*
 * Supplies the decoded messages that describe a strategy's legs.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public interface LegSource {
    V5DecodedMessage[] getLegs();
}
