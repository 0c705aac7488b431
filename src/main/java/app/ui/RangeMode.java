/*
 * Range kinds that a price-ladder cell tests its row's price against.
 */
package app.ui;

enum RangeMode {
  DAY,
  LAST,
  BEST_BID,
  BEST_ASK,
}
