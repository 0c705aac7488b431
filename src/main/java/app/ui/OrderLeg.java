/*
 * Combo order leg whose getters all default to null and whose checks default to false, so an
 * implementation overrides only what it carries. ComboLegComparator orders legs by getSortKey, and
 * a leg that leaves it null is placed by how AppUtils.compareNullable treats nulls.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.SendLegAsType;
import com.obvevex.ostp.frontend.OrderHolder;

import java.util.List;

public interface OrderLeg extends Lifecycle, MessageData {
    default String getTag() { return null; }
    default ClearingKeyValue[] getClearingKeys() { return null; }
    default Integer getLegQuantity() { return null; }
    default Integer getLegPrice() { return null; }
    default Integer getLegSide() { return null; }
    default Integer getLegValidity() { return null; }
    default Integer getLegExchangeCode() { return null; }
    default Integer getLegRatio() { return null; }
    default Integer getLegStatus() { return null; }
    default Integer getLegNumber() { return null; }
    default Integer getLegType() { return null; }
    default Integer getSortKey() { return null; }
    default SendLegAsType getLegOrder() { return null; }
    default Integer getLegPosition() { return null; }
    /**
     * With false as the default, a leg that does not override these never counts as eligible or as
     * matching.
     */
    default boolean isEligible(OrderHolder orderHolder) { return false; }
    default boolean matchesAll(List legs) { return false; }
    /**
     * Nothing to release unless an implementation holds something.
     */
    @Override
    default void stop() { }
    /**
     * By default there is no message.
     */
    @Override
    default String getMessage() { return null; }
    /**
     * Ignored unless an implementation carries a message.
     */
    @Override
    default void setMessage(String message) { }
}
