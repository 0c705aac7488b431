package app.ui;

/**
 * Something that runs until it is stopped; ShutdownManager stops every registered one at exit.
 */
public interface Lifecycle {

    /** Stops the object and releases what it holds. */
    void stop();
}
