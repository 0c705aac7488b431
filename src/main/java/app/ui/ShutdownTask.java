package app.ui;

/**
 * Shutdown hook that gracefully shuts down the event loop.
 */
final class ShutdownTask implements Runnable
{
    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // Runs on JVM shutdown and stops the event loop of the shared pipeline's channel, letting
        // queued tasks finish first.
        AbstractServerInitializer.pipeline.channel().eventLoop().shutdownGracefully();
    }
}
