/*
 * Ends one getUpdates subscription by marking itself disposed and removing its listener from the
 * owning handler's list; a second dispose only repeats a removal that finds nothing.
 */
package app.ui;

import io.reactivex.disposables.Disposable;

final class ListenerDisposable implements Disposable
{
    private boolean disposed;
    private EventListener3 listener;
    private GatewayResponseHandler owner;

    ListenerDisposable(GatewayResponseHandler owner_, EventListener3 listener_)
    {
        owner = owner_;
        listener = listener_;
    }

    @Override
    public final boolean isDisposed()
    {
        return disposed;
    }

    @Override
    public final void dispose()
    {
        disposed = true;
        owner.listeners.remove(listener);
    }
}
