/*
 * Swing Timer callback that reports the time elapsed since its worker started to an
 * ElapsedListener2. It stops the timer once the worker is done. startTime is set by the
 * WorkerStateListener registered in the constructor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;
import javax.swing.Timer;

final class ProgressTimerListener implements ActionListener 
{
	/**
	 * Written by WorkerStateListener when the worker reaches STARTED.
	 */
	long startTime;

	private SwingWorker          worker;
	private ElapsedListener2 listener;

	ProgressTimerListener( SwingWorker worker, ElapsedListener2 listener )
	{
		this.worker = worker;
		this.listener = listener;

		worker.addPropertyChangeListener( new WorkerStateListener( this ));
	}

	@Override
	public final void actionPerformed( ActionEvent evt )
	{
		// Once the worker is done, the firing Timer is stopped and no further ticks are sent.
		if( worker.isDone() )
		{
			((Timer)evt.getSource()).stop();
		}
		else
		{
			listener.tick( (System.currentTimeMillis() - startTime));
		}
	}
}
