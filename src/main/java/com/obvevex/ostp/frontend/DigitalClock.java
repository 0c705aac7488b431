/*
 * Swing label showing a clock corrected by an offset from server time. The constructor starts a
 * ClockTicker that redraws the label about once a second. startClock adds a worker that
 * resynchronises every five minutes, and stopClock ends both loops. The synchronised flag, the
 * OffsetClock and lastTime are package-visible state read and written by the ticker.
 */
package com.obvevex.ostp.frontend;

import app.ui.Fonts;
import app.ui.OffsetClock;
import app.ui.StaticDataProviderHolder;
import app.ui.StaticDataService;

import java.awt.Color;

import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DigitalClock extends JLabel implements Runnable
{
  private static final long serialVersionUID = 8571657023979570916L;
  private boolean running;
  
  boolean synchronised = false;
  
  OffsetClock clock;
  
  private Thread ticker;
  
  boolean ticking = true;
  
  private Thread worker;
  
  static final Logger LOG = LoggerFactory.getLogger(DigitalClock.class);
  
  /**
   * Time seen on the previous tick; starting at 0 makes the first synchronised tick exceed the
   * jump threshold.
   */
  long lastTime = 0;
  private final StaticDataService provider;

  
  public DigitalClock()
  { 
    super("[--:--:--]");
    
    running = false;
    
    provider = StaticDataProviderHolder.getInstance();
    
    this.setForeground(Color.RED);
    this.setFont(Fonts.labelBold);
    this.setToolTipText("Atomic Clock: " +
                "Black = Synchronised to Server Time, Red = Local System Time");
    
    // Start the thread that ticks the clock
    //
    this.ticker = new ClockTicker(this);
    this.ticker.setName("Digital Clock Timer");
    // The ticker runs from construction, so until a sync succeeds it logs on each tick that the
    // server clock is missing.
    this.ticker.start();
  
  }

  
  // Synch to the server time, compensating for half the roundtrip time
  public final void synchroniseWithServer()
  {
    if (provider == null)
    {
      LOG.error("Cannot synch time with server - Static Data Provider is NULL");
      return;
    }
    
    LOG.info("Synching time with server");
    long startTime = System.currentTimeMillis();
    long resultTime = provider.getServerTime();
    long endTime = System.currentTimeMillis();
    
    // A server time of 0 counts as failure, which leaves the display red.
    if (resultTime != 0)
    {
      synchronised = true;
      int localTimeLatency = (int)((endTime-startTime)/2);
      // Half the round trip is added to the server reading as transit time: start 1000, server
      // 5000, end 1200 gives latency 100 and offset 3900 ms.
      long localTimeOffset = (resultTime+localTimeLatency)-endTime;
      LOG.info("Time Server Roundtrip Time: " + String.valueOf(endTime-startTime) + "ms");
      LOG.info("Calculated local time offset: " + String.valueOf(localTimeOffset) + "ms");
      if (clock == null)
        clock = new OffsetClock(localTimeOffset, "[HH:mm:ss]");
      else 
        clock.setOffset(localTimeOffset);
      running = true;
    }
    else
    {
      LOG.error("Error synching time with server");
      synchronised = false;
    }
  }
  
  public final void startClock()
  {
    running = true;
    
    // This thread will tick every 5 minutes to resynch to the server
    //
    worker = new Thread(this);
    worker.setName("Digital Clock");
    worker.start();
  }
  
  public final void stopClock()
  { 
    running = false; 
    if (worker != null && worker.isAlive())
      worker.interrupt();
    if (ticker != null)
    {
      // Clearing ticking lets the ticker loop end after its current sleep.
      this.ticking = false;
      this.ticker = null;
    }
  }
  
  @Override
  public void run()
  {
    while(running)
    {
      try 
      {
        synchroniseWithServer();
        // An interrupt from stopClock lands here and only clears synchronised; the loop then ends
        // because running is false.
        Thread.sleep(300000);
      } 
      catch(Exception x)
       { synchronised = false;
       } 
      
      
    }
  }
  

}
