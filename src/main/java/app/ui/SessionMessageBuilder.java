package app.ui;

import com.google.protobuf.GeneratedMessage;

/**
 * Builder for StreamMessage (SessionDisconnected): session number (bit 1, required) and disconnect
 * info (bit 2).
 */
public final class SessionMessageBuilder extends GeneratedMessage.Builder<SessionMessageBuilder> implements RecordOrBuilder {
    private int bits;
    private int sessionNo;
    private DisconnectNotice info = DisconnectNotice.getDefaultInstance();

    private SessionMessageBuilder() {
    }

    SessionMessageBuilder(final ProtoSupport.Parent parent, final byte marker) {
        super(parent);
    }

    static SessionMessageBuilder create() {
        return new SessionMessageBuilder();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.sessionDisconnectedTable.ensureFieldAccessorsInitialized(StreamMessage.class,
                SessionMessageBuilder.class);
    }

    @Override
    public StreamMessage getDefaultInstanceForType() {
        return StreamMessage.getDefaultInstance();
    }

    /**
     * Sets the session number.
     */
    public SessionMessageBuilder setSessionId(final int value) {
        this.bits |= 1;
        this.sessionNo = value;
        onChanged();
        return this;
    }

    public SessionMessageBuilder setInfo(final DisconnectNotice value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.info = value;
        onChanged();
        return this;
    }

    /**
     * Takes the fields that other has set; its disconnect info is merged into one already set here.
     */
    public SessionMessageBuilder mergeFromSessionMessage(final StreamMessage other) {
        if (other.hasValue()) {
            setSessionId(other.getValue());
        }
        if (other.hasDetails()) {
            setInfo((this.bits & 2) == 0 ? other.getDetails()
                    : DisconnectNotice.newBuilder(this.info).mergeFromNotice(other.getDetails()).buildPartial());
        }
        return mergeUnknownFields(other.getUnknownFields());
    }

    @Override
    public StreamMessage build() {
        return ProtoSupport.initialized(buildPartial());
    }

    @Override
    public StreamMessage buildPartial() {
        final StreamMessage result = new StreamMessage(this, (byte) 0);
        result.value = this.sessionNo;
        result.details = this.info;
        result.bitField0 = this.bits;
        onBuilt();
        return result;
    }
}
