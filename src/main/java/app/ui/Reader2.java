/*
 * Read loop for one Connection2 that decodes frames from the socket input and wraps each in a
 * time-stamped InboundMessage for the dispatcher.
 */
package app.ui;

import java.io.BufferedInputStream;

final class Reader2 implements Runnable {
    private BufferedInputStream input;
    private Connection2 connection;

    Reader2(Connection2 connection, BufferedInputStream input) {
        this.connection = connection;
        this.input = input;
    }

    @Override
    public final void run() {
        try {
            while(this.connection.running) {
                byte[] frame = this.connection.codec.readFrame(this.input);
                InboundMessage message = new InboundMessage(this.connection, frame);
                MessageQueues.enqueue(this.connection.incoming, message);
            }
        } catch (Exception e) {
            // Any read, decode or enqueue failure ends the loop and disconnects the whole
            // connection.
            this.connection.disconnect(e);
        }
    }
}
