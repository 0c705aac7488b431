/*
 * Holds a contract session and the ExchangeLicsym read from its contract for ExchangeResolver
 * callers, and offers a static helper that cancels a SwingWorker still running after a fixed
 * delay. The helper pairs a one-shot Timer, whose TimeoutCanceller cancels the worker, with a
 * TimerStopper that stops the timer once the worker is done.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;

import javax.swing.SwingWorker;
import javax.swing.Timer;

public class ExchangeContext
    implements ExchangeResolver
{

    private final ExchangeLicsym  exchangeLicsym;
    private final ContractInfoView session;

    // cancels the worker if it has not finished after five minutes
    public static void armTimeout(SwingWorker worker, int time) {
        Timer timedout = new Timer(300000 , new TimeoutCanceller(worker));
        worker.addPropertyChangeListener(new TimerStopper(timedout));
        timedout.setRepeats(false);
        timedout.start();
    }

    public ExchangeContext(ContractInfoView _session)
    {
    	AppUtils.requireNonNull(_session);
        GLContract ic = _session.getContract();
        // Read once at construction, so getExchangeLicsym returns this same reference for the
        // object's whole life.
        ExchangeLicsym _exchangeLicsym = ic.getExchangeLicsym();
        exchangeLicsym = _exchangeLicsym;

        session = _session;
    }

    @Override
    public ExchangeLicsym getExchangeLicsym()
    {
        return exchangeLicsym;
    }

    public ContractInfoView getSession()
    {
        return session;
    }

    @Override
    public Object resolve(ValueVisitor visitor)
    {
        return visitor.visit(this);
    }
}
