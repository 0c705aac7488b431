/*
 * Loop run by the price-processor thread: while running is true it takes the next message from
 * PriceProcessor's shared queue, waiting while it is empty, and passes it to the handler, logging
 * any error and carrying on.
 */
package app.ui;

final class PriceProcessorTask implements Runnable {
    private PriceProcessor processor;

    PriceProcessorTask(PriceProcessor proc) {
        this.processor = proc;
    }

    @Override
    public final void run() {
        PriceProcessor.logger.info("starting");
        while(this.processor.running) {
            try {
                PriceProcessor processor = this.processor;

                try {
                    // stop's interrupt makes take throw InterruptedException, which the inner
                    // catch logs before the loop rechecks running and exits.
                    Object message = PriceProcessor.queue.take();
                    processor.handler.onMessage(message);
                } catch (Exception e) {
                    PriceProcessor.logger.error(e.getMessage(), e);
                }
            } catch (Exception e) {
                PriceProcessor.logger.error(e.getMessage(), e);
            }
        }

        PriceProcessor.logger.info("finished");
    }
}
