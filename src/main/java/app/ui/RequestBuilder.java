package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;

/**
 * Builder for TransportProto (HttpPoll): type (bit 1, required), session id (bit 2) and payload
 * (bit 4).
 */
public final class RequestBuilder extends GeneratedMessage.Builder<RequestBuilder> implements RecordOrBuilder {
    /**
     * Presence bits: 1 type, 2 session id, 4 payload. buildPartial copies them into bitField0, so
     * a field left at its default still reads as absent on the result.
     */
    private int bits;
    private TransportType2 type = TransportType2.STREAM;
    private Object sessionId = "";
    private ByteString data = ByteString.EMPTY;

    private RequestBuilder() {
    }

    RequestBuilder(final ProtoSupport.Parent parent, final byte marker) {
        super(parent);
    }

    static RequestBuilder create() {
        return new RequestBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.httpPollTable.ensureFieldAccessorsInitialized(TransportProto.class, RequestBuilder.class);
    }

    @Override
    public TransportProto getDefaultInstanceForType() {
        return TransportProto.getDefaultInstance();
    }

    public RequestBuilder setType(final TransportType2 value) {
        if (value == null) {
            // Null is rejected before the bit is set, so a failed call leaves the builder
            // unchanged.
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.type = value;
        onChanged();
        return this;
    }

    /**
     * Sets the session id.
     */
    public RequestBuilder setName(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.sessionId = value;
        onChanged();
        return this;
    }

    public RequestBuilder setData(final ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.data = value;
        onChanged();
        return this;
    }

    /**
     * Takes the fields that other has set; the others keep their values here.
     */
    public RequestBuilder mergeFromRequest(final TransportProto other) {
        if (other.hasType()) {
            setType(other.getType());
        }
        if (other.hasSessionId()) {
            setName(other.getSessionId());
        }
        if (other.hasBytes()) {
            setData(other.getBytes());
        }
        // Unknown fields of other are merged too, so they survive a rebuild.
        return mergeUnknownFields(other.getUnknownFields());
    }

    @Override
    public TransportProto build() {
        // build runs the partial result through ProtoSupport.initialized; buildPartial returns it
        // unchecked.
        return ProtoSupport.initialized(buildPartial());
    }

    @Override
    public TransportProto buildPartial() {
        // The marker byte only selects this constructor; the field values are copied in below.
        final TransportProto result = new TransportProto(this, (byte) 0);
        result.type = this.type;
        result.sessionId = this.sessionId;
        result.bytes = this.data;
        result.bitField0 = this.bits;
        onBuilt();
        return result;
    }
}
