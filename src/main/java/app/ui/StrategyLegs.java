/*
 * Describes a strategy leg by leg: type char, strike, side, ratio, and the comparators used when
 * searching that leg's values. The instrument and trade type are shared by all legs.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

public interface StrategyLegs {
	char legType(int index);
	BoundedComparator strikeComparator(int index);
	BoundedComparator maturityComparator(int index);
	SLCInstrumentInfo instrument();	
	TradeType tradeType();
	int legCount();
	int strike(int index);
	BuySell side(int index);
	double ratio(int index);
}
