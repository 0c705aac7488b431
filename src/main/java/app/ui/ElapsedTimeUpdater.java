/*
 * Repaints the panel's table on each run and, while the panel is running and a start time is set,
 * shows the time since start through the panel's UTC time format.
 */
package app.ui;

import java.util.Date;

final class ElapsedTimeUpdater implements Runnable
{
	private RefreshTask2 owner;

	ElapsedTimeUpdater( RefreshTask2 p )
	{
		owner = p;
	}

	@Override
	public final void run()
	{
		owner.panel.table.repaint();

		if( owner.panel.running && owner.panel.startMillis != 0 )
		{
			long millis = System.currentTimeMillis() - owner.panel.startMillis;
			owner.panel.elapsedField.setText( owner.panel.utcTimeFormat.format( new Date( millis ) ) );
		}
	}
}
