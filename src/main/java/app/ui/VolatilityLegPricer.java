/*
 * Builds outgoing order messages the same way as its superclass and then, for volatility
 * strategies, writes the underlying's price onto the record of each leg that is not cash or an
 * index. fillOrderMessage runs the superclass fill first, so these prices replace any values it
 * set under entries 22 and 243.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.caldalix.sclib.codec.Record;

public final class VolatilityLegPricer extends OrderSendBuilder {
    public VolatilityLegPricer(ColumnLayoutSpec columns, ExchangeContext ctx) {
        super(columns, ctx);
    }

    @Override
    protected final V5DecodedMessage fillOrderMessage(ContractInfoView spec, String requestId,
                                                      String side, String execMode, OrderLeg[] legs, GLContractInfo contractInfo,
                                                      V5DecodedMessage message, int quoteIndex, boolean ratio) {
        V5DecodedMessage msg = super.fillOrderMessage(spec, requestId, side, execMode, legs, contractInfo, message, quoteIndex, ratio);
        applyVolatilityLegPrices(contractInfo, msg);
        return msg;
    }

    /**
     * Leg array index ind maps to message field ind + 1. Example: with three legs where the second
     * is cash or an index, only records 1 and 3 are updated, and each gets the same underlying
     * price.
     */
    public static void applyVolatilityLegPrices(GLContractInfo contractInfo, V5DecodedMessage msg) {
        if (TradeType.isVolatility(contractInfo.getGenericStrategyType())) {
            for (int ind = 0; ind < contractInfo.getGlContractInfoLegs().length; ind++) {
                GLContractInfoLeg leg = contractInfo.getGlContractInfoLegs()[ind];
                if (!MarketLicsymUtils.isCashOrIndex(leg.getGlContract())) {
                    double underlyingPrice = contractInfo.getPriceOfUnderlying();
                    Record leg1 = msg.getField(ind + 1);
                    leg1.setDouble(underlyingPrice, 22);
                    leg1.setDouble(underlyingPrice, 243);
                }
            }
        }
    }
}
