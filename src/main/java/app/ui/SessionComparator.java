package app.ui;

import java.util.Comparator;

/**
 * Orders sessions by their describe() text, using compareNullable so that null descriptions can be
 * compared.
 */
final class SessionComparator implements Comparator
{
	SessionComparator(SessionCommand sessionCommand)
	{
	}

	@Override
	public final int compare(Object adapter1, Object adapter2)
	{
		SessionControl adapter3 = (SessionControl) adapter1;
		SessionControl adapter4 = (SessionControl) adapter2;
		String desc1 = adapter3.describe();
		String desc2 = adapter4.describe();
		return AppUtils.compareNullable(desc1, desc2);
	}
}
