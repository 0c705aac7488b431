/*
 * Orders sessions by their describe() text through AppUtils.compareNullable; the SessionCommand
 * argument is accepted but not stored.
 */
package app.ui;

import java.util.Comparator;

final class SessionComparator implements Comparator
{
	SessionComparator(SessionCommand sessionCommand)
	{
	}

	@Override
	public final int compare(Object o1, Object o2)
	{
		SessionControl adapter1 = (SessionControl) o1;
		SessionControl adapter2 = (SessionControl) o2;
		String desc1 = adapter1.describe();
		String desc2 = adapter2.describe();
		return AppUtils.compareNullable(desc1, desc2);
	}
}
