/*
 * ColourRowPanel calls these when a row's colour or custom-colour switch changes, without saying
 * which row.
 */
package app.ui;

public interface SelectionListener
{
  
  public abstract void onBackgroundChanged();
  
  public abstract void onForegroundChanged();
  
  public abstract void onCustomToggled();
  
}
