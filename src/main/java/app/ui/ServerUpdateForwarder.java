/*
 * Hands each server status event it accepts to the status tree node given at construction, which
 * dispatches it.
 */
package app.ui;

final class ServerUpdateForwarder implements UpdateListener
{

    private StatusTreeNode event;

    ServerUpdateForwarder(ExchangeStatusSubscriber exchangeStatusSubscriber, StatusTreeNode treeNodeStatusEvent)
    {
        this.event = treeNodeStatusEvent;
    }

    @Override
    public final void accept(StatusEvent tse)
    {
        event.dispatchUpdate(tse);
    }

}
