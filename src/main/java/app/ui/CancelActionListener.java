/*
 * Cancel-button handler for a create-market run. It cancels the worker's exchange request and any
 * contract lookup, then queues re-enabling of the strategy panel's controls on the event thread
 * through CancelRunnable.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategycreator.panels.StrategyPanelHost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener
{
    /**
     * Package-visible so that CancelRunnable can reach the panel when it runs.
     */
    final StrategyPanelHost panel;
    private CreateMarketWorker worker;

    CancelActionListener(final CreateMarketWorker worker, final StrategyPanelHost panel)
    {
        super();
        this.worker = worker;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionevent)
    {
        worker.cancel();
        EdtUtil.invokeLaterOnEdt(new CancelRunnable(this));
    }
}
