/*
 * Enumerates the preference pages, each with the label that the settings viewer uses as page
 * title, tree-node text and card name. The ordinal also serves as the numeric page id for menu
 * items, lazy tree nodes and callers, so inserting or reordering constants changes those ids.
 * fromOrdinal and fromLabel convert back from either form.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

public enum PreferenceKey {
  VOLUME_BUTTONS("Volume Buttons"),
  ORDER_CONFIRM("Order Confirmations"),
  CONTRACT_PREFS("Contract View Preferences"),
  STRATEGY_PREFS("Strategy View Preferences"),
  DEPTH_PREFS("Depth View Preferences"),
  TRADE_PREFS("Trade Ticker Preferences"),
  LADDER_PREFS("Ladder Preferences"),
  BULK_PREFS("Bulk Order Preferences"),
  ACCOUNTS_PREFS("Account Preferences"),
  SOUND_PREFS("Sounds"),
  ETICKET_PREFS("E-Tickets"),
  PRICEALERT_PREFS("Price Alert View Preferences"),
  IMPORT_ORDER_PREFS("Import Order Preferences"),
  KEYED_ORDER_ENTRY_PREFS("Order Ticket Preferences"),
  EXECUTIONS_PREFS("Executions View Preferences"),
  SPREAD_TRADER_PREFS("Spread Trader Preferences"),
  AUDIT_TRAIL_PREFS("Audit Trail Preferences"),
  ARCHIVE_VIEWER_PREFS("Trade History Preferences"),
  SPAN_MARGIN_LIMITS_PREFS("Span Margin Limits Preferences"),
  DICTIONARY_SELECTOR_PREFS("Dictionary Selector Preferences"),
  DYNAMIC_DICTIONARY_SELECTOR("Dynamic Dictionary Selector Preferences"),
  INSTRUMENT_VIEWER_PREFS("Market Watch Preferences"),
  POSITION_VIEWER_PREFS("Positions Preferences"),
  LME_CONTRACT_SELECTOR_PREFS("LME Contract Selector"),
  DEFAULT_ACCOUNT_PREFS("Market Watch Account Setup"),
  CONTRACT_NAME("Contract Name Preferences"),
  CONTRACT_DETAILS_PREFS("Contract Details Preferences"),
  MOUSE_TRADING_PREFS("Mouse Trading"),
  TEST_BLOTTER_PREFS("Order Book Preferences"),
  ORDER_BOOK_PILOTING("Order Book Piloting"),
  MISC_PREFS("Misc"),
  MMAP_PREFS("Market MAP"),
  ACTION_VIEWER_PREFS("Action Viewer Preferences"),
  NEW_ARCHIVE_PREFS("Archive Preferences"),
  ALLOCATION_POST_TRADE_VIEWER_PREFS("Allocation Post Trade View Preferences"),
  TRADING_DEFAULTS("Default Account");

  public final String getLabel() {
    return label;
  }

  /**
   * Indexes values() directly, so an ordinal outside 0 to 35 throws ArrayIndexOutOfBoundsException
   * instead of returning null; for example, 14 gives EXECUTIONS_PREFS.
   */
  public static PreferenceKey fromOrdinal(int ordinal) {
    return values()[ordinal];
  }

  /**
   * Scans linearly for an exact, case-sensitive match and returns null when none matches, e.g.
   * "Market MAP" gives MMAP_PREFS but "Market Map" gives null.
   */
  public static PreferenceKey fromLabel(final String label) {
    for (PreferenceKey key: values()) {
      if (key.label.equals(label)) {
        return key;
      }
    }

    return null;
  }

  private PreferenceKey(final String label) {
    this.label = label;
  }

  private String label;
}
