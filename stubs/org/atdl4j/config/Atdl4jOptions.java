// Stand-in for the unserved org.atdl4j library: the options app.ui.StrategyTesterController hands to the
// tester panel (clock control start and end time ID/value fragments).
package org.atdl4j.config;

public class Atdl4jOptions
{
    private String[] clockControlStartTimeIDValueFragmentList = new String[0];
    private String[] clockControlEndTimeIDValueFragmentList = new String[0];

    public void setClockControlStartTimeIDValueFragmentList(String[] fragments)
    {
        this.clockControlStartTimeIDValueFragmentList = fragments;
    }

    public void setClockControlEndTimeIDValueFragmentList(String[] fragments)
    {
        this.clockControlEndTimeIDValueFragmentList = fragments;
    }
}
