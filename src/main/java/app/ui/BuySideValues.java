/*
 * Gives, for each leg index, the viewer's resolveSide result for the buy side, which feeds the
 * buy-side leg series.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

final class BuySideValues implements ValueProvider
{

	private ViewerSeriesSource s;

	BuySideValues(ViewerSeriesSource viewerSeriesSource)
	{
		s = viewerSeriesSource;
	}

	@Override
	public final Object valueAt(int index)
	{
		return s.viewer.resolveSide(BuySell.BS_BUY, index);
	}
}
