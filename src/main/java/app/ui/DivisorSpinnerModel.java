/*
 * Spinner model that steps only through the proper divisors of a limit, from 1 up to but not
 * including the limit itself.
 */
package app.ui;

import javax.swing.AbstractSpinnerModel;

public class DivisorSpinnerModel extends AbstractSpinnerModel
{

	/**
	 * The current divisor. It is 0 until the first step or a valid setValue.
	 */
	protected int value = 0;
	protected int limit = 0;

	/**
	 * Only stores the limit. The current value is neither checked against it nor announced to
	 * listeners.
	 */
	public final void setLimit(int limit)
	{
		this.limit = limit;
	}

	// Moves to the next larger (dir > 0) or smaller divisor of the limit.
	protected Integer advance(int dir)
	{
		// With limit 12 and value 2, stepping up gives 3, then 4, then 6. After 6 no divisor below
		// 12 is left, so the value stays 6.
		if (dir > 0)
		{
			for (int i = value + 1; i < limit; i++)
				if (limit % i == 0)
				{
					value = i;
					break;
				}
		}
		else
			for (int i = value - 1; i > 0; i--)
				if (limit % i == 0)
				{
					value = i;
					break;
				}
		// Both directions change value directly and fire no change event.
		return new Integer(value);
	}

	public Object getNextValue()
	{
		return advance(1);
	}

	public Object getPreviousValue()
	{
		return advance(-1);
	}

	public Object getValue()
	{
		return new Integer(value);
	}

	public void setValue(Object o)
	{
		// Only Integer or Long is accepted; a Long is truncated by intValue.
		if (o == null || !(o instanceof Integer || o instanceof Long))
			throw new IllegalArgumentException("illegal value");
		int val = ((Number) o).intValue();
		// Values that are zero or less, not below the limit, or not divisors are ignored, but
		// listeners are still notified. With limit 12, setValue(5) keeps the old value.
		if (val > 0 && val < limit && (limit % val == 0))
			this.value = val;
		fireStateChanged();
	}
}
