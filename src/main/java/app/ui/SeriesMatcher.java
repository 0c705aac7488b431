/*
 * Decides whether a given leg series matches the matcher's own reference series.
 */
package app.ui;

public interface SeriesMatcher
{
	boolean matches(LegSeries secondSeries);
}
