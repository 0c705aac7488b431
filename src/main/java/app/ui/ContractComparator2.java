/*
 * Orders contracts by leg value and breaks ties by first leg alias using a null-tolerant
 * comparison; for example, two contracts both at 100.0 are ordered by their aliases.
 */
package app.ui;

import java.util.Comparator;

final class ContractComparator2
	implements Comparator
{
	ContractComparator2( ComboNode node )
	{
	}

	@Override
	public final int compare( Object a, Object b )
	{
		Contract left = (Contract) a;
		Contract right = (Contract) b;

		int diff = AppUtils.compareDoubles( left.getLegValue(),
									   right.getLegValue() );

		if( diff == 0 )
		{
			diff = AppUtils.compareNullable( (Comparable) left.getFirstLegAlias(),
										   (Comparable) right.getFirstLegAlias() );
		}

		return diff;
	}

}
