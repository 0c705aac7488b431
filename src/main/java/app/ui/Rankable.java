package app.ui;

public interface Rankable extends Comparable
{
	int rank();
	
	@Override
	default int compareTo(Object other)
	{
		// Compares this object's rank with the rank of other.
		return Integer.compare(rank(), ((Rankable) other).rank());
	}
}
