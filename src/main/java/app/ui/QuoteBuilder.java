/*
 * Builds QuoteSets for a LegSlice in two stages. First a maturity series is built, where each
 * leg's maturity is searched from the previous leg's. Then, for strategies other than future
 * strategies, a strike series is built, seeded with a volatility figure from VolatilityCalc.
 * Maturities and any prices are zipped into LegQuote items for a BaseQuote placed at the slice's
 * offset in the full legs. quote starts the chain from a LegView leg, while defaultQuote starts
 * from the first maturity of leg 0.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;

import java.util.ArrayList;
import java.util.List;

public final class QuoteBuilder {
   	private final LegSlice legSlice;	
	/**
	 * The maturity series: one maturity list per leg, searched leg by leg.
	 */
	private final ValueSeries series;
	public QuoteBuilder(LegSlice legSlice) {
		this.legSlice=legSlice;
		series=new ValueSeries(new DelegatingLegContainer(legSlice,legSlice), new LegTypeValues(this,legSlice));
	}	
	private ValueSeries buildSeries(StrategyLegs legs,List selected) {			
		return new ValueSeries(new LegComparators(legs,legs), new LegStrikeValues(this,legs,selected));
	}	
	private boolean isNotFutureStrategy() {
		return !TradeType.isFutureStrategy(legSlice.tradeType());
 	}
	public final QuoteSet quote(LegView legView,int legNumber,boolean hasNeighbor) {
		String symbol;
		QuoteSet quote;
		if (hasNeighbor) {
			symbol=legView.getLegName(legNumber);			
			// The chain starts from the view's leg name, and the later legs are searched from it.
			List all=series.buildFrom(symbol);
			if (isNotFutureStrategy()) {				
				double vol=new VolatilityCalc(legSlice,all).volatility();
				quote= quoteAtVolatility(all, vol);
			}
			else {				
				// Future strategies get no prices, so every item has price 0 and a false
				// volatility flag.
				quote=new BaseQuote(legSlice.getFrom(),legSlice.getLegs(),toLegQuotes(all,null));
			}
		}
		else {
			// Without a neighbour the view already supplies the leg symbols and the volatility
			// value, so only the strike series runs.
			quote=quoteAtVolatility(legView.getLegs(legNumber, legView.getLegCount()), legView.getLegValue(legNumber));
		}
		AppUtils.requireTrue(quote instanceof BaseQuote);
		return new OverriddenQuote(this,(BaseQuote) quote,legView);
	}
	private QuoteSet quoteAtVolatility(List selected ,double vol) {
		ValueSeries prices=buildSeries(legSlice,selected);		
		List quotes=prices.buildFrom(vol);		
		return  new BaseQuote(legSlice.getFrom(),legSlice.getLegs(),toLegQuotes(selected,quotes));
	}	
	/**
	 * Items pair by position. When quotes is null each item gets price 0 and false; otherwise item
	 * i gets quotes[i] and true, so quotes must be at least as long as selected.
	 */
	private static List toLegQuotes(List selected ,List quotes) {
		List items=new ArrayList();
		for (int i=0;i<selected.size();i++)
			items.add(new LegQuote((String)selected.get(i), quotes==null ? 0:(Double)quotes.get(i), quotes!=null));
		return items;
	}	
	public final QuoteSet defaultQuote() {
		List selected=series.build();
		List quotes=null;
		if (isNotFutureStrategy()) {	
			double vol=new VolatilityCalc(legSlice,selected).volatility();
			ValueSeries prices = buildSeries(legSlice,selected);
			quotes = prices.buildFrom(vol);
		}
		return new BaseQuote(legSlice.getFrom(),legSlice.getLegs(),toLegQuotes(selected,quotes));	
	}
}
