package app.ui;

import java.util.Map;

public interface ReportData {

    /**
     * populates the table data
     */
    void populate();

    /**
     * returns the map with key/attributes
     */
    Map getSettings();

    /**
     * When true, populate() reports only the selected rows.
     */
    void setSelectedOnly(boolean selectedRowsOnly);

}
