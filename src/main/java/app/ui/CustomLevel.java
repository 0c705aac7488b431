package app.ui;

import java.util.logging.Level;

/**
 * Custom java.util.logging levels named after the slf4j levels.
 */
public final class CustomLevel extends Level
{
	private static final long serialVersionUID = -8208064684673092048L;

	/**
	 * DEBUG shares FINE's value, so the two filter identically.
	 */
	public static final Level DEBUG_LEVEL = new CustomLevel("DEBUG", FINE.intValue());

	/**
	 * Just below SEVERE.
	 */
	public static final Level ERROR_LEVEL = new CustomLevel("ERROR", SEVERE.intValue() - 50);

	/**
	 * Just above SEVERE.
	 */
	public static final Level FATAL_LEVEL = new CustomLevel("FATAL", SEVERE.intValue() + 50);
	
	/**
	 * TRACE and VERBOSE share FINER's value, so a handler cannot tell them apart by level.
	 */
	public static final Level TRACE_LEVEL = new CustomLevel("TRACE", FINER.intValue());

	/**
	 * Same value as TRACE.
	 */
	public static final Level VERBOSE_LEVEL = new CustomLevel("VERBOSE", TRACE_LEVEL.intValue());
	

	private CustomLevel(String name, int value)
	{
		super(name, value);
	}
}
