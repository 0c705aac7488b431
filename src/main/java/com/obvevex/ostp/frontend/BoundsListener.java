package com.obvevex.ostp.frontend;

/**
 * A simple listener interface for bounds changes.
 */
public interface BoundsListener 
{
    
  /**
   * Receives the new position and size in pixels.
   */
  public void onBoundsChanged(int x, int y, int width, int height);

}
