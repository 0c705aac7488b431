package app.ui;

/**
 * Converts WireMessage objects to bytes and back, with Kryo or XML implementations.
 */
public interface MessageSerializer {

    byte[] serialize(final WireMessage wireMessage);

    WireMessage deserialize(final byte[] bytes);

}
