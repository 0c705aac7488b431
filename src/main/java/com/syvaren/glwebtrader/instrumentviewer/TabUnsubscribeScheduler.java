/*
 * Delays resetting the sort of market-watch tabs that go out of view. A deactivated tab that is a
 * subscribed strategy matrix or an expanded viewer is stamped with the current time. The timer
 * task calls resetSort once the configured delay has passed, unless the tab is activated again
 * first. One shared instance owns a timer that runs UnsubscribeTask every second. Its synchronized
 * methods and the task all lock this same instance, which guards the pending map.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.StrategyMatrix;
import app.ui.StrategyViewPanel;

import com.obvevex.ostp.client.common.UserSettings;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TabUnsubscribeScheduler
{
	static final Logger logger;
	static final boolean debugEnabled;
	private static TabUnsubscribeScheduler instance;
	private final Timer timer;
	final Map pendingUnsubscribe;

	static
	{
		logger = LoggerFactory.getLogger(TabUnsubscribeScheduler.class);
		debugEnabled = logger.isDebugEnabled();
		instance = new TabUnsubscribeScheduler();
	}

	private TabUnsubscribeScheduler() {
		timer = new Timer();
		// The map is keyed by viewer identity, so viewers that compare equal still get separate
		// entries. Values are deactivation times in milliseconds.
		pendingUnsubscribe = new IdentityHashMap();
		// The first run is one second after creation, then every second after that.
		// java.util.Timer's thread is non-daemon by default.
		timer.schedule(new UnsubscribeTask(this), 1000, 1000);
	}

	public final synchronized void onTabActivated(InstrumentViewerPanel2 viewer) {
		if (UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE_DELAY > 0)
		{
			// A viewer found pending was never reset, so its entry is dropped and no refresh is
			// needed. A viewer that was not pending gets refreshed.
			boolean dontRefresh = pendingUnsubscribe.remove(viewer) == null;
			if (debugEnabled)
			{
				logger.debug((new StringBuilder()).append("tabActivated (").append(dontRefresh).append("): ").append(viewer).toString());
			}
			if (dontRefresh)
			{
				viewer.refreshTable();
			}
		}
		else
		{
			viewer.refreshTable();
		}
	}

	public final synchronized void onTabDeactivated(InstrumentViewerPanel2 viewer) {
		boolean shouldTrigger = false;
		if ((viewer instanceof StrategyViewPanel))
		{
			final StrategyMatrix strategyTable = ((StrategyViewPanel)viewer).getMatrix();
			shouldTrigger = strategyTable == null ? false : strategyTable.isSubscribed();
		}
		else
		{
			final InstrumentViewerPanel model = viewer.getViewerPanel();
			shouldTrigger = model.isExpanded();
		}

		if (shouldTrigger)
		{
			if (UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE_DELAY > 0)
			{
				if (debugEnabled)
				{
					logger.debug((new StringBuilder()).append("tabDeactivated: ").append(viewer).toString());
				}
				// A repeated deactivation overwrites the earlier time, which restarts the delay.
				pendingUnsubscribe.put(viewer, Long.valueOf(System.currentTimeMillis()));
			}
			else
			{
				// With no delay configured, resetSort runs at once.
				viewer.resetSort();
			}
		}
	}

	public static synchronized TabUnsubscribeScheduler getInstance()
	{
		return instance;
	}
}
