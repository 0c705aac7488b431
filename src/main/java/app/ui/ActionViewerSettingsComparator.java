/*
 * Orders ActionViewerSettings by module name, using AppUtils.compareNullable on the names, so
 * saved workspace entries come out in a stable order.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.archive.ActionViewerSettings;

import java.util.Comparator;

final class ActionViewerSettingsComparator implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2)
    {
        final ActionViewerSettings s1 = (ActionViewerSettings) o1;
        final ActionViewerSettings s2 = (ActionViewerSettings) o2;
        return AppUtils.compareNullable(s1.getModuleName(), s2.getModuleName());
    }
}
