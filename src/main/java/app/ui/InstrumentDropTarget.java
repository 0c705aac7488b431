/*
 * Attaches a drop target to the panel's table and forwards drop events to one
 * InstrumentDropTarget2 listener. Callers read that listener's state through the two getters.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;

import java.awt.dnd.DropTarget;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drop target on the viewer's table that delegates drop handling to an InstrumentDropTarget2.
 */
public class InstrumentDropTarget extends DropTarget
{

    static final Logger LOGGER = LoggerFactory.getLogger(InstrumentDropTarget.class);
    private static final long serialVersionUID = 3132248402735997123L;
    private final InstrumentDropTarget2 dropListener;

    public InstrumentDropTarget(InstrumentViewerPanel2 panel)
    {
        super();
        super.setComponent(panel.getTable());
        dropListener = new InstrumentDropTarget2(panel);

        // If registering the listener throws, the error is logged and the target stays on the
        // table without that listener.
        try {
            super.addDropTargetListener(dropListener);
        } catch (TooManyListenersException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Returns the listener's insertAbove field directly.
     */
    public final boolean isTransferAllowed()
    {
        return dropListener.insertAbove;
    }

    /**
     * Row index last stored by the listener in its dropRow field.
     */
    public final int getDropRow()
    {
        return dropListener.dropRow;
    }
}
