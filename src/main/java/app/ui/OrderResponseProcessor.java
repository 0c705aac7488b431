/*
 * Worker for OrderManagerMessageHandler's response queue: each queued item is cast to OMResponse
 * and passed to the GatewayResponseHandler's dispatch.
 */
package app.ui;

import com.obvevex.ostp.clientserver.gateway.message.OMResponse;

import java.util.concurrent.BlockingQueue;

final class OrderResponseProcessor extends BatchWorker {
    
    private GatewayResponseHandler listener;

    OrderResponseProcessor(OrderManagerMessageHandler handler,
                           Class dataType, BlockingQueue dataQueue,
            GatewayResponseHandler listener) {
        super(dataType, dataQueue);
        this.listener = listener;
    }

    @Override
    protected final void process(Object data) {
        OMResponse message = (OMResponse) data;
        
        try {
            this.listener.dispatch(message);
        } catch (Exception e) {
            // Errors from dispatch are logged through the inherited log and not rethrown to the
            // worker.
            this.log.error(e.getMessage(), e);
        }
    }
}
