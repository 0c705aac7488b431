/*
 * Dispatch loop for one Connection2 that hands queued inbound messages to the handler one at a
 * time, in arrival order.
 */
package app.ui;

final class Dispatcher implements Runnable {
    private MessageHandler handler;
    private Connection2 connection;

    Dispatcher(Connection2 connection, MessageHandler handler) {
        this.connection = connection;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            while(this.connection.running) {
                // take blocks until a message arrives. An interrupt from disconnect, or any
                // handler exception, ends the loop and disconnects.
                InboundMessage message = (InboundMessage)this.connection.incoming.take();
                this.handler.handleMessage(message);
            }
        } catch (Exception e) {
            this.connection.disconnect(e);
        }
    }
}
