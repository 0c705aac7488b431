/*
 * Contract for a framed byte connection: connect to an address with socket options, then exchange
 * whole frames through read and write, with separate TrafficStats for each direction, until close.
 */
package app.ui;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public interface Connection3 {

    void connect(final SocketOptions options, final SocketAddress address) throws IOException, KeyManagementException,
                                                                                  NoSuchAlgorithmException;

    void close();

    byte[] read() throws EOFException;

    void write(final byte[] data) throws IOException;

    TrafficStats readStats();

    TrafficStats writeStats();
}
