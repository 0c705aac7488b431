package app.ui;

/**
 * Listener for elapsed time updates.
 */
public interface ElapsedListener2
{
	/**
	 * Receives the milliseconds elapsed since the worker started.
	 */
	void tick( long milliseconds );
}
