package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.GLContractDescriptor;

public interface SortKeyStrategy
{

    /**
     * Construct ordering key for given legId & strategyType of specified
     * instruction.
     *
     * @param instruction The instruction.
     * @param legId The leg to key.
     * @param strategyType The instruction's strategy type
     * @return A orderable long key
     */
    long sortKey(
    GLContractDescriptor instruction,
    int legId,
    TradeType strategyType);

}
