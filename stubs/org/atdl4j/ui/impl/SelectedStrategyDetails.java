// Stand-in for the unserved org.atdl4j library: the FIX fields of the selected strategy as a message
// fragment ("tag=value" fields ended by SOH).
package org.atdl4j.ui.impl;

public class SelectedStrategyDetails
{
    private final String fixMsgFragment;

    public SelectedStrategyDetails(String fixMsgFragment)
    {
        this.fixMsgFragment = fixMsgFragment;
    }

    public String getFixMsgFragment()
    {
        return fixMsgFragment;
    }
}
