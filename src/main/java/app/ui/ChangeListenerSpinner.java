/*
 * A JSpinner whose addChangeListener is final and only adds the listener to the inherited listener
 * list.
 */
package app.ui;

import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;

final class ChangeListenerSpinner extends JSpinner
{
	@Override
	public final void addChangeListener(ChangeListener l)
	{
		listenerList.add(ChangeListener.class, l);
	}
}
