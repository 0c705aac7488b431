/*
 * Lookup and creation contract for order values, keyed either by one source key or by combinations
 * of route, local codes, side and price. It also covers strategy order creation, removal by source
 * key and contract price lookup. Extending EventSink means implementations also accept position
 * listeners.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.SecurityType;

public interface OrderFactoryService extends EventSink {

	OrderValues findOrder(String sourceKey);
	OrderValues findOrderInAccount(String routeBy, String localCode);
	OrderValues findOrderInAccountBySide(String routeBy, String localCode, String strategySide);
	OrderValues findOrderForSymbol(String routeBy, String localCode, String legSide, String localCode2);
	OrderValues findOrderAtPrice(String routeBy, String localCode, String legSide, String localCode2, double dbPrice);	
	OrderValues findLegOrderAtPrice(String routeBy, String localCode, String legSide, String localCode2, double dbPrice, SecurityType type);
	OrderView createStrategyOrder(String routeBy, String localCode, String side, String localCode2, double dbPrice, SecurityType type);

	void removeOrder(String sourceKey);

	ComboInstrument getContractPrices(final String localCode, GLContract c);

}
