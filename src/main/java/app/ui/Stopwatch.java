/*
 * Measures an interval with one of three clocks and renders nanosecond durations as
 * colon-separated fields such as 01s:234ms. start and stop record readings from the clock that the
 * TimerType selects. elapsed compares a fresh reading with the start, while formatElapsed uses the
 * stored start and stop, so stop must run first.
 */
package app.ui;

import java.lang.management.ManagementFactory;
import java.util.concurrent.TimeUnit;

public final class Stopwatch
{
	private static final String[] UNIT_NAMES;
	private static final int[] digitCounts;
	private final TimeUnit precision;
	private final TimeUnit alwaysUnit;
	private boolean hasOutput;
	private long remaining;
	private long startTime;
	private long stopTime;
	private final TimerType timerType;
	public Stopwatch()
	{
		this(TimeUnit.MILLISECONDS, TimeUnit.MILLISECONDS, TimerType.DURATION);
	}
	public Stopwatch(final TimeUnit aUnit)
	{
		this(aUnit, aUnit, TimerType.DURATION);
	}
	private Stopwatch(final TimeUnit precision, final TimeUnit always, final TimerType timerType)
	{
		super();
		AppUtils.requireNonNull(precision);
		AppUtils.requireNonNull(always);
		// precision must equal or be coarser than always, so the walk down from days reaches the
		// precision unit no later than the stopping unit, and at least one field is written.
		AppUtils.requireTrueWithMessage( 0 <= precision.compareTo(always), "precision smaller than always");
		AppUtils.requireNonNull(timerType);
		this.precision = precision;
		this.alwaysUnit = always;
		this.timerType = timerType;
	}
	public final Stopwatch start()
	{
		this.startTime = readClock(this.timerType);
		return this;
	}
	public final Stopwatch stop()
	{
		this.stopTime = readClock(this.timerType);
		return this;
	}
	private static long readClock(final TimerType type)
	{
		switch(type)
		{
			case DURATION:
				return System.nanoTime();
			case CPU_TIME:
				return ManagementFactory.getThreadMXBean().getCurrentThreadCpuTime();
			case USER_TIME:
				return ManagementFactory.getThreadMXBean().getCurrentThreadUserTime();
			default:
				throw new IllegalArgumentException("type: " + type);
		}
	}
	public final long elapsed(final TimeUnit unit)
	{
		return unit.convert(readClock(this.timerType) - this.startTime, TimeUnit.NANOSECONDS);
	}
	public final String formatElapsed()
	{
		return this.formatInterval(this.startTime, this.stopTime, TimeUnit.NANOSECONDS);
	}
	public final String formatInterval(final long startedNanos, final long finishedNanos, final TimeUnit timeUnit)
	{
		return this.formatDuration(finishedNanos - startedNanos, timeUnit);
	}
	public final String formatDuration(final long durationNanos, final TimeUnit timeUnit)
	{
		final StringBuilder sb = new StringBuilder(25);
		// These fields are reset on each call and carry the running remainder from one unit to the
		// next.
		this.hasOutput = false;
		this.remaining = durationNanos;
		// Walks from DAYS down to NANOSECONDS, with the ordinal indexing both tables. With
		// milliseconds for both units and 1,234,567,890 ns, days through minutes are zero and
		// skipped, seconds give 01s, the remaining 234,567,890 gives 234ms, and the loop stops.
		for(int i = TimeUnit.values().length - 1; i >= 0; --i)
		{
			final TimeUnit unit = TimeUnit.values()[i];
			final long duration = unit.convert(this.remaining, timeUnit);
			// Output starts at the first non-zero unit or at the precision unit; after that every
			// unit is printed, zeros included.
			if(this.precision == unit || this.hasOutput || duration > 0L)
			{
				this.hasOutput = true;
				String durationStr;
				if(digitCounts[unit.ordinal()] > 0)
				{
					durationStr = Strings.padLeft(String.valueOf(duration), digitCounts[unit.ordinal()], '0');
				}
				else
				{
					durationStr = String.valueOf(duration);
				}
				final String unitName = UNIT_NAMES[unit.ordinal()];
				sb.append(durationStr).append(unitName).append(":");
				this.remaining -= timeUnit.convert(duration, unit);
			}
			if(this.alwaysUnit.compareTo(unit) == 0)
			{
				break;
			}
		}
		// Drops the trailing colon.
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}
	static
	{
		UNIT_NAMES = new String[] { "ns", "us", "ms", "s", "m", "h", "d" };
		// Minimum widths per TimeUnit ordinal, padded by Strings.padLeft; days have no fixed
		// width.
		digitCounts = new int[] { 3, 3, 3, 2, 2, 2, -1 };
	}
}
