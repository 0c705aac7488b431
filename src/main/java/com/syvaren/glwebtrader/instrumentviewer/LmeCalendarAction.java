/*
 * Action listener that ignores the event it receives and calls loadLmeCalendar(true) on the tab
 * given at construction.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LmeCalendarAction implements ActionListener {
    private CustomInstrumentViewerTab tab;

    LmeCalendarAction(CustomInstrumentViewerTab tab) {
        this.tab = tab;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        tab.loadLmeCalendar(true);
    }
}
