/*
 * Checked IOException thrown when the transport receives an unexpected HTTP response or frame.
 */
package app.ui;

import java.io.IOException;

public final class WebSocketException extends IOException {
    private static final long serialVersionUID = 5627209597477348433L;

    public WebSocketException(String message) {
      super(message);
    }
}
