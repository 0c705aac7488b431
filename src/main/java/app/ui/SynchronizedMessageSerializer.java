package app.ui;

/**
 * Wraps another MessageSerializer so that calls made through this wrapper run one at a time,
 * locked on the wrapper; a null delegate is rejected by AppUtils.requireNonNull.
 */
final class SynchronizedMessageSerializer implements MessageSerializer {

    private final MessageSerializer delegate;

    SynchronizedMessageSerializer(MessageSerializer delegate) {
        AppUtils.requireNonNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final synchronized byte[] serialize(final WireMessage wireMessage) {
        return delegate.serialize(wireMessage);
    }

    @Override
    public final synchronized WireMessage deserialize(final byte[] bytes) {
        return delegate.deserialize(bytes);
    }

}
