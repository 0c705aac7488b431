package app.ui;

import java.io.EOFException;
import java.io.InputStream;

/**
 * Reads message from socket.
 */
public interface MessageReader {

    /** Read message from the socket's input stream.
     * @param in Stream.
     * @return Message bytes.
     * @throws EOFException If stream is closed.
     */
    byte[] readMessage(final InputStream in) throws EOFException;
}
