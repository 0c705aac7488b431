/*
 * Callback contract that receives one ExchangeEntryBase update on each call.
 */
package app.ui;

public interface EventListener2 {
    void accept(ExchangeEntryBase update);
}
