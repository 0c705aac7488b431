/*
 * Matches contract nodes whose ContractSpec database name equals the filter value, ignoring case.
 * Node-level acceptance is delegated to the node's parent ContractTreeNode.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import app.ui.ContractSpec;
import app.ui.ContractTreeNode;
import app.ui.ExchangeNode;
import app.ui.ExchangeNode2;
import app.ui.Values;

public final class NameFilter extends Filter
{
	public NameFilter() {
		super();
	}
	
	public NameFilter(String value)
	{
		super(value);
	}

	@Override
	public final boolean acceptItem(ExchangeNode node)
    {
		// The node's user object must be a ContractSpec; anything else throws ClassCastException.
		ContractSpec cs = (ContractSpec) node.getUserObject();
    	
		// With a null value, equalsIgnoreCase returns false, so nothing matches.
		return cs.getDbName().equalsIgnoreCase(value);
    }
	
	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// super.hashCode is already value.hashCode(), so for a hash h the result is 31*h + h =
		// 32*h (0 for null). Equal values still give equal hashes, consistent with equals.
		result = prime * result + (value == null ? 0 : value.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if ( !(obj instanceof NameFilter) )
			return false;
		
		NameFilter tmp = (NameFilter) obj;

		// Equality compares only the value; the parent filter is ignored.
		return Values.equalsNullSafe(this.value, tmp.value);
	}

	@Override
	public final boolean acceptNode(ExchangeNode2 parentNode)
	{
		// The given node's parent must be a ContractTreeNode, which decides acceptance for this
		// filter.
		ContractTreeNode ctNode = (ContractTreeNode) parentNode.getParent();
		return ctNode.accepts(this);
	}
}
