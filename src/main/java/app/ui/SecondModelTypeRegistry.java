/*
 * Holds one CharFlagCodec built on a SecondModelTypeLookup, created when the class loads and
 * shared through getInstance.
 */
package app.ui;

/**
 * Codec for Second Model Type
 */
public final class SecondModelTypeRegistry extends CharFlagCodec
{
    private static final SecondModelTypeRegistry instance = new SecondModelTypeRegistry();

    private SecondModelTypeRegistry()
    {
        super(new SecondModelTypeLookup((byte) 0));
    }
    
    public static SecondModelTypeRegistry getInstance()
    {
        return instance;
    }
}
