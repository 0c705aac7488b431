package app.ui;

/**
 * Told when the destination chosen in a {@link DestinationPanel} changes.
 */
public interface TopPanelListener {

    void onSelectionChanged();
}
