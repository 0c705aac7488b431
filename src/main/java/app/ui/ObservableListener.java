/*
 * Bridges listener callbacks to one RxJava subscriber: each order event is emitted unless the
 * emitter is already disposed.
 */
package app.ui;

import io.reactivex.ObservableEmitter;

final class ObservableListener implements EventListener3
{
    private ObservableEmitter emitter;

    ObservableListener(GatewayResponseHandler owner_, ObservableEmitter emitter_)
    {
        emitter = emitter_;
    }

    @Override
    public final void onEvent(final OrderEvent event_)
    {
        if (!emitter.isDisposed())
        {
            emitter.onNext(event_);
        }

    }
}
