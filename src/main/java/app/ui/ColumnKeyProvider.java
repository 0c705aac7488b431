package app.ui;

/**
 * Be able to return a key, used in table column header.
 */
public interface ColumnKeyProvider {

    /**
     * The key is compared with column identifiers to select columns.
     */
    public String getKey();
}
