/*
 * Runnable that clears the FastFilterPanel's search text when it runs, queued onto the event
 * thread.
 */
package app.ui;

final class ClearSearchTextTask implements Runnable
{
  private FastFilterPanel panel;

  ClearSearchTextTask(FastFilterPanel parent)
  {
    panel = parent;
  }

  @Override
  public final void run()
  {
    panel.clearSearchText();
  }
}
