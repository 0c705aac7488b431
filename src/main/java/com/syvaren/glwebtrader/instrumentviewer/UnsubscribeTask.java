/*
 * Timer task that, under the scheduler's lock, finds pending viewers whose deactivation time is at
 * least the configured delay in the past. It calls resetSort on each one and removes it from the
 * pending map.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.client.common.UserSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

final class UnsubscribeTask extends TimerTask
{
	private TabUnsubscribeScheduler scheduler;

	UnsubscribeTask(TabUnsubscribeScheduler tabunsubscribescheduler)
	{
		super();
		this.scheduler = tabunsubscribescheduler;
	}

	@Override
	public final void run()
	{
		synchronized (scheduler)
		{
			// Due viewers are collected first and removed in a second pass. Removing entries while
			// iterating the key set would make the iterator throw ConcurrentModificationException.
			final List toUnsubscribe = new ArrayList();

			Iterator i = scheduler.pendingUnsubscribe.keySet().iterator();
			long dateLong;
			while (i.hasNext())
			{
				InstrumentViewerPanel2 viewer = (InstrumentViewerPanel2) i.next();
				dateLong = ((Long) scheduler.pendingUnsubscribe.get(viewer)).longValue();
				// The delay is read on every check. With a 5000 ms delay and one tick per second,
				// a viewer stamped at time t is handled at the first tick at or after t plus 5000,
				// so 5 to 6 seconds later. A delay of zero or below makes every entry due.
				if ((System.currentTimeMillis() - dateLong) >= UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE_DELAY)
				{
					toUnsubscribe.add(viewer);
				}
				else if (TabUnsubscribeScheduler.debugEnabled)
				{
					TabUnsubscribeScheduler.logger.debug((new StringBuilder("not unsubscribing (")).append(new Date(dateLong)).append("): ").append(viewer).toString());
				}
			}
			i = toUnsubscribe.iterator();
			while (i.hasNext())
			{
				InstrumentViewerPanel2 viewer = (InstrumentViewerPanel2) i.next();
				if (TabUnsubscribeScheduler.debugEnabled)
				{
					TabUnsubscribeScheduler.logger.debug((new StringBuilder()).append("unsubscribing: ").append(viewer).toString());
				}
				viewer.resetSort();
				scheduler.pendingUnsubscribe.remove(viewer);
			}
		}
	}

}
