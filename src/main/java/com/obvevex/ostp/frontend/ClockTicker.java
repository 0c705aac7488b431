/*
 * Background thread that redraws a DigitalClock label about every 900 ms until the clock's ticking
 * flag is cleared. It picks the Runnable to post to the Swing event thread: black server time when
 * synchronised, red local time when not, and a blank placeholder when the tick throws.
 */
package com.obvevex.ostp.frontend;

import javax.swing.SwingUtilities;

final class ClockTicker extends Thread
{
  final DigitalClock clock;

  ClockTicker(DigitalClock clock)
    { super();
      this.clock = clock; }
    
  @Override
  public final void run()
  {
    while(clock.ticking)
    { 
      try 
      { 
          Thread.sleep(900);
       
          if (clock.clock != null)
          {
            if (clock.synchronised)
            {
              final long t = clock.clock.currentMillis();
              // A jump of over 60000 ms between ticks counts as a system clock change and
              // resynchronises on this thread; because lastTime starts at 0, the first
              // synchronised tick always does.
              if (Math.abs(t - clock.lastTime ) > 60000)
              { 
                DigitalClock.LOG.info("System clock changed, " +
                									"resynching with server (new time: " + t + " old time: " + clock.lastTime + ")");
                clock.synchroniseWithServer();
              }
              clock.lastTime = t;
              SwingUtilities.invokeLater(new BlackClockUpdate(this));
            }
            else 
              SwingUtilities.invokeLater(new RedClockUpdate(this));
          
          }
          else
          { 
            DigitalClock.LOG.info("Server Clock is not yet created.");
          }
      }
      catch(Exception x) 
        { SwingUtilities.invokeLater(new BlankClockUpdate(this));
        }
    }
  }  
}
