/*
 * Mutable settings bean for the Ladder module. It holds a GLContract, auto-centre and side-enabled
 * flags, a price gap, a raw list of order parameters and a LadderSidePanelSettings. It adds plain
 * getters and setters to what WindowSettings provides, with no validation or derived values.
 */
package com.obvevex.ostp.clientserver.settings.ladder;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.util.List;

public class LadderSettings extends WindowSettings
{
    /**
     * Fixed serialization identifier; if instances are serialized through WindowSettings, changing
     * it makes earlier saved forms fail to deserialize.
     */
    private static final long serialVersionUID = -184151922026581432L;
    public static final String MODULE_NAME = "Ladder";

    private GLContract glContract;
    private boolean isAutoCenter;
    private List orderParams;
    /**
     * Defaults to true, so an instance from the no-argument constructor has the side enabled while
     * every other field is false, zero or null.
     */
    private boolean isSideEnabled = true;
    private int priceGap;
    private LadderSidePanelSettings ladderSidePanelSettings;

    public LadderSettings()
    {
    }

    /**
     * Argument order differs from field order, with priceGap between the two booleans; the list
     * and side panel settings are kept by reference, so later changes to the caller's list show
     * through.
     */
    public LadderSettings(GLContract glContract, boolean autoCenter, int priceGap, boolean sideEnabled, List orderParams, LadderSidePanelSettings ladderSidePanelSettings)
    {
        this.glContract = glContract;
        this.isAutoCenter = autoCenter;
        this.priceGap = priceGap;
        this.isSideEnabled = sideEnabled;
        this.orderParams = orderParams;
        this.ladderSidePanelSettings = ladderSidePanelSettings;
    }

    public GLContract getGlContract()
    {
        return glContract;
    }

    public void setGlContract(GLContract glContract)
    {
        this.glContract = glContract;
    }

    public void setAutoCenter(boolean isAutoCenter)
    {
        this.isAutoCenter = isAutoCenter;
    }

    public boolean isAutoCenter()
    {

        return this.isAutoCenter;
    }

    public void setOrderParams(List orderParams)
    {
        this.orderParams = orderParams;
    }

    public List getOrderParams()
    {
        return orderParams;
    }

    public void setSideEnabled(boolean isSideEnabled)
    {
        this.isSideEnabled = isSideEnabled;
    }

    public boolean isSideEnabled()
    {
        return isSideEnabled;
    }
    
    public LadderSidePanelSettings getLadderSidePanelSettings()
    {
        return ladderSidePanelSettings;
    }
    
    public void setLadderSidePanelSettings(LadderSidePanelSettings ladderSidePanelSettings)
    {
        this.ladderSidePanelSettings = ladderSidePanelSettings;
    }
    
    public int getPriceGap()
    {
        return priceGap;
    }

    public void setPriceGap(int priceGap)
    {
        this.priceGap = priceGap;
    }
}
