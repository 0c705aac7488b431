/*
 * Runnable for the Swing event thread that paints the clock label black and shows the
 * server-adjusted current time.
 */
package com.obvevex.ostp.frontend;

import java.awt.Color;

final class BlackClockUpdate implements Runnable
{
  private ClockTicker ticker;

  BlackClockUpdate(ClockTicker ticker)
    { this.ticker = ticker; }

  @Override
  public final void run()
  { ticker.clock.setForeground(Color.BLACK);
   ticker.clock.setText(ticker.clock.clock.formatNow());
  }
}
