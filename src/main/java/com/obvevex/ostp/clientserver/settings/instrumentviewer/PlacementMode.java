/*
 * Enumerates five placement modes, each pairing an int code from 1 to 5 with a display label that
 * toString returns.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

public enum PlacementMode
{
   DISABLED(1, "Disabled"),
   SINGLE_LEFT(2, "Single Left"),  
   SINGLE_RIGHT(3, "Single Right"),
   DOUBLE_LEFT(4, "Double Left"),
   DOUBLE_RIGHT(5, "Double Right");

   private final String displayValue;
   private final int value;

   PlacementMode(final int value, final String displayValue)
   {
      this.value = value;
      this.displayValue = displayValue;
   }

   public final String getDisplayValue()
   {
      return displayValue;
   }

   public final int getValue()
   {
      return value;
   }

   @Override
   public final String toString()
   {
      return displayValue;
   }

   /**
    * Scans every constant for a matching code. An unmatched code such as 0 or 9 falls back to
    * DISABLED, while fromValue(4) returns DOUBLE_LEFT.
    */
   public static PlacementMode fromValue(final int value)
   {
      PlacementMode result = DISABLED;

      for(final PlacementMode aMode: PlacementMode.values()) {
         if(aMode.value == value) {
            result = aMode;
         }
      }
      return result;
   }
}
