/*
 * Fills a single-leg order as a day limit order on the window's chosen side, and gives the first
 * leg the order's side.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.LegInfo;

public final class SingleOrderStrategy extends OrderBuilder2 {

	public SingleOrderStrategy(FastOrderEntry panel) {
		super(panel);
	}

	@Override protected final void applyOrderFields(int volume) {
   	
    	// Only legInfo[0] is touched, so orderInfo must already hold at least one leg.
    	final LegInfo leg = orderInfo.legInfo[0];        		
		orderInfo.setOrderBuySell(input.buySell);
		leg.setLegBuySell(orderInfo.getOrderBuySell());
		orderInfo.setModality(Modality.LIMIT);
		orderInfo.setOrderValidity(OrderValidity.DAY);
    		
	}  
}
