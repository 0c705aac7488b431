package com.obvevex.ostp.frontend.viewers.eticket;

import app.AlertMode;

final class ActionSwitchMap
{

    /**
     * Maps each AlertMode ordinal to a switch case number; BRINGTOFRONT is 1, POPUP is 2, any
     * other mode stays 0.
     */
    static final int[] map = new int[AlertMode.values().length];

    static 
    {
        // NoSuchFieldError is swallowed so a missing constant leaves its entry at 0 instead of
        // failing class loading.
        try
        {
            map[AlertMode.BRINGTOFRONT.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            map[AlertMode.POPUP.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
    }
}
