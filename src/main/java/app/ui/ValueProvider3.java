/*
 * Declares one accessor that supplies an OrderRow2 value.
 */
package app.ui;

public interface ValueProvider3
{
    OrderRow2 getValue();
}
