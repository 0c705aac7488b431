package app.ui;

/**
 * Supplies an AmendRequest as a data source.
 */
public interface DataSource2 {
    public AmendRequest getDataSource();
}
