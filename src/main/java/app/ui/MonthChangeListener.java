/*
 * Callback receiving the year and month after a MonthSpinner change.
 */
package app.ui;

public interface MonthChangeListener
{
    void onMonthChanged(final int year, final MonthName month);
}
