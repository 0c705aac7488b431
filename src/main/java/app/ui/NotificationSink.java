package app.ui;

/**
 * Receives info, status and error notifications.
 */
public interface NotificationSink {
    /**
     * Publishes an error status
     *
     * @param error the error message to publish
     */
    void publishError(ErrorMessage error);

    /**
     * Publishes a status
     *
     * @param status the status message to publish
     */
    void publishStatus(OrderLeg status);

    /**
     * Publishes an info message.
     */
    void publishInfo(OrderLeg info);
}
