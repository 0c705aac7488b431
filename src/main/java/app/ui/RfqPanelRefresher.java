/*
 * Queued on the event thread by RfqPanel's constructor. It applies the panel font, then
 * revalidates and repaints the panel and its subpanels, including the side panel only in RFQ mode.
 */
package app.ui;

final class RfqPanelRefresher implements Runnable
{
    private RfqPanel panel;

    RfqPanelRefresher(RfqPanel rfqPanel)
    {
        this.panel = rfqPanel;
    }

    @Override
    public final void run()
    {
        panel.applyFont(Fonts.dialogBold5);
        panel.revalidate();
        panel.instrumentPanel.revalidate();
        panel.instrumentPanel.repaint();
        if (panel.isRfq())
        {
            panel.timePanel.revalidate();
            panel.timePanel.repaint();
        }
        panel.quotePanel.revalidate();
        panel.quotePanel.repaint();
    }
}
