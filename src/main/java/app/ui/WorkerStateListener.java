/*
 * Watches a SwingWorker's state property and sets the owning ProgressTimerListener's startTime
 * when the worker reaches STARTED. Elapsed ticks then count from the worker's actual start.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class WorkerStateListener implements PropertyChangeListener
{
	private ProgressTimerListener owner;

	WorkerStateListener( ProgressTimerListener owner )
	{
		this.owner = owner;
	}

	@Override
	public final void propertyChange( PropertyChangeEvent evt )
	{
		// Other properties, such as progress, are ignored.
		if( evt.getPropertyName().equals( "state" ))
		{
			if( ((SwingWorker.StateValue)evt.getNewValue()).equals( SwingWorker.StateValue.STARTED ))
			{
				owner.startTime = System.currentTimeMillis();
			}
		}
	}
}
