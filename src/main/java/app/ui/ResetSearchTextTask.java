/*
 * Runnable that clears the FastFilterPanel's search text, queued after a malformed pattern.
 */
package app.ui;

final class ResetSearchTextTask implements Runnable
{
  private FastFilterPanel panel;

  ResetSearchTextTask(FastFilterPanel parent)
  {
    panel = parent;
  }

  @Override
  public final void run()
  {
    panel.clearSearchText();
  }
}
