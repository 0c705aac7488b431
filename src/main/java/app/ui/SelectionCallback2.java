package app.ui;

/**
 * Told when a day cell of a contract calendar is selected.
 */
public interface SelectionCallback2 {

    /**
     * @param cell the selected day cell
     * @param source the contract panel holding the cell
     * @param contractCode the code of the selected contract, or null when only the day is known
     */
    void onSelection(DayCell cell, ContractPanel source, String contractCode);
}
