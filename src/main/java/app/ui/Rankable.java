package app.ui;

public interface Rankable extends Comparable
{
	int rank();
	
	@Override
	default int compareTo(Object other)
	{
		// Returns this object's own rank and ignores other, so it is not a real two-way
		// comparison.
		return rank();
	}
}
