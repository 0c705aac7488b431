/*
 * Wraps a market creation request so it can act as an exchange resolver: the exchange comes from
 * the request, and resolve hands the wrapper to a visitor. The static create always returns a
 * StrategyOrderBuilder for the given quantity source.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;

public class MarketRequestWrapper implements ExchangeResolver {
    public static OrderBuilder create(OrderNode source, OrderQuantitySource quantity) {
        switch (source.getTradeType()) {
        }
        return new StrategyOrderBuilder(quantity);
    }

    private final CreateMarketRequest request;

    public MarketRequestWrapper( CreateMarketRequest request ) {
        // A null request is rejected here, so getExchangeLicsym can dereference the request.
        AppUtils.requireNonNull( request );
        this.request = request;
    }

    @Override
    public ExchangeLicsym getExchangeLicsym() {
        return getRequest().getExchange().getExchangeLicsym();
    }

    public CreateMarketRequest getRequest() {
        return request;
    }

    @Override
    public Object resolve( ValueVisitor visitor ) {
        return visitor.visit( this );
    }
}
