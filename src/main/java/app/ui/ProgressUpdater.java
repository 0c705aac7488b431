/*
 * Maps elapsed time to a percentage for CreateMarketWorker in two halves.
 */
package app.ui;

public class ProgressUpdater implements ElapsedListener2
{
	private CreateMarketWorker source;

	ProgressUpdater( CreateMarketWorker source )
	{
		this.source = source;
	}
	
	@Override
	public final void tick( final long elapsed )
	{
		int p;
		
		if( source.lookupWorker == null )
		{
			// The first half is scaled from the request timeout; a fraction of 0.4 gives 20.
			p = (int)( 50D * CreateMarketWorker.progressFraction( elapsed, CreateMarketWorker.requestTimeoutSec ));
		}
		else
		{
			// The second half follows the lookup worker: progress 60 gives 50 + 30 = 80.
			p = 50 + (int)(0.5D*source.lookupWorker.getProgress());
		}
		
		// Only values from 1 to 99 are forwarded.
		if( p > 0 && p < 100 )
			source.updateProgress( p );
	}
}
