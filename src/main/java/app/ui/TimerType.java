package app.ui;

/**
 * Picks which clock Stopwatch reads: elapsed nanoseconds, thread CPU time or user time.
 */
public enum TimerType
{
	CPU_TIME, 
	USER_TIME, 
	DURATION;
	private TimerType()
	{
	}
}
