package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

/**
 * Extends EcbotPositionView so that each filled order message also goes through encodePrice. It
 * fills the message with the parent's logic, then applies encodePrice to field 0 of the result
 * using the same contract info.
 */
public final class OrderAckHandler extends EcbotPositionView {

	public OrderAckHandler(ColumnLayoutSpec layout, ExchangeContext context) {
		super(layout, context);

	}

	@Override
	protected final V5DecodedMessage fillOrderMessage(ContractInfoView order, String symbol, String expire, String callPut,
			OrderLeg[] legs, GLContractInfo contractInfo, V5DecodedMessage message, int sequence, boolean isInSide) {
		V5DecodedMessage fields = super.fillOrderMessage(order, symbol, expire, callPut, legs, contractInfo, message,
				sequence, isInSide);
		encodePrice(contractInfo, fields.getField(0));
		return fields;
	}
}
