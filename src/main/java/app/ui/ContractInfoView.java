/*
 * Read-only view of the contract, exchange, routing and order fields that an order is built from.
 * Every implementation must supply the abstract getters. The default getters return null, so an
 * implementation overrides only the optional fields it has, such as combo legs and combo strategy
 * settings.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;

public interface ContractInfoView{
    GLContract getContract();
    String getExchangeSymbol();
    String getExchangeName();
    Integer getExchangeCode();
    default String getRoutingUser() { return null; }
    default String getRoutingGroup() { return null; }
    default String getAdditionalText() { return null; }
    default Integer getAdditionalCode() { return null; }
    Integer getRoutingCode();
    default Integer getOracleExchangeId() { return null; }
    Integer getDestinationId();
    String getSortKey();
    Integer getPartyId();

    /**
     * A null default means the contract has no combo legs, which is distinct from an empty array.
     */
    default OrderLeg[] getComboLegs() { return null; }

    default Integer getComboStrategyType() { return null; }

    default Double getWorsePriceQuantity() { return null; }
    default Double getBestPrice() { return null; }
    default Integer getMaxUnbalancedPct() { return null; }
    default Integer getMinQuantity() { return null; }
    default Integer getBlFillFlag() { return null; }

    Integer getOrderQuantity();

    String getAccount();

    Modality getModality();

    Double getLimitPrice();

    default Double getStopPrice() { return null; }

    /**
     * The order's trigger list (field 309), e.g. a stop or iceberg trigger.
     */
    default String getRoutingTarget() { return null; }

    /**
     * The visible quantity of an iceberg order (field 311).
     */
    default Integer getDisplayQuantity() { return null; }

    BuySell getSide();

    OrderValidity getValidity();

    /**
     * Null means no clearing keys are supplied.
     */
    default ClearingKeyValue[] getClearingKeys(){return null;}

}
