// Stand-in for the unserved org.atdl4j library: one FIXatdl strategy, its name, the value that identifies it
// on the wire, and its parameters.
package org.atdl4j.fixatdl.core;

import java.util.ArrayList;
import java.util.List;

public class StrategyT
{
    private final String name;
    private final String wireValue;
    private final List<ParameterT> parameter = new ArrayList<ParameterT>();

    public StrategyT(String name, String wireValue)
    {
        this.name = name;
        this.wireValue = wireValue;
    }

    /**
     * The strategy's own list: parameters are added to it.
     */
    public List<ParameterT> getParameter()
    {
        return parameter;
    }

    public String getWireValue()
    {
        return wireValue;
    }

    /**
     * The name, as shown in the strategy choice.
     */
    @Override
    public String toString()
    {
        return name;
    }
}
