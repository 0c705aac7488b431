/*
 * Receives StatusInfo updates, including REMOVE notices, from StatusManager.
 */
package com.obvevex.ostp.utils.status;

public interface StatusListener {

    void statusChanged(StatusInfo statusInfo);
}
