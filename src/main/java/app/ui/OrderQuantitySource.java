/*
 * Supplies the price and the lot count as text for building orders.
 */
package app.ui;

public interface OrderQuantitySource {
    String getPrice();
    String getLots();
 }
