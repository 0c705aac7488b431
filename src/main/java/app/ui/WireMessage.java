package app.ui;

import java.io.Serializable;

/**
 * Marker interface for messages that travel along the network. Any message that is serialized by a 
 * MessageSerializer must implement the interface.
 */
public interface WireMessage extends Serializable {
}
