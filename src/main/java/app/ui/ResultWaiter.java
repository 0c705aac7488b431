package app.ui;

/**
 * Blocking lookup that yields a ContractResult and can be cancelled from another thread.
 */
public interface ResultWaiter
{
	ContractResult awaitResult( int timeoutSeconds );
	void cancel();
}
