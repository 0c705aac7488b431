/*
 * Orders fills by ascending timestamp, returning 0 for equal times; it compares rather than
 * subtracts, so large long differences cannot overflow an int.
 */
package app.ui;

import java.util.Comparator;

final class FillTimeComparator implements Comparator
{
	public final int compare(Object obj1, Object obj2)
	{
		Fill fill1 = (Fill) obj1;
		Fill fill2 = (Fill) obj2;

		if(fill1.getTimestamp() == fill2.getTimestamp())
		{
			return 0;
		}
		else if(fill1.getTimestamp() < fill2.getTimestamp())
		{
			return -1;
		}
		return 1;
	}
}
