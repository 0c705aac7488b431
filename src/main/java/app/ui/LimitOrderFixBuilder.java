/*
 * After the base fill, sets the order type field 113 on the first record, based on the order's
 * modality and routing target.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.caldalix.sclib.codec.Record;

public final class LimitOrderFixBuilder extends OrderSendBuilder {
	public LimitOrderFixBuilder(ColumnLayoutSpec columnLayoutSpec, ExchangeContext exchangeContext) {
		super(columnLayoutSpec, exchangeContext);
	}

	@Override
	protected final V5DecodedMessage fillOrderMessage(ContractInfoView order, String firstText, String secondText, String thirdText,
			OrderLeg[] orderLegs, GLContractInfo contractInfo, V5DecodedMessage msg, int fieldCount, boolean flag) {
		msg = super.fillOrderMessage(order, firstText, secondText, thirdText, orderLegs, contractInfo, msg, fieldCount, flag);
		Record record = msg.getFirstField();
		if (order.getModality() == Modality.LIMIT) {
			record.setInt(OrderType.Limit.getCode().intValue(), 113);
		}

		// Runs after the limit check and overwrites it. A limit order whose routing target has the
		// STOP trigger flag ends as MarketLimit, a plain limit order stays Limit, and any other
		// modality keeps the base value.
		if (SecondModelTypeRegistry.getInstance().containsFlag(order.getRoutingTarget(), TriggerType.STOP) && order.getModality() == Modality.LIMIT) {
			record.setInt(OrderType.MarketLimit.getCode().intValue(), 113);
		}

		return msg;
	}
}
