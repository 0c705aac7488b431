package app.ui;

/** Stores a single value and a flag that is set when the value is set. */
public final class DirtyValue
{
	/**
	 * All access goes through the instance lock, so value and flag are read and written together.
	 */
	private Object value;
	private boolean dirty = false;

	public final synchronized boolean isDirty()
	{
		return dirty;
	}

	public final synchronized void set( Object p )
	{
		value = p;
		dirty = true;
	}

	/**
	 * Marks the value dirty only when the new value differs; an equal value leaves the flag as it
	 * was.
	 */
	public final synchronized void setIfChanged( Object p )
	{
		if( !Values.equalsNullSafe( value, p ) )
			set( p );
	}

	/**
	 * The argument has no effect; the flag is cleared and the current value returned.
	 */
	public final synchronized Object consume( boolean noop )
	{
		dirty = false;
		return value;
	}
}
