/*
 * Hands each exchange event it accepts to the status tree node given at construction, which
 * dispatches it.
 */
package app.ui;

final class ExchangeUpdateForwarder implements EventListener2
{

    private StatusTreeNode event;

    ExchangeUpdateForwarder(ExchangeStatusSubscriber exchangeStatusSubscriber, StatusTreeNode treeNodeStatusEvent)
    {
        this.event = treeNodeStatusEvent;
    }

    @Override
    public final void accept(ExchangeEntryBase tee)
    {
        event.dispatchUpdate(tee);
    }

}
