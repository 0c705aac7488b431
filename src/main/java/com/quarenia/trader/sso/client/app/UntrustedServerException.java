package com.quarenia.trader.sso.client.app;

/** thrown when connections to untrusted servers are not allowed */
public final class UntrustedServerException extends Exception {
  private static final long serialVersionUID = 2766997087182765699L;

  /**
   * main catches this type, logs it and exits with status 0, without the error dialog.
   */
  public UntrustedServerException(final String formatAndArgs) {
    super(formatAndArgs);
  }
}
