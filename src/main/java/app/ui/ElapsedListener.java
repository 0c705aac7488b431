/*
 * Callback for code that reacts once a set delay has run out.
 */
package app.ui;

public interface ElapsedListener
{
    void onElapsed();
}
