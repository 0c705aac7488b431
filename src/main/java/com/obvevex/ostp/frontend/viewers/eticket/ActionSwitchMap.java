package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.NotificationMode;

final class ActionSwitchMap
{

    /**
     * Maps each NotificationMode ordinal to a switch case number; BRINGTOFRONT is 1, POPUP is 2, any
     * other mode stays 0.
     */
    static final int[] map = new int[NotificationMode.values().length];

    static 
    {
        // NoSuchFieldError is swallowed so a missing constant leaves its entry at 0 instead of
        // failing class loading.
        try
        {
            map[NotificationMode.BRINGTOFRONT.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            map[NotificationMode.POPUP.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
    }
}
