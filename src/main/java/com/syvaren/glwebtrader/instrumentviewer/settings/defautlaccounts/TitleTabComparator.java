/*
 * Orders tab proxies by window title then tab name, concatenated and compared ignoring case, so
 * ("Ab","c") and ("A","bc") compare equal.
 */
package com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts;

import java.util.Comparator;

final class TitleTabComparator implements Comparator {
	TitleTabComparator(DefaultAccountPanel panel) {}

	public final int compare(Object o1, Object o2) {
        TabPanelProxy proxy1 = (TabPanelProxy) o1;
        TabPanelProxy proxy2 = (TabPanelProxy) o2;
        return (proxy1.getWindowTile() + proxy1.getTabName() )
                .compareToIgnoreCase( proxy2.getWindowTile() + proxy2.getTabName() );
    }
}
