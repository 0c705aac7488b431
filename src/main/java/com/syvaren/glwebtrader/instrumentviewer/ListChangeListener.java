/*
 * Keeps the owner's row builder registrations matching the list. Each inserted InstrumentRow is
 * registered and each deleted one is unregistered; updates are ignored.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

final class ListChangeListener implements ListEventListener {
    private InstrumentViewerPanel owner;
    ListChangeListener(InstrumentViewerPanel owner) {
        this.owner = owner;
    }

    public final void listChanged(ListEvent event)
    {
        // keep the row builder registrations in sync with the list
        EventList source;
        // The source list stays read-locked for the whole walk over the event, so indexes stay
        // valid. The finally block releases the lock even if a cast or a registration throws.
        AppUtils.lockForRead(source = event.getSourceList());
        try
        {
            while (event.next())
            {
                int index = event.getIndex();
                int type = event.getType();
                if (type == ListEvent.INSERT)
                {
                    InstrumentRow row = (InstrumentRow)source.get(index);
                    owner.rowBuilder.register(row);
                }
                else if (type == ListEvent.DELETE)
                {
                    // A deleted row is no longer in the source list, so it is read from the
                    // event's old value.
                    InstrumentRow row = (InstrumentRow)event.getOldValue();
                    owner.rowBuilder.unregister(row);
                }
            }
        }
        finally
        {
            AppUtils.unlockForRead(source);
        }
    }
}
