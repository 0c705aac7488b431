package app.ui;

/**
 * Socket type set in the configuration.
 *
 */
public enum TransportType3 {
    /** Basic client-server unprotected socket connection. */
    IO,

    /** SSL protected client-server socket connection. */
    SSL,

    /** NIO socket connection; not accepted when creating a transport. */
    NIO
}
