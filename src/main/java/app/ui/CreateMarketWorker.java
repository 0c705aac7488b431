/*
 * Drives one create-market request. A progress dialog with a cancel button is built on the
 * strategy panel's top-level frame, and the exchange request is awaited in the background. The
 * resulting strategy contract is then loaded, either by a nested ContractLookupWorker or by
 * searching existing strategies for the panel's legs. process shows the dialog and locks the panel
 * when work starts, and done applies the outcome and unlocks the panel again. cancel is called
 * from the cancel button and stops both the exchange wait and any lookup.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;
import com.obvevex.ostp.frontend.strategycreator.panels.StrategyPanelHost;

import java.awt.Container;
import java.awt.Frame;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateMarketWorker extends SwingWorker
{
    /**
     * Seconds passed to awaitResult. The value is read once, at class load.
     */
    public static final int requestTimeoutSec = UserSettings.getInstance().CREATE_MARKET_REQUEST_TIMEOUT_SEC;

    private static final Logger logger = LoggerFactory.getLogger(CreateMarketWorker.class);

    private final ResultWaiter exchangeRequest;
    private final PanelDialog progressDialog;
    private final StrategyPanelHost panel;
    private String status;
    private GLContract glContract;
    private Contract strategyContract;

    /**
     * Volatile because doInBackground assigns it on the worker thread while cancel reads it on the
     * event thread.
     */
    volatile ContractLookupWorker lookupWorker;

    public CreateMarketWorker(final StrategyPanelHost strategyPanel, final ObvevexExchange tradeVenue, final TradeType tradeType,
        final CreateMarketLeg[] legs)
    {
        final CancelActionListener action = new CancelActionListener(this, strategyPanel);
        final Container parent = WindowUtils.getTopLevelParent((JPanel)strategyPanel);
        final String message = " ";
        // Only a Frame parent is accepted; any other parent makes construction throw.
        AppUtils.requireTrue(parent instanceof Frame);
        final ProgressPanel progressPanel = action == null ? new ProgressPanel(message) : new ProgressCancelPanel(
            message, action);
        if(parent instanceof Frame)
        {
            this.progressDialog = new FollowingDialog(progressPanel, " ", (Frame)parent);
        }
        else
        {
            throw new RuntimeException("Wrong parent type while creating progress dialog");
        }
        this.panel = strategyPanel;
        final String name = strategyPanel.getPanelName();
        final Integer quantity = strategyPanel.getQuantity();
        final BuySell side = strategyPanel.getSide();
        // LME requests go to CarryContractLoader. Every other venue goes to CreateMarketWaiter
        // with the strategy type code plus the panel's name, quantity and side.
        this.exchangeRequest = tradeVenue.equals(ObvevexExchange.LME) ? new CarryContractLoader(tradeVenue, tradeType, legs)
            : new CreateMarketWaiter(tradeVenue, tradeType.getSlcStrategyType().getCode(), legs, name, quantity, side);

        final JProgressBar progressBar = progressDialog.getPanel().getProgressBar();
        progressBar.setIndeterminate(false); // show meaningful progress bar
        // From here on, changes to the worker's progress property are shown on the dialog's bar.
        addPropertyChangeListener(new ProgressBarBinder(progressBar)); // display progress from it now
        final ProgressUpdater progressUpdater = new ProgressUpdater(this);
        // Fires every 500 ms, handing this worker and its ProgressUpdater to the timer listener.
        new Timer(500, new ProgressTimerListener(this, progressUpdater)).start();
    }

    public static double progressFraction(final long elapsedMillis, final int totalTimeoutSec)
    {
        // Fraction of the timeout that has elapsed, clamped to 1. For a 30 s timeout, 15000 ms
        // gives 0.5 and 45000 ms gives 1.
        final double progress = elapsedMillis / (double)(totalTimeoutSec * 1000);
        return progress > 1 ? 1 : progress;
    }

    @Override
    protected void process(final List list)
    {
        progressDialog.setVisible(true);
        panel.setControlsEnabled(false);
        progressDialog.getPanel().setMessage("Waiting for exchange ...");
    }

    @Override
    protected void done()
    {
        // Failure means no status name and no contract came back, as when awaitResult returned
        // null and no existing strategy matched. In that case submit is offered again.
        final boolean createMarketFailed = !Values.isNotBlank(status) && glContract == null;
        if(createMarketFailed)
        {
            panel.setSubmitEnabled(true);
        }
        else
        {
            // A cancelled request leaves the panel as it is; the dialog is still closed below.
            if(Values.equalsNullSafe(status, "CANCELLED"))
            {
                Values.noOp();
            }
            else
            {
                // Only a ContractStrategy is shown in the panel. Otherwise submit stays disabled
                // and the missing or wrongly typed contract is logged.
                if(strategyContract instanceof ContractStrategy)
                {
                    panel.setStrategy((ContractStrategy)strategyContract);
                    panel.refreshView();
                }
                else
                {
                    panel.setSubmitEnabled(false);
                    if(strategyContract == null)
                    {
                        logger.warn("Create Market Successful but contract" + LogSanitizer.sanitizeObject(glContract)
                            + "is not loaded");
                    }
                    else
                    {
                        logger.error("Loaded contract should be a strategy");
                    }
                }
            }
        }
        // Runs for every outcome, so the dialog is closed and the controls are restored whichever
        // branch ran above.
        progressDialog.dispose();
        panel.setControlsEnabled(true);
    }

    public final void cancel()
    {
        // Stops the wait in awaitResult, and also interrupts the lookup worker if it has started.
        exchangeRequest.cancel();
        if(lookupWorker != null)
        {
            lookupWorker.cancel(true);
        }
    }

    @Override
    protected Object doInBackground() throws InterruptedException, ExecutionException
    {
        // Triggers process on the event thread, so the dialog shows before the possibly long wait.
        this.publish();

        ContractResult contractResult = this.exchangeRequest.awaitResult(requestTimeoutSec);
        if(contractResult == null)
        {
            this.status = null;
            this.glContract = null;
        }
        else
        {
            this.status = contractResult.getName();
            this.glContract = contractResult.getContract();
        }

        if(!Values.equalsNullSafe(this.status, "CANCELLED"))
        {
            if(this.glContract != null)
            {
                this.lookupWorker = new ContractLookupWorker(this.glContract,
                    this.progressDialog);
                this.lookupWorker.execute();
                // Blocks this background thread until the lookup ends. A null lookup result, on
                // timeout or failure, leaves strategyContract null. If the lookup was cancelled,
                // get throws instead.
                this.strategyContract = (Contract)this.lookupWorker.get();
            }
            else
            {
                // Without a contract from the exchange, the panel must be a StrategyCreatorPanel.
                // Its legs are matched against existing strategies, and glContract is taken from
                // any match so that done can tell success from failure.
                final StrategyCreatorPanel createPanel = (StrategyCreatorPanel)this.panel;
                this.strategyContract = ContractFinder.findStrategy(createPanel.model
                    .getLegs());
                this.glContract = this.strategyContract == null ? null
                    : this.strategyContract.getGlContract();
            }
        }

        return null;
    }

    /**
     * Sets this worker's progress for ProgressUpdater, which cannot call the protected setProgress.
     */
    final void updateProgress(final int progress)
    {
        setProgress(progress);
    }
}
