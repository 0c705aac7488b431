/*
 * Holds three integer thresholds for trade volume, RFQ volume and the number of contracts for
 * volume alerts. They are set once through the three-argument constructor and read through
 * getters, since there are no setters.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import java.io.Serializable;

public class ThresholdsInfo implements Serializable 
{
    private static final long serialVersionUID = 549398087191118720L;
    
    /** Trade volume threshold */
    private int tradeVolume;
    /** RFQ volume threshold */
    private int rfqVolume;
    /** Number of contracts for alerts for volume */
    private int volAlert;
    
    /**
     * Leaves all three thresholds at zero; createDefault gives the values 1, 0 and 0 instead.
     */
    @Deprecated
    public ThresholdsInfo() 
    {
        /* empty constructor, all thresholds stay zero */
    }
    
    public ThresholdsInfo(final int tradeVolumeIn, final int rfqVolumeIn, final int volAlertIn)
    {
        this.tradeVolume = tradeVolumeIn;
        this.rfqVolume = rfqVolumeIn;
        this.volAlert = volAlertIn;
    }
    
    public static ThresholdsInfo createDefault() {
        // Trade volume 1, RFQ volume 0 and volume alert 0.
        return new ThresholdsInfo(1,0,0);
    }

    public int getTradeVolume()
    {
        return tradeVolume;
    }

    public int getRfqVolume()
    {
        return rfqVolume;
    }

    public int getVolAlert()
    {
        return volAlert;
    }
}
