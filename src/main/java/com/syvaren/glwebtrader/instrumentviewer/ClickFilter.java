/*
 * Accepts single and double mouse clicks, logs each decision, and runs the action later through a
 * one-shot Swing timer that fires after 400 milliseconds with an ActionGuard built from this
 * filter and the action as its listener.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.MouseEvent;

import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClickFilter
{   
    private static final Logger LOG = LoggerFactory
            .getLogger(ClickFilter.class);

    /**
     * Holds the most recently accepted action; each accepted click overwrites it, even while an
     * earlier timer is still pending.
     */
    Runnable pendingAction;

    public final void scheduleClick(MouseEvent event, Runnable runnable)
    {
        // A click count of 1 or 2 passes; 3 or more is logged and dropped.
        if (event.getClickCount() > 2)
        {
            LOG.info("Ignored click : Button: " + event.getButton()
                    + " / Clicks: " + event.getClickCount());
            return;
        }
        LOG.info("Accepted click : Button: " + event.getButton() + " / Clicks: "
                + event.getClickCount());
        pendingAction = runnable;

        ActionGuard guard = new ActionGuard(this, runnable);
        Timer timer = new Timer(400, guard);
        timer.setRepeats(false);
        timer.start();
    }
}
