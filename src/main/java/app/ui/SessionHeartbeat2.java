/*
 * Heartbeat packet that records its send time and the sender's default time zone when created,
 * then records its own arrival on the receiving side. recordReceipt must run before the receive
 * fields hold anything: it stores the current time and the gap since the previous heartbeat
 * arrived. toString reports those values alongside clock readings in both zones. Only the id,
 * sender, send time and zone are encoded; receipt data stays local.
 */
package app.ui;

import com.google.protobuf.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class SessionHeartbeat2 implements Packet {

    private final long heartbeatId;
    private final String sender;

    private final long sentTime;
    private final String senderTimeZone;
    /**
     * Written by recordReceipt after construction and volatile so that other threads see the
     * write; they are 0 and null until then.
     */
    private volatile long receivedTime;
    private volatile String latency;

    public SessionHeartbeat2(final long heartbeatId, final String sender) {
        this(heartbeatId, sender, System.currentTimeMillis(), TimeZone.getDefault().getID());
    }

    /**
     * Used by fromProto to keep the sender's own send time and zone; the zone string is not
     * validated here.
     */
    private SessionHeartbeat2(
            final long heartbeatId, final String sender, final long sentTime, final String senderTimeZone) {
        AppUtils.requireVisibleText(sender);
        this.heartbeatId = heartbeatId;
        this.sender = sender;
        this.sentTime = sentTime;
        this.senderTimeZone = senderTimeZone;
    }

    public long getHeartbeatId() {
        return this.heartbeatId;
    }

    @Override
    public MessageType getType() {
        return MessageType.SESSION_HEARTBEAT;
    }

    /**
     * Reads the sequence, label, interval and note fields; the new instance has no receipt data
     * until recordReceipt is called on it.
     */
    public static SessionHeartbeat2 fromProto(final SessionHeartbeat message) {
        return new SessionHeartbeat2(
                message.getSequence(), message.getLabel(), message.getInterval(), message.getNote());
    }

    /**
     * Latency is the time between two arrivals: if prev arrived at 10000 ms and this one at 10250
     * ms, latency becomes 250. prev must already have been through recordReceipt; otherwise its
     * receivedTime is 0 and the result equals the current epoch time.
     */
    public void recordReceipt(final SessionHeartbeat2 prev) {
        this.receivedTime = System.currentTimeMillis();

        if (prev == null) {
            // The first heartbeat has no predecessor, so a dash is stored instead of a number.
            this.latency = "-";
        } else {
            this.latency = String.valueOf(this.receivedTime - prev.receivedTime);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.sender == null ? 0 : this.sender.hashCode());
        // receivedTime can change, so the hash changes once recordReceipt runs; heartbeatId and
        // latency take no part in either hash or equality.
        result = prime * result + (int) (this.receivedTime ^ (this.receivedTime >>> 32));
        result = prime * result + (int) (this.sentTime ^ (this.sentTime >>> 32));
        result = prime * result + (this.senderTimeZone == null ? 0 : this.senderTimeZone.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SessionHeartbeat2 other = (SessionHeartbeat2) obj;
        return this.receivedTime == other.receivedTime && this.sentTime == other.sentTime
                && Values.equalsNullSafe((Object) this.sender, (Object) other.sender)
                && Values.equalsNullSafe((Object) this.senderTimeZone, (Object) other.senderTimeZone);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(this.sender);
        builder.append(" (").append(this.heartbeatId).append(")");
        // Subtracts readings from two different clocks, so the result includes any skew between
        // sender and receiver; before recordReceipt it is negative.
        builder.append(" - diff: ").append(this.receivedTime - this.sentTime);
        builder.append("/").append(this.latency);
        builder.append(", sender timezone: ").append(this.senderTimeZone);

        final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss [z] [Z]");
        // TimeZone.getTimeZone falls back to GMT for an unrecognized id, so a bad zone string
        // still formats. With pattern HH:mm:ss [z] [Z], a time can print as 14:03:05 [CET]
        // [+0100].
        format.setTimeZone(TimeZone.getTimeZone(this.senderTimeZone));
        builder.append(", sender time: ").append(format.format(new Date(this.sentTime)));
        // The same formatter is reused for the receiver's clock after it is switched to the local
        // default zone.
        format.setTimeZone(TimeZone.getDefault());
        builder.append(", receiver time: ").append(format.format(new Date(this.receivedTime)));
        return builder.toString();
    }

    @Override
    public Message toMessage() {
        final TransportMessageBuilder builder = SessionHeartbeat.newBuilder();
        // Receipt time and latency are not included in the message.
        builder.setSequenceNumber(this.heartbeatId);
        builder.setSessionName(this.sender);
        builder.setTimeoutMillis(this.sentTime);
        builder.setPayloadText(this.senderTimeZone);
        return builder.build();
    }

}
