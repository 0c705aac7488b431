/*
 * Applies the platform's native Swing look and feel; a failure is logged and the current look
 * stays in place.
 */
package com.quarenia.trader.sso.client.app;

import javax.swing.UIManager;

final class LookAndFeelTask implements Runnable {
  LookAndFeelTask(VftSsoApplication app) {}

  @Override
  public final void run() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (final Exception e) {
      VftSsoApplication.logger.error("failed to set laf", e);
    }

  }
}
