/*
 * Extends the base order build for volatility strategies. After the superclass fills the message,
 * each leg of the requested contract gets extra numeric fields on its record. Other strategy types
 * get the superclass result unchanged.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.caldalix.sclib.codec.Record;

public final class VolatilityOrderBuilder extends OrderSendBuilder {
    public VolatilityOrderBuilder(ColumnLayoutSpec columnLayout, ExchangeContext exchangeContext) {
        super(columnLayout, exchangeContext);
    }

    @Override
    protected final V5DecodedMessage fillOrderMessage(ContractInfoView order, String buySymbol, String sellSymbol, String accountNumber, OrderLeg[] orderLegs, GLContractInfo glRequestedContractInfo, V5DecodedMessage orderMessage, int gridRow, boolean waveOrder) {
        V5DecodedMessage message = super.fillOrderMessage(order, buySymbol, sellSymbol, accountNumber, orderLegs, glRequestedContractInfo, orderMessage, gridRow, waveOrder);
        if (TradeType.isVolatility(glRequestedContractInfo.getGenericStrategyType())) {
            for(int leg = 0; leg < glRequestedContractInfo.getGlContractInfoLegs().length; ++leg) {
                GLContractInfoLeg glLeg = glRequestedContractInfo.getGlContractInfoLegs()[leg];
                // Leg records are numbered from 1, so contract leg 0 maps to record field 1.
                Record legMessage = message.getField(leg + 1);
                GLContractInfo legContractInfo = glLeg.getGlContractInfo();
                // A future leg gets the strike of its own contract info in field 257. Any other
                // leg gets its leg strike in field 243 and, in field 145, its integer ratio times
                // the requested contract's factor; for example, ratio 2 and factor 50 give 100.0.
                if (MarketLicsymUtils.isFuture(glLeg.getGlContract())) {
                    legMessage.setDouble(legContractInfo.getStrike(), 257);
                } else {
                    legMessage.setDouble(glLeg.getStrike(), 243);
                    legMessage.setDouble(glLeg.getRatioInt() * glRequestedContractInfo.getGarethFisherFactor(), 145);
                }
            }
        }

        return message;
    }
}
