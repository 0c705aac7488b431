/*
 * Integer codes for three operating modes, with MODE listing all three in code order.
 */
package com.syvaren.framework.settings;

public interface Mode {
  
  public static final int	SERVER		= 0;
  public static final int SNIFFER		= 1;
  public static final int CLIENT		= 2;
  
  public static final int[] MODE = {SERVER, SNIFFER, CLIENT};
}
