/*
 * Builds one outgoing order-send message that holds one record per fill of the order window's
 * order, writing each fill as numbered fields. The constructor takes the order and the fill array
 * from the context. buildMessage then walks the fills in array order, so record i holds fill i. A
 * parent order writes the trade-creation action plus optional counterpart, decision-maker, waiver
 * and liquidity fields; any other order writes the manual-execution action and an optional
 * executing broker. Secondary and session references are set on the whole message once every
 * record is filled.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.caldalix.sclib.codec.Record;

/**
 * order window command for performing a fill
 * 
 *
 */

public class FillSleCommand extends AbstractSleFieldEncoder {

	/**
	 * Read once from the context at construction; its contract, parent flag, getNoUti value and
	 * destination feed every record.
	 */
	protected final OrderDescriptor order;
	/**
	 * Fixed at construction; its length sets the message's record count.
	 */
	private final FillInfo[] fills;
	
	
	public FillSleCommand(ColumnLayoutSpec columns, OrderWindowContext context) {
    	super(columns, context);
        order = context.getOrderWrapper();
        fills = context.getFills();
    }
	
	
	@Override
	protected V5DecodedMessage buildMessage() {
		String sessionRef; boolean isStrategy; GLContractInfo contractInfo;
		
		// The session description, strategy flag and contract info come from the order and are the
		// same for every record; only the per-fill GL contract is looked up inside the loop.
		sessionRef = sessionInfo.getDescription();
		isStrategy = MarketLicsymUtils.isStrategy(order.getContract());
		contractInfo = lookupContractInfo(order.getContract());
		V5DecodedMessage msg = new V5DecodedMessage(
				MessageType3.ORDER_SEND_COMMAND, 
				fills.length);
		
		int index = 0;
		for (FillInfo fill : fills) {
			Record fillRecord = msg.getField(index++);

		    // Uses the exchange of the order's contract, not the fill's, so every record carries
		    // the same value here.
		    encodeDbName(fillRecord, contractInfo.getOracleExchange());
		    
			GLContractInfo glContract = lookupContractInfo(fill.getGlContract());
		    // Both branches write the same core fields: order id at 0, action at 1, side, session
		    // at 5, lots at 21, price at 22, zeros at 2704, 2722 and 20013, contract mapping,
		    // strategy type and 20025. They differ in the action type, the value at 20024 (82
		    // here, 79 otherwise) and the optional extras.
		    if (order.isParent()) { 
				fillRecord.setString(fill.getGlobalSLEOrderId(), 0);
				fillRecord.setInt(OrderActionType.CREATE_TRADE_L_76.getNumericValue().intValue(), 1); /* action */
				encodeSide(fill.getBuySell(), fillRecord);
				fillRecord.setString(sessionRef, 5);
				fillRecord.setDouble(fill.getLots(), 21);  /* qty */
				fillRecord.setDouble(fill.getPrice(), 22);  /* price */
				fillRecord.setInt(0, 2704);
				fillRecord.setInt(0, 2722);
				fillRecord.setInt(0, 20013);
				ContractRegistry.mapContract(fillRecord, glContract);
				encodeStrategyType(fillRecord, isStrategy);									
				fillRecord.setInt(82, 20024);
		    	fillRecord.setInt(order.getNoUti(), 20025);
				// The optional fields below go through the conditional put helpers, so a record
				// carries them only when the helper accepts the fill's value.
				putStringIfValid(fillRecord, fill.getCounterpartMember(), 193);
				putStringIfValid(fillRecord, fill.getOtcAgreementDateTime(), 197);
				putStringIfValid(fillRecord, fill.getCommandNote(), 382);

				putIntIfNonZero(fillRecord, fill.getExecDecisionMakerType(), 1250);
				putStringIfValid(fillRecord, fill.getExecDecisionMakerId(), 1251);
				putIntIfNonZero(fillRecord, fill.getWaiverIndicator(), 1236);
				putIntIfNonZero(fillRecord, fill.getTradeLiquidityIndicator(), 587);
				putStringIfValid(fillRecord, fill.getExecFirm(), 1289);
				putIntIfNonZero(fillRecord, fill.getOTCPostTradeIndicator(), 1239);
				
			} else {
				
				// Tag 124 is written only for a non-blank broker, and before the core fields.
				if (Values.isNotBlank(fill.getExecutingBroker())) {
					fillRecord.setString(fill.getExecutingBroker(), 124);
				}
				
				fillRecord.setString(fill.getGlobalSLEOrderId(), 0);
				fillRecord.setInt(
						OrderActionType.MANUAL_EXECUTION_n_110.getNumericValue().intValue(), 1); /* action */
				encodeSide(fill.getBuySell(), fillRecord);
				fillRecord.setString(sessionRef, 5);
				fillRecord.setDouble(fill.getLots(), 21);  /* qty */
				fillRecord.setDouble(fill.getPrice(), 22);  /* price */
				fillRecord.setInt(0, 2704);
				fillRecord.setInt(0, 2722);
				fillRecord.setInt(0, 20013);
				ContractRegistry.mapContract(fillRecord, glContract);
				encodeStrategyType(fillRecord, isStrategy);									
				fillRecord.setInt(79, 20024);
		    	fillRecord.setInt(order.getNoUti(), 20025);
			}
		}	
		// Set after the loop because these apply to the message as a whole rather than to any one
		// record.
		SleMessageUtils.setSecondaryRef(msg, getMapperName());
		SleMessageUtils.setSessionRef(order.getDestination(), msg);
		return msg;
	}
}
