/*
 * Finishes an order from OrderBuilder2 as a day limit order. It sets the total lots and side, then
 * each leg's side, lots and ticks from the instrument.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.LegInfo;

public final class LimitOrderBuilder extends OrderBuilder2 {
	public LimitOrderBuilder(FastOrderEntry input) {
		super(input);
	}

	@Override
	protected final void applyOrderFields(int lots) {
		orderInfo.orderLots = lots;
		orderInfo.setOrderBuySell(input.buySell);
		// These values overwrite the ones the base builder set, including the single-leg lots and
		// ticks; orderLots likewise replaces the volume-field value with the lots argument.
		for ( int i = 0; i < orderInfo.legInfo.length; i++ ) {
			final LegInfo legInfo = orderInfo.legInfo[ i ];
			legInfo.setLegBuySell( input.instrument.getLegBuySell(orderInfo.getOrderBuySell(), i) );
			legInfo.legLots = input.instrument.getSideAt(lots, i);
			legInfo.ticks = input.instrument.getSide(i);
		}
		orderInfo.setModality(Modality.LIMIT);
		orderInfo.setOrderValidity(OrderValidity.DAY);
	}

}
