/*
 * Orders exchange nodes by their specs' instrument descriptions, ignoring case, and falls back to
 * AppUtils.compareObjects when either spec is null. FavouritesNode uses it in a TreeSet, where a
 * result of zero makes two nodes count as one.
 */
package app.ui;

import java.util.Comparator;

final class ExchangeComparator
	implements Comparator
{

	@Override
	public final int compare( Object left, Object right )
	{
		ExchangeNode2 leftNode = (ExchangeNode2) left;
		ExchangeNode2 rightNode = (ExchangeNode2) right;

		ContractSpec leftSpec = (ContractSpec) leftNode.getUserObject();
		ContractSpec rightSpec = (ContractSpec) rightNode.getUserObject();

		if( leftSpec != null && rightSpec != null )
		{
			return AppUtils.compareStringsIgnoreCase(
					leftSpec.getInstrumentDescription(),
					rightSpec.getInstrumentDescription() );
		}
		else
		{
			return AppUtils.compareObjects( leftSpec, rightSpec );
		}
	}

}
