/*
 * After the base RFQ build, writes negotiation codes: the first record from the RFQ contract
 * itself, and each leg record from the matching contract leg.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

public final class RfqLegsFixBuilder extends RfqMessageBuilder {
	public RfqLegsFixBuilder(ColumnLayoutSpec columnLayoutSpec, RfqWrapper webRequest) {
		super(columnLayoutSpec, webRequest);
	}

	@Override
	protected final V5DecodedMessage buildMessage() {
		V5DecodedMessage message = super.buildMessage();
		GLContractInfo contractInfo = this.lookupContractInfo(this.rfq.getGLContract());
		this.encodeNegotiationCode(message.getFirstField(), contractInfo);

		// Record i uses contract leg i-1, so the contract must define at least fieldCount-1 legs.
		for(int index = 1; index < message.fieldCount(); ++index) {
			GLContractInfoLeg infoLeg = contractInfo.getGlContractInfoLegs()[index - 1];
			GLContractInfo legContractInfo = infoLeg.getGlContractInfo();
			this.encodeNegotiationCode(message.getField(index), legContractInfo);
		}

		return message;
	}
}
