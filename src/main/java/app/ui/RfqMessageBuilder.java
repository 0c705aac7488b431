/*
 * Turns a CreateRFQ into a V5DecodedMessage with a header record and, for a contract with strategy
 * legs, further records for the legs. The header carries the request-wide values: account,
 * quantity, price, clearing values, side, identifiers, currency and contract mapping. Each leg
 * record repeats most of these, but takes its side and ratio from the contract for that leg index.
 * All values are written to Record fields addressed by numeric id.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.caldalix.sclib.codec.Record;

import java.util.Date;

public class RfqMessageBuilder extends AbstractSleMapper {
	protected final CreateRFQ rfq;
	
	public RfqMessageBuilder(ColumnLayoutSpec theLayout, final RfqWrapper theWrapper) {
		super(theLayout, theWrapper);
		rfq = theWrapper.getRfq();
	}
	
	@Override
	protected V5DecodedMessage buildMessage()
	{
		GLContractInfo contract = lookupContractInfo(rfq.getGLContract());
		boolean isSpread = Values.isNotEmpty(contract.getGlContractInfoLegs());
		// The contract counts as a spread when it has legs, and the leg count then sizes the
		// message; otherwise newMessage(1) is used.
		final V5DecodedMessage outgoing = (isSpread) ? newMessage(contract.getGlContractInfoLegs().length): newMessage(1);
		encodeExchange(outgoing,contract);

		// The loop below fills records 1 to fieldCount()-1 from legs[i-1]; when fieldCount() is 1,
		// the loop body never runs.
		final int noLegs = outgoing.fieldCount();
		final Record header = outgoing.getFirstField();

		// Both identifiers are computed once, so the header and every leg carry identical values.
		final String legId = cache.formatNow(cache.dateTimeFormat);
		final String senderLegId = DateParser.formatWith(new Date(), cache.isoMillisFormat, DateFormats2.utcZone);
		final String acctCode = sessionInfo.getAccountCode();

		//override order action type for all RFQ
		header.setInt(OrderActionType.CREATE_0_48.getNumericValue(), 1);
		header.setString(acctCode, 5);
		header.setInt(rfq.getQuantity(), 21);
		// A missing price is written as integer 0 rather than left unset.
		if (rfq.getPrice() == null) {
			header.setInt(0, 22);
		} else {
			header.setDouble(rfq.getPrice().doubleValue(), 22);
		}
		// Clearing values go into the same first record as the header, each keyed by its type's
		// field id; a null array writes nothing.
		final ClearingKeyValue[] clearingValues = rfq.getClearingKeyValue();
		if (clearingValues != null) {
			final Record clearingHeader = outgoing.getFirstField();
			if (clearingValues != null) {
				for (final ClearingKeyValue keyValue : clearingValues) {
					clearingHeader.setString(keyValue.getValue(), keyValue.getType().getFieldId());
				}
			}
		}

		header.setInt(OrderValidity.DAY.getValue(), 23);
		header.setInt(Modality.LIMIT.getValue(), 24);
		header.setInt(rfq.getTypeValeur(), 33);
		header.setInt(79, 34);
		// BS_NONE is handled like an absent side: no side is encoded on the header, and the legs
		// derive their sides from BS_BUY.
		final BuySell side = (rfq.getSide() == BuySell.BS_NONE) ? null : rfq.getSide();
		if(side != null)
			encodeSide(side, header);
		// The header gets the strategy type only for a spread with a non-blank value; legs write
		// it whenever it is non-null.
		if (isSpread && Values.isNotBlank(contract.getGLStrategyType())) {
			header.setString(contract.getGLStrategyType(), 37);
		}
		header.setString(legId, 54);
		header.setString(senderLegId, 1188);
		header.setString(contract.getTradeCurrency(), 106);
		header.setInt(2, 174);

		header.setInt(0, 2704);
		header.setInt(0, 2722);
		header.setInt(0, 20013);

		ContractRegistry.mapContract(header, contract);
		// The order kind is STRATEGY_L_76 for spreads and SINGLE_ORDER_O_79 for single contracts.
		header.setInt((isSpread) ? OrderKind.STRATEGY_L_76.getNumericValue() : OrderKind.SINGLE_ORDER_O_79.getNumericValue(), 20023);
		header.setInt(90, 20024);
		header.setString(rfq.getRoutingDestination(), 1026);
		SleMessageUtils.setSecondaryRef(outgoing, rfq.getTrader());
		encodeTextFields(rfq.getOriginatorCountry(), rfq.getOriginatorState(), contract.getOracleExchange(), header);

		for (int i = 1; i < noLegs; i++) {
			final GLContractInfoLeg leg = contract.getGlContractInfoLegs()[i-1];
			final Record outLeg = outgoing.getField(i);
			outLeg.setInt(OrderActionType.CREATE_0_48.getNumericValue(), 1);
			BuySell envSide = BuySell.BS_BUY;

			if(side != null)
				envSide = side;
			// The contract resolves each leg's side from the envelope side and the zero-based leg
			// index.
			final BuySell orderEntryStratLegBuySell = contract.getOrderEntryStratLegBuySell(envSide, i-1);
			encodeSide(orderEntryStratLegBuySell, outLeg);
			outLeg.setString(acctCode, 5);
			// The quantity field of a leg holds the contract's ratio for that leg, not the RFQ
			// quantity.
			outLeg.setInt(contract.getOrderEntryLegRatio(i-1), 21);
			outLeg.setInt(OrderValidity.DAY.getValue(), 23);
			outLeg.setInt(Modality.LIMIT.getValue(), 24);
			outLeg.setInt(rfq.getTypeValeur(), 33);
			outLeg.setInt(79, 34);
			if (contract.getGLStrategyType() != null) {
				outLeg.setString(contract.getGLStrategyType(), 37);
			}
			outLeg.setString(legId, 54);
			outLeg.setString(senderLegId, 1188);
			outLeg.setString(contract.getTradeCurrency(), 106);
			outLeg.setInt(2, 174);
			// Each leg is mapped from its own contract info rather than the strategy contract.
			ContractRegistry.mapContract(outLeg, leg.getGlContractInfo());
			outLeg.setInt(90, 20024);
		}
		return outgoing;
	}
}
