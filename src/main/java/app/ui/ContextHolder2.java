/*
 * Builds and holds the shared order service bundle; getContext returns null until activate has
 * run, and each activate call builds and stores a new bundle.
 */
package app.ui;

public class ContextHolder2 extends AbstractNamedItem implements ContextProvider {
	
	private OrderServiceBundle service;

	@Override
	public final OrderServiceBundle getContext() {
		return service;
	}

	@Override
	public final void activate() {
		
		StaticDataService staticData = StaticDataProviderHolder.getInstance();
		CurrencyConverter converter = new CurrencyConverter(FieldRegistry.getInstance());
		OrderCache2 orderCache = new OrderCache2(staticData, converter);
		
		// One OrderCache2 instance fills both of the bundle's first two slots.
		service = new OrderServiceBundle(orderCache, orderCache, new AllocationLookup(this, staticData));
	}

}
