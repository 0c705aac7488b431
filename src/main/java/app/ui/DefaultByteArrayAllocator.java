/*
 * Allocates each requested array with plain new, so contents start zeroed.
 */
package app.ui;

public final class DefaultByteArrayAllocator implements ByteArrayAllocator
{
    @Override
    public final byte[] allocate(final int size)
    {
        return new byte[size];
    }
}
