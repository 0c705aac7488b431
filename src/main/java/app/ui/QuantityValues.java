/*
 * Gives, for each leg index, the viewer's leg ratio, which is compared against the rule's leg
 * ratios.
 */
package app.ui;

final class QuantityValues implements ValueProvider 
{
	private ViewerSeriesSource s;

	QuantityValues(ViewerSeriesSource viewerSeriesSource)
	{
		s = viewerSeriesSource;
	}

	@Override
	public final Object valueAt(int index)
	{
		return s.viewer.getLegRatio(index);
	}
}
