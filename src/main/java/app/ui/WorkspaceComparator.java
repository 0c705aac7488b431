/*
 * Orders providers by priority, then by provider name, then by id, consulting each key only when
 * the previous keys tie.
 */
package app.ui;

import java.util.Comparator;

final class WorkspaceComparator implements Comparator
{
	WorkspaceComparator(Workspace workspace)
	{
	}

	@Override
	public final int compare(Object o1, Object o2)
	{
		WorkspaceProvider left = (WorkspaceProvider)o1;
		WorkspaceProvider right = (WorkspaceProvider)o2;

		int result = AppUtils.compareInts(left.getPriority(), right.getPriority());

		// Providers with equal priority fall back to name order, and then to id order.
		if (result == 0)
		{
			result = AppUtils.compareNullable(left.getProviderName(), right.getProviderName());
		}
		if (result == 0)
		{
			result = AppUtils.compareNullable(left.getId(), right.getId());
		}
		return result;
	}
}
