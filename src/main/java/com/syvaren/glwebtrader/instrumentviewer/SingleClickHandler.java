package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.MouseEvent;

import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles a single click by delaying the action by 400ms.  A new single click during this delay replaces the pending
 * action; clicks with a click count above one are ignored.
 */

public class SingleClickHandler
{
    private static final Logger LOG = LoggerFactory.getLogger(SingleClickHandler.class);

    /**
     * Holds only the most recent accepted action; DelayedClickAction runs its action only if it is
     * still this one.
     */
    Runnable pendingAction;

    public final void handleClick(MouseEvent theEvent, Runnable theAction)
    {
        // Double and later clicks are ignored, but they do not cancel a single-click action that
        // is already pending.
        if(theEvent.getClickCount() <= 1)
        {
            LOG.info("Accepted click : Button: " + theEvent.getButton() + " / Clicks: " + theEvent.getClickCount());
            pendingAction = theAction;

            DelayedClickAction dca = new DelayedClickAction(this, theAction);

            // A one-shot 400 ms Swing timer, so the action runs on the event dispatch thread.
            Timer timer = new Timer(400, dca);
            timer.setRepeats(false);

            timer.start();
        }
        else
        {
            LOG.info("Ignored click : Button: " + theEvent.getButton() + " / Clicks: " + theEvent.getClickCount());
        }
    }
}
