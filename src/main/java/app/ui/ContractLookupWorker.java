/*
 * Polls static data in the background for the contract matching one GLContract, once a second.
 * Polling stops when the contract is found, when the worker is cancelled or when the configured
 * poll timeout has passed. Progress is reported as a percentage of that timeout, and the dialog
 * message is set on the event thread when polling starts.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;

import java.util.List;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractLookupWorker extends SwingWorker
{
    private static final Logger logger = LoggerFactory.getLogger(ContractLookupWorker.class);

    /**
     * Read once when the class loads, so later changes to the setting are not seen.
     */
    private static int pollTimeoutSec = UserSettings.getInstance().CREATE_MARKET_DB_POLLING_TIMEOUT_SEC;

    private final GLContract contract;

    private final PanelDialog panel;

    private long startTime;

    public ContractLookupWorker(final GLContract contract, final PanelDialog panel)
    {
        this.contract = contract;
        this.panel = panel;
    }

    @Override
    protected void process(final List list)
    {
        panel.getPanel().setMessage("Loading contract ...");
    }

    private Contract lookupContract()
    {
        this.startTime = System.currentTimeMillis();
        // An empty publish still triggers process on the event thread, which sets the loading
        // message.
        publish();
        Contract contract = null;
        double progress = 0;
        while(!isCancelled() && contract == null && progress < 1)
        {
            try
            {
                contract = StaticDataProviderHolder.getInstance().getContract(this.contract);
                // Example: with a 10 s timeout, 4000 ms elapsed gives 0.4 and progress 40. At 10 s
                // or later the fraction clamps to 1 and the loop ends.
                progress = CreateMarketWorker.progressFraction(System.currentTimeMillis() - startTime, pollTimeoutSec);
                setProgress((int)(progress * 100));
                // The sleep also runs after a hit, so a found contract is returned about a second
                // later.
                Thread.sleep(1000);
            }
            catch(final Exception e)
            {
                // Any failure, including the interrupt from cancel(true) during the sleep, ends
                // polling with null.
                logger.error("Error looking up contract", e);
                return null;
            }
        }
        return contract;
    }

    @Override
    protected Object doInBackground()
    {
        return lookupContract();
    }
}
