/*
 * Fills in an order's clearing keys from the shared clearing key table when the order has none
 * yet.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import org.slf4j.LoggerFactory;

public final class ClearingKeysUpdater {
    static {
        LoggerFactory.getLogger(ClearingKeysUpdater.class);
    }

    private ClearingKeysUpdater() {
    }

    public static void applyClearingKeys(OrderInfo orderInfo, ClearingExchange clearingExchange) {
        // Orders that already carry clearing keys are left unchanged.
        if (!Values.isNotEmpty(orderInfo.getClearingKeys())) {
            ClearingExchangeField fields[] = null;
            // A null clearingExchange leaves fields null, and that null is passed to
            // getClearingKeyValues.
            if (clearingExchange != null)
                fields = clearingExchange.getFields();
            Contract contract = ContractUtil.unitForOrder(orderInfo);
            // The lookup is keyed by the exchange name of the order's unit contract.
            final String gOracleCode = contract.getContractInfo().getOracleExchangeName();
            orderInfo.setClearingKeys(ClearingKeys.getInstance()
                    .getClearingKeyValues(gOracleCode, fields));
        }
    }
}
