/*
 * Immutable set of three ActionPanelSettings and three MouseAction values, each tied to a left,
 * right or center slot, plus an account string. The ActionPanelSettings slots back the VolPanel
 * getters, and the MouseAction slots back the MyVolPanel getters.
 */
package com.obvevex.ostp.clientserver.settings.ladder;

import app.ui.MouseAction;

public final class LadderSidePanelSettings
{
    private final String account;
    private final ActionPanelSettings leftActionVolPanelSetting;
    private final ActionPanelSettings rightActionVolPanelSetting;
    private final ActionPanelSettings centerActionVolPanelSetting;
    private final MouseAction leftMouseActionMyVol;
    private final MouseAction rightMouseActionMyVol;
    private final MouseAction centerMouseActionMyVol;
    
    /**
     * Arguments come in two groups of left, right and center: first the three ActionPanelSettings,
     * then the three MouseActions; all are stored without null checks.
     */
    public LadderSidePanelSettings(String account, ActionPanelSettings lbpSettings,
        ActionPanelSettings rbpSettings, ActionPanelSettings cbpSettings,
        MouseAction lmpSettings, MouseAction rmpSettings, MouseAction cmpSettings)
    {
        this.account = account;
        leftActionVolPanelSetting = lbpSettings;
        rightActionVolPanelSetting = rbpSettings;
        centerActionVolPanelSetting = cbpSettings;
        leftMouseActionMyVol = lmpSettings;
        rightMouseActionMyVol = rmpSettings;
        centerMouseActionMyVol = cmpSettings;
    }
    
    public final String getAccount()
    {
        return account;
    }
    
    public final ActionPanelSettings getLeftActionVolPanelSetting()
    {
        return leftActionVolPanelSetting;
    }
    
    public final ActionPanelSettings getRightActionVolPanelSetting()
    {
         return rightActionVolPanelSetting;
    }
    
    public final ActionPanelSettings getCenterActionVolPanelSetting()
    {
         return centerActionVolPanelSetting;
    }
    
    /**
     * Despite the PanelSetting name, the MyVol getters return a bare MouseAction rather than an
     * ActionPanelSettings, so no order type, quantity or validity is attached to these slots.
     */
    public final MouseAction getLeftActionMyVolPanelSetting()
    {
        return leftMouseActionMyVol;
    }

    public final MouseAction getRightActionMyVolPanelSetting()
    {
        return rightMouseActionMyVol;
    }
    
    public final MouseAction getCenterActionMyVolPanelSetting()
    {
        return centerMouseActionMyVol;
    }
}
