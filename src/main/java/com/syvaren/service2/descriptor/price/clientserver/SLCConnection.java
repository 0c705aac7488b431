/*
 * The two states of a connection: CONNECTED and DISCONNECTED.
 */
package com.syvaren.service2.descriptor.price.clientserver;

public enum SLCConnection {

    CONNECTED, DISCONNECTED;

    private SLCConnection() {
    }
}
