package com.quarenia.trader.sso.client.app;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** this identifies where we launched the app from - either from eclipse or an exe */
public enum LaunchMode {
  ECLIPSE,
  EXE;

  /**
   * Volatile, so a mode set on one thread is seen by the others. Stays null until setLaunchMode is
   * called.
   */
  private static volatile LaunchMode launchMode;

  /** set how the app was launched */
  public static void setLaunchMode(final LaunchMode context) {
    Logger logger = LoggerFactory.getLogger(LaunchMode.class);
    logger.info("setting launch mode {}", context);

    launchMode = context;
  }

  /** compares launch mode */
  public static boolean isLaunchMode(final LaunchMode launchMode2) {
    // Before any mode is set, this is true only for null.
    if (launchMode == launchMode2) {
      return true;
    } else {
      return false;
    }
  }
}
