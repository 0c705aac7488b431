/*
 * Declares one method that returns a byte array of a requested size.
 */
package app.ui;

public interface ByteArrayAllocator
{
    byte[] allocate(int size);
}
