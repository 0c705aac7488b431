// Stand-in for the unserved org.atdl4j library: one allowed value of a parameter, its ID (what the user
// picks) and the value sent on the wire.
package org.atdl4j.fixatdl.core;

public class EnumPairT
{
    private final String enumID;
    private final String wireValue;

    public EnumPairT(String enumID, String wireValue)
    {
        this.enumID = enumID;
        this.wireValue = wireValue;
    }

    public String getEnumID()
    {
        return enumID;
    }

    public String getWireValue()
    {
        return wireValue;
    }

    /**
     * The enum ID, as shown in the parameter's choice.
     */
    @Override
    public String toString()
    {
        return enumID;
    }
}
