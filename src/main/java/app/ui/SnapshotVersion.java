/*
 * Snapshot choices, each with a version number and the label that toString shows; NONE uses -1.
 */
package app.ui;

public enum SnapshotVersion {
    LAST(0, "Current"),
    ROLLBACK(1, "Previous"),
    NONE(-1, "New (Empty)");

    private final int version;
    private final String description;

    private SnapshotVersion(int version, String description) {
        this.version = version;
        this.description = description;
    }

    public final int getVersion() {
        return version;
    }

    public final String toString() {
        return description;
    }
}
