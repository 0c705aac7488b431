/*
 * Mode argument taken by PriceRounder's roundToIncrement and formatToIncrement methods.
 */
package app.ui;

public enum PriceMode {
    TICK_SIZE,
    WHOLE_NUMBER,
    FRACTION
}
