package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

/**
 * Compute contract info on actions.
 */
public final class OrderContractBuilder extends SleOrderActionMessage {

	/*
	 * CONSTRUCTOR
	 */

	/**
	 * @param spec    - definition of the columns in the order
	 * @param context - order context for the exchange within the operation
	 */
	public OrderContractBuilder(final ColumnLayoutSpec spec, final OrderOperationContext context) {
		super(spec, context);
	}

	/*
	 * IMPL: ORDER ENCODING
	 */

	/**
	 * For further contract computation, rewrite the price.
	 */
	@Override
	protected final V5DecodedMessage buildMessage() {
		// build the message
		V5DecodedMessage message = super.buildMessage();

		// overwrite price using the contract info of the order
		GLContractInfo contractInfo = this.lookupContractInfo(order.glContract);
		// Field 0 holds the order itself; its price is re-encoded with the order's contract info
		// after the base message is built.
		encodePrice(contractInfo, message.getField(0));
		return message;
	}

}
