/*
 * Declares a single method that reports a count as an int.
 */
package app.ui;

public interface Countable
{
    int count();

}
