/*
 * A GatorWindowListener whose closing callback does nothing.
 */
package app.ui;

public class NoOpGatorWindowListener
        implements GatorWindowListener {

    public NoOpGatorWindowListener() {
    }

    @Override
    public void closing() {
    }
}
