package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Checks whether the action is still pending after the timeout period - if it is, action it.
 */
final class DelayedClickAction implements ActionListener
{
    private SingleClickHandler owner;
    private Runnable action;

    DelayedClickAction(SingleClickHandler theOwner, Runnable theAction)
    {
        owner = theOwner;
        action = theAction;
    }

    @Override
    public final void actionPerformed(ActionEvent theEvent)
    {
        // This is a reference comparison. If a later click stored a different Runnable, this stale
        // timer does nothing.
        if(owner.pendingAction == action)
        {
            action.run();
        }
    }
}
