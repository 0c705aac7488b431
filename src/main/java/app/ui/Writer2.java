/*
 * Writer loop for one Connection2 that sends queued frames and periodic heartbeats over the
 * buffered socket output. Each pass first fails the connection when no heartbeat has arrived
 * within heartbeatTimeout. It then sends a heartbeat if flushInterval has passed since the last
 * one. Otherwise it waits up to the remaining time for a queued frame and writes it, plus up to
 * batchSize minus one more, before one flush. Any exception, the timeout included, ends the loop
 * through Connection2.disconnect.
 */
package app.ui;

import java.io.BufferedOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

final class Writer2 implements Runnable {
    private int flushInterval;
    private TimeUnit unit;
    private int heartbeatTimeout;
    private BufferedOutputStream output;
    private int batchSize;
    private Connection2 connection;

    Writer2(Connection2 connection, int flushInterval, TimeUnit unit, int heartbeatTimeout, BufferedOutputStream output, int
            batchSize) {
        this.connection = connection;
        this.flushInterval = flushInterval;
        this.unit = unit;
        this.heartbeatTimeout = heartbeatTimeout;
        this.output = output;
        this.batchSize = batchSize;
    }

    @Override
    public final void run() {
        try {
            // Heartbeat ids start at 0 for each connection and rise by one per heartbeat.
            long heartbeatSequenceNumber = 0L;
            // Seeds lastReceivedTime so the timeout counts from the writer's start; left at 0, the
            // first check would fail at once.
            long lastFlush = this.connection.lastReceivedTime = System.currentTimeMillis();
            int messageCount = 0;
            int byteCount = 0;
            // Both settings share one unit; for example, flushInterval 30 and heartbeatTimeout 90
            // in SECONDS give 30000 and 90000 ms.
            long flushIntervalMillis = TimeUnit.MILLISECONDS.convert((long) this.flushInterval, this.unit);
            long heartbeatTimeoutMillis = TimeUnit.MILLISECONDS.convert((long) this.heartbeatTimeout, this.unit);
            String heartbeatAlternative = "no messages sent to valdilator within timeout [" + this.flushInterval + " " + this.unit + "], "
                    + "sending heartbeat message";
            String flushStr = "data sent to valdilator within timeout [" + this.flushInterval + " " + this.unit + "], " + "sending heartbeat "
                    + "message - ";

            while(this.connection.running) {
                long timeNow = System.currentTimeMillis();
                long lastReceivedHeartbeat;
                // Example: a heartbeat last received at 1000 ms with a 90000 ms timeout makes this
                // throw once the time passes 91000 ms.
                if ((lastReceivedHeartbeat = this.connection.lastReceivedTime) + heartbeatTimeoutMillis < timeNow) {
                    throw new Exception("no heartbeat received within heartbeat timeout: " + this.heartbeatTimeout + " - last received heartbeat [" + this.connection.lastSentSeq + "]: " + new Date(lastReceivedHeartbeat));
                }

                long nanos;
                // Milliseconds left until the next heartbeat is due; lastFlush 0, interval 30000
                // and now 12000 give a wait of up to 18000 ms.
                if ((nanos = lastFlush + flushIntervalMillis - timeNow) <= 0L) {
                    // the interval has passed: send a heartbeat and reset the counters
                    if (messageCount > 0) {
                        Connection2.log.info(flushStr + messageCount + " msgs / " + AppUtils.formatByteSize((long) byteCount, true));
                    } else {
                        Connection2.log.info(heartbeatAlternative);
                    }

                    // Post-increment, so the heartbeat carries the old value and the first one is
                    // 0.
                    long current = heartbeatSequenceNumber++;
                    SessionHeartbeat2 heartbeat = new SessionHeartbeat2(current, ((ServiceInfo) this.connection.configProvider.get()).getServiceName());
                    byte[] buffer = this.connection.codec.encodeMessage(heartbeat);
                    // Records the sequence number so that this can be compared
                    // to the received heartbeat to ensure seq number match:
                    this.connection.lastSentSeq = current;
                    // Written straight to the stream rather than through the outgoing queue, so a
                    // full queue cannot hold it back.
                    this.output.write(buffer);
                    this.output.flush();
                    String sessionStr;
                    InitServerPacket initMessage;

                    if ((initMessage = this.connection.session) == null) {
                        sessionStr = "NOT INITIALISED";
                    } else {
                        sessionStr = String.valueOf(initMessage.getServiceId().getFullName());
                    }

                    Connection2.log.info("heartbeat message sent [" + sessionStr + "]: " + heartbeat.getHeartbeatId());
                    // lastFlush is reset only here, so heartbeats go out every interval even while
                    // data keeps flowing; the counters cover data since the previous heartbeat.
                    lastFlush = System.currentTimeMillis();
                    messageCount = 0;
                    byteCount = 0;
                } else {
                    // wait for a message, then write up to batchSize queued messages before flushing
                    byte[] buffer = null;
                    // A timeout returns null and leads back to the loop top, where the heartbeat
                    // branch runs. An interrupt from disconnect makes poll throw and ends the
                    // loop.
                    if ((buffer = (byte[]) this.connection.outgoing.poll(nanos, TimeUnit.MILLISECONDS)) != null) {
                        this.output.write(buffer);
                        ++messageCount;
                        byteCount += buffer.length;

                        // Non-blocking polls drain at most batchSize minus one more frames so one
                        // flush covers the batch; with a batchSize of 1 or less, each frame is
                        // flushed alone.
                        for(int i = 0; i < this.batchSize - 1 && (buffer = (byte[]) this.connection.outgoing.poll()) != null; ++i) {
                            this.output.write(buffer);
                            ++messageCount;
                            byteCount += buffer.length;
                        }

                        this.output.flush();
                    }
                }
            }
        } catch (Exception e) {
            this.connection.disconnect(e);
        }
    }
}
