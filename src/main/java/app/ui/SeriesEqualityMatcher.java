package app.ui;

/**
 * Two series match only if both size and each element, by equals, are the same.
 */
public final class SeriesEqualityMatcher extends AbstractSeriesMatcher
{
	public SeriesEqualityMatcher(LegSeries seriesA)
	{
		super(seriesA);
	}

	@Override
	public final boolean matches(LegSeries secondSeries)
	{
		
		if(series.size() != secondSeries.size())
		{
			//they are different in size - therefor they cant match
			return false;
		}
		
		for(int i = 0; i < series.size(); i++)
		{
			// A null element in this series would throw a NullPointerException here.
			if(!series.get(i).equals(secondSeries.get(i)))
			{
				return false;
			}
		}
			
		
		//everything is the same
		return true;
	}

}
