package app.ui;

/**
 * Blocking lookup that yields a ContractKey and can be cancelled from another thread.
 */
public interface ResultWaiter
{
	ContractKey awaitResult( int timeoutSeconds );
	void cancel();
}
