/*
 * Resolves an allocation by key by delegating to the static data service's allocation detail
 * lookup, passing false and two nulls as the fixed remaining arguments.
 */
package app.ui;

import com.obvevex.ostp.clientserver.allocation.Allocation;

final class AllocationLookup implements AllocationResolver {
	
	private StaticDataService staticData;
	
	AllocationLookup(ContextHolder2 holder, StaticDataService staticData) {
		this.staticData = staticData;
	}

	@Override
	public final Allocation findAllocation(String key) {
		return staticData.getAllocationDetail(key, false, null, null);
	}

}
