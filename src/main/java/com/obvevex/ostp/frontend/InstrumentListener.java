package com.obvevex.ostp.frontend;

import app.ui.Contract;
import app.ui.StrategyContext2;

/**
 * This listener can listen to contract level events.
 */
public interface InstrumentListener 
{
  
  /**
   * Listener for update of a single leg
   * @param msg
   */
  public void onUpdate(Contract msg);
  
  /**
   * Listener for events
   * @param msg
   */
  public void onEvent(StrategyContext2 msg);
  
}
