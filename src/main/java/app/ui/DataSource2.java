package app.ui;

/**
 * Supplies an ClearingExchange as a data source.
 */
public interface DataSource2 {
    public ClearingExchange getDataSource();
}
