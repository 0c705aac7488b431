/*
 * Holds one side's fills in two views kept in step: a map from reference to fill for lookups, and
 * a list sorted by timestamp for in-order iteration. Running totals of quantity and cost change on
 * every add and remove, so the averages need no rescan. Duplicate references are rejected on add,
 * so callers that want to replace a fill must remove it first.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class FillBook2 implements Iterable
{
	/**
	 * Reference to Fill; must hold exactly the fills in fillsByTime.
	 */
	private final Map fillsById = new HashMap();
	/**
	 * Kept in ascending timestamp order by addFill; iterator() returns this list's iterator
	 * directly.
	 */
	private final List fillsByTime = new ArrayList();
	private static final FillTimeComparator TIME_ORDER = new FillTimeComparator();
	
	private int totalQuantity;
	private double totalCost;

	public final void addFill(Fill fill)
	{
		if(this.fillsById.containsKey(fill.getId())) 
		{
			throw new IllegalStateException("Fill already exists");
		}
		
		this.fillsById.put(fill.getId(), fill);

		int pos;
		
		// A negative result encodes the insertion point as -(point + 1), so -3 becomes index 2.
		if((pos = Collections.binarySearch(this.fillsByTime, fill, TIME_ORDER)) < 0)
		{
			pos =  -(pos + 1);
		}
		// Fills with equal timestamps go after the others, so they keep their arrival order.
		while(pos < this.fillsByTime.size() && TIME_ORDER.compare(this.fillsByTime.get(pos), fill) == 0)
		{
			pos++;
		}
		
		this.fillsByTime.add(pos, fill);
		
		this.totalQuantity += fill.getQuantity();
		// Cost is quantity times price, so 2 lots at 10 plus 3 lots at 20 gives cost 80.
		this.totalCost += fill.getQuantity() * fill.getPrice();
	}
	
	public final Fill findById(String id)
	{
		return (Fill) this.fillsById.get(id);
	}
	
	public final Iterator iterator()
	{
		return this.fillsByTime.iterator();
	}
	
	/**
	 * An unknown reference leaves the book and totals unchanged.
	 */
	public final void removeById(String id)
	{
		final Fill fill = (Fill) this.fillsById.remove(id);
		
		if(fill != null)
		{
			this.fillsByTime.remove(fill);
			this.totalQuantity -= fill.getQuantity();
			this.totalCost -= fill.getQuantity() * fill.getPrice();
		}
	}

	/**
	 * Fill does not override equals, so the list removal matches this exact instance; the map
	 * entry and totals change only if it was found.
	 */
	public final void removeFill(Fill fill)
	{
		if(this.fillsByTime.remove(fill))
		{
			this.fillsById.remove(fill.getId());
			this.totalQuantity -= fill.getQuantity();
			this.totalCost -= fill.getQuantity() * fill.getPrice();
		}
	}
	
	public final int getTotalQuantity()
	{
		return this.totalQuantity;
	}
	
	/**
	 * With the example totals, 80 / 5 gives 16; an empty book returns 0 and avoids dividing by
	 * zero.
	 */
	public final double getAveragePrice()
	{
		if(this.totalQuantity == 0) 
		{
			return 0;
		}
		return this.totalCost / this.totalQuantity;
	}

	public final double getTotalCost()
	{
		return this.totalCost;
	}
}
