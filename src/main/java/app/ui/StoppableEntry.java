package app.ui;

/**
 * A Lifecycle registered with the ShutdownManager and the group that decides when it is stopped.
 */
final class StoppableEntry {

    private final Lifecycle stoppable;
    private final int group;

    StoppableEntry(final Lifecycle stoppable, final int group, final byte unused) {
        AppUtils.requireNonNull(stoppable);
        this.stoppable = stoppable;
        this.group = group;
    }

    public Lifecycle getStoppable() {
        return this.stoppable;
    }

    public int getGroup() {
        return this.group;
    }

    @Override
    public String toString() {
        return this.group + ": " + this.stoppable;
    }
}
