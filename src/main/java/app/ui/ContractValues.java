/*
 * Gives, for each leg index, the maturity character of the viewer's contract for that leg.
 */
package app.ui;

final class ContractValues implements ValueProvider 
{
	private ViewerSeriesSource s;

	ContractValues(ViewerSeriesSource viewerSeriesSource) 
	{
		s = viewerSeriesSource;
	}

	@Override
	public final Object valueAt(int index) 
	{
		return s.viewer.getContractAt(index).getMaturityChar();
	}
}
