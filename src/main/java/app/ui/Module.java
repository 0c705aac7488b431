/*
 * Contract for a named module that attaches to a controller, activates and reports whether it is
 * running.
 */
package app.ui;

public interface Module extends Cloneable {

    String getName();

    void attach(ModuleController controller);

    void setName(final String name);

    void activate();

    boolean isRunning();
}
