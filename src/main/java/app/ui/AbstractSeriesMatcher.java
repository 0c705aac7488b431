/*
 * Holds the fixed reference series that subclasses compare other series against.
 */
package app.ui;

public abstract class AbstractSeriesMatcher implements SeriesMatcher
{
	protected final LegSeries series;

	public AbstractSeriesMatcher(LegSeries firstSeries)
	{
		series = firstSeries;
	}

}
