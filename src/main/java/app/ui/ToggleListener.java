/*
 * Adds a callback for a CellRule's enable box changing state to the colour-change callbacks.
 */
package app.ui;

public interface ToggleListener extends ColourChangeListener
{
  
  public abstract void onToggle(final CellRule cellRule, final boolean selected);
  
}
