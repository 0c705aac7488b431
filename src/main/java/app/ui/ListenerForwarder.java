/*
 * Wraps the caller's listener so that each callback first updates the owning connection's
 * lastActivity; messages also update the receive statistics.
 */
package app.ui;

final class ListenerForwarder implements TransportListener
{
	private TransportListener listener;
	private AbstractConnection owner;

        ListenerForwarder(AbstractConnection owner, TransportListener listener)
	{
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onMessage(final byte[] data)
	{
		this.owner.lastActivity = System.currentTimeMillis();
                this.owner.receiveDetails.recordMessage(data);
		this.listener.onMessage(data);
	}

	@Override
	public final synchronized void onStatus(final TransportStatus status)
	{
		this.owner.lastActivity = System.currentTimeMillis();
		// Status changes reach the listener only when they differ from the stored state;
		// synchronized so that the compare and the update are not interleaved between callers.
		if (this.owner.state != status)
		{
			this.listener.onStatus(status);
		}
		this.owner.state = status;
	}
}
