// Stand-in for the unserved org.atdl4j library: one strategy parameter, its FIX tag and, for a parameter
// with a fixed set of values, its enum pairs.
package org.atdl4j.fixatdl.core;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ParameterT
{
    private final String name;
    private final BigInteger fixTag;
    private final List<EnumPairT> enumPair = new ArrayList<EnumPairT>();

    public ParameterT(String name, BigInteger fixTag)
    {
        this.name = name;
        this.fixTag = fixTag;
    }

    public String getName()
    {
        return name;
    }

    public BigInteger getFixTag()
    {
        return fixTag;
    }

    /**
     * The parameter's own list: enum pairs are added to it; empty for a free-value parameter.
     */
    public List<EnumPairT> getEnumPair()
    {
        return enumPair;
    }
}
