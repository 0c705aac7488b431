/*
 * Re-lays out and repaints a ColourRowPanel's combo box; ColourRowPanel.onToggle queues it on the
 * event thread after a toggle.
 */
package app.ui;

final class PanelRefreshTask implements Runnable  {

     PanelRefreshTask(final ColourRowPanel panel)
     {
          this.panel = panel;
     }

     public final void run()
     {
          this.panel.rowCombo.revalidate();
          this.panel.rowCombo.repaint();
     }

     private ColourRowPanel panel;
}
