/*
 * Orders Window menu titles by passing them to AppUtils.compareStringsIgnoreCase. Arguments that
 * are not Strings raise ClassCastException.
 */
package app.ui;

import java.util.Comparator;

final class TitleComparator
    implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2)
    {
        final String title1 = (String) o1;
        final String title2 = (String) o2;
        return AppUtils.compareStringsIgnoreCase(title1, title2);
    }

}
