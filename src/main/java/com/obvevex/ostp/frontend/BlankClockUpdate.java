/*
 * Runnable for the Swing event thread that paints the clock label red and shows a dashed
 * placeholder after a tick has thrown.
 */
package com.obvevex.ostp.frontend;

import java.awt.Color;

final class BlankClockUpdate implements Runnable
{
  private ClockTicker ticker;

  BlankClockUpdate(ClockTicker ticker)
    { this.ticker = ticker; }

  @Override
  public final void run()
  {
    ticker.clock.setForeground(Color.RED);
    ticker.clock.setText("[--:--:--]"); 
  }

}
