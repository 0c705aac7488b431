/*
 * Keeps one running Swing timer per registered RefreshTimer. Register creates a timer that fires
 * at once and then every delay period, and unregister stops and drops it. Both calls synchronise
 * on the registry, so start and stop from several threads do not race on the map.
 */
package app.ui;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the Swing timers of started refreshers until they are unregistered.
 */
final class ThrottleRegistry
{

    private static final Logger log = LoggerFactory.getLogger(ThrottleRegistry.class);

    private static final ThrottleRegistry instance = new ThrottleRegistry();

    /**
     * Identity keys mean two refreshers that are equal by equals still get separate timers.
     */
    private final Map timers = new IdentityHashMap();

    private ThrottleRegistry()
    {
    }

    public static ThrottleRegistry getInstance()
    {
        return instance;
    }



    public final synchronized void register(RefreshTimer refresher)
    {
        AppUtils.requireNonNull(refresher);
        if (timers.containsKey(refresher))
        {
            // A duplicate register only logs a warning with a stack trace and keeps the existing
            // timer.
            log.warn("throttler already added: " + refresher, new Exception());
            return;
        }
        else
        {
            ModelActionListener l = new ModelActionListener(this, refresher);
            Timer timer = new Timer(refresher.getDelayMillis(), l);
            // An initial delay of zero makes the first tick come right after start, which is why
            // restart refreshes at once.
            timer.setInitialDelay(0);
            timer.start();
            timers.put(refresher, timer);
        }
    }

    public final synchronized void unregister(RefreshTimer refresher)
    {
        AppUtils.requireNonNull(refresher);
        Timer timer = (Timer) timers.remove(refresher);
        // Unregistering a refresher that is not registered does nothing.
        if (timer != null)
        {
            timer.stop();
        }
    }



}
