/*
 * Runnable for the Swing event thread that paints the clock label red and shows local system time
 * in the offset clock's format.
 */
package com.obvevex.ostp.frontend;

import java.awt.Color;
import java.util.Date;

final class RedClockUpdate implements Runnable
{
  private ClockTicker ticker;

  RedClockUpdate(ClockTicker ticker)
    { this.ticker = ticker; }

  @Override
  public final void run()
  { ticker.clock.setForeground(Color.RED);
    ticker.clock.setText(ticker.clock.clock.getFormat().format(new Date()));
  }
}
