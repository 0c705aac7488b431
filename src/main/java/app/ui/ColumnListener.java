package app.ui;

/**
 * Told by the column settings of a viewer when the user shows, hides, resizes or moves one of
 * its table columns; columns are given by model index.
 */
public interface ColumnListener {

    /**
     * Every column argument is a model index, not a view position.
     */
    void showColumn(int column);

    void hideColumn(int column);

    void columnWidthChanged(int column, int width);

    void columnMoved(int column, int newPosition);
}
