/*
 * Timer task that hands an ElapsedTimeUpdater to the Swing event thread on each tick, so the
 * panel's elapsed display is updated there.
 */
package app.ui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class RefreshTask2 extends TimerTask
{
  final SendTestPanel panel;

  RefreshTask2(SendTestPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void run()
  {
		Runnable updater = new ElapsedTimeUpdater(this);
    SwingUtilities.invokeLater(updater);
  }
}
