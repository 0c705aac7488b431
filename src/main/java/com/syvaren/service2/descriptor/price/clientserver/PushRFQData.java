/*
 * A request-for-quote event for one contract, with an optional second contract. It holds bid and
 * ask volumes, prices kept as display strings, a side, the operation and event type strings, and a
 * timestamp. Every value is set in the constructor and only read afterwards.
 */
package com.syvaren.service2.descriptor.price.clientserver;

import com.syvaren.dictionary.util.GLContract;

import java.io.Serializable;
import java.util.Date;

public final class PushRFQData implements Serializable {

    private static final long serialVersionUID = -7612454605536449999L;

    /**
     * contract2 has no null check, so it may be null.
     */
    private GLContract contract;
    private GLContract contract2;
    private int bidVol;
    private int askVol;
    private String bidPrice;
    private String askPrice;
    private Character side;
    private String operation;
    private String eventType;
    private long timestamp;

    @Deprecated
    public PushRFQData() {
        super();
    }

    /**
     * The argument order differs from the field order (bidVol comes before timestamp, askVol comes
     * last), so callers must match positions carefully, because the ints and Strings here would
     * take each other's places without a compile error.
     */
    public PushRFQData(GLContract contract, GLContract contract2, int bidVol, long timestamp, String operation, String eventType, String bidPrice, String askPrice, int askVol, Character side) {
        super();

        this.contract = contract;
        this.contract2 = contract2;
        this.bidVol = bidVol;

        this.timestamp = timestamp;
        this.operation = operation;
        this.eventType = eventType;

        this.bidPrice = bidPrice;
        this.askPrice = askPrice;
        this.askVol = askVol;

        this.side = side;

    }

    public final GLContract getContract() {
        return this.contract;
    }

    public final GLContract getContract2() {
        return this.contract2;
    }

    /**
     * Returns bidVol; the ask side has its own getter, getAskVol.
     */
    public final int getVol() {
        return this.bidVol;
    }

    public final int getAskVol() {
        return this.askVol;
    }

    public final String getBidPrice() {
        return this.bidPrice;
    }

    public final String getAskPrice() {
        return this.askPrice;
    }

    /**
     * A boxed Character, so a missing side can be null.
     */
    public final Character getSide() {
        return this.side;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getOperation() {
        return this.operation;
    }

    public final String getEventType() {
        return this.eventType;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[contract:").append(this.contract);
        sb.append(", contract2:").append(this.contract2);
        sb.append(", side:").append(this.side);
        sb.append(", bidVol:").append(this.bidVol);
        sb.append(", displayBidPrice:").append(this.bidPrice);
        sb.append(", askVol:").append(this.askVol);
        sb.append(", displayAskPrice:").append(this.askPrice);
        sb.append(", operation:").append(this.operation);
        sb.append(", eventType:").append(this.eventType);
        // Wraps the timestamp in java.util.Date, which reads it as milliseconds since the epoch
        // and prints it in the local time zone.
        sb.append(", timestamp:").append(new Date(timestamp));
        sb.append("]");

        return sb.toString();
    }
}
