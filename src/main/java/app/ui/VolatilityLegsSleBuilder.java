/*
 * Extends the base order-message fill for multi-leg orders. After OrderSendBuilder fills the
 * message, it sets one integer field on each of the first totalOrders records and encodes prices
 * on record 0. For volatility strategies, it then writes the underlying price and the leg ratio
 * into the record of each non-underlying leg.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.caldalix.sclib.codec.Record;

public final class VolatilityLegsSleBuilder extends OrderSendBuilder {
    public VolatilityLegsSleBuilder(ColumnLayoutSpec spec, ExchangeContext context) {
        super(spec, context);
    }

    @Override
    protected final V5DecodedMessage fillOrderMessage(ContractInfoView order, String transactionTime, String channelId, String senderSubId, OrderLeg[] orderLegs,
                                                      GLContractInfo glContractInfo, V5DecodedMessage originalMessage, int totalOrders, boolean roundingReplace) {
        V5DecodedMessage orderMessage = super.fillOrderMessage(order, transactionTime, channelId, senderSubId, orderLegs, glContractInfo, originalMessage, totalOrders,
                roundingReplace);
        for (int i = 0; i < totalOrders; ++i) {
            final Record orderKey = orderMessage.getField(i);
            orderKey.setInt(2, 174);
        }
        // Leg records are offset by one from record 0, so leg n is written to record n+1.
        encodePrices(glContractInfo, orderMessage.getField(0));
        if (TradeType.isVolatility(glContractInfo.getGenericStrategyType())) {
            // Example: with legs [option, underlying, option], records 1 and 3 get the underlying
            // price and their ratios, and record 2 keeps what the base fill wrote. The message
            // needs at least one more record than there are legs.
            for (int legIndex = 0; legIndex < glContractInfo.getGlContractInfoLegs().length; ++legIndex) {
                GLContractInfoLeg legInfo = glContractInfo.getGlContractInfoLegs()[legIndex];
                if (!MarketLicsymUtils.isUnderlying(legInfo.getGlContract())) {
                    double price = glContractInfo.getUnderlyingPrice();
                    int ratio = legInfo.getRatioInt();
                    Record orderKey = orderMessage.getField(legIndex + 1);
                    orderKey.setDouble(price, 22);
                    orderKey.setDouble(price, 243);
                    orderKey.setInt(ratio, 145);
                }
            }
        }
        return orderMessage;
    }
}
