package app.ui;

import com.google.protobuf.GeneratedMessage;

/**
 * Builder for TransportInfo (HandshakeClient2), all fields required: the client handshake (header,
 * bit 1), session number (port, bit 2), session id (host, bit 4) and connection info (options,
 * bit 8).
 */
public final class ConfigBuilder2 extends GeneratedMessage.Builder<ConfigBuilder2> implements RecordOrBuilder {
    /**
     * Presence bits: 1 header, 2 port, 4 host, 8 options. They are copied into bitField0_ of the
     * message.
     */
    private int bits;
    private SessionInfo header = SessionInfo.getDefaultInstance();
    private int port;
    /**
     * Declared as Object, but setHost only ever stores a String.
     */
    private Object host = "";
    private Options options = Options.getDefaultInstance();

    ConfigBuilder2() {
    }

    ConfigBuilder2(final ProtoSupport.Parent parent, final byte marker) {
        super(parent);
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.handshakeClient2Table.ensureFieldAccessorsInitialized(TransportInfo.class, ConfigBuilder2.class);
    }

    @Override
    public TransportInfo getDefaultInstanceForType() {
        return TransportInfo.getDefaultInstance();
    }

    public ConfigBuilder2 setHeader(final SessionInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.header = value;
        onChanged();
        return this;
    }

    /**
     * There is no null check for an int. Once bit 2 is set, even 0 counts as set.
     */
    public ConfigBuilder2 setPort(final int value) {
        this.bits |= 2;
        this.port = value;
        onChanged();
        return this;
    }

    public ConfigBuilder2 setHost(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.host = value;
        onChanged();
        return this;
    }

    public ConfigBuilder2 setOptions(final Options value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 8;
        this.options = value;
        onChanged();
        return this;
    }

    /**
     * Takes the fields that other has set; its messages are merged into ones already set here.
     */
    public ConfigBuilder2 mergeConfig(final TransportInfo other) {
        if (other.hasEndpoint()) {
            // With bit 1 clear, the other's value is taken as is; with it set, it is merged
            // through the SessionInfo builder.
            setHeader((this.bits & 1) == 0 ? other.getEndpoint()
                    : SessionInfo.newBuilder(this.header).mergeFromConfig(other.getEndpoint()).buildPartial());
        }
        if (other.hasPort()) {
            // Port and host are plain values, so other's replace these.
            setPort(other.getPort());
        }
        if (other.hasHost()) {
            setHost(other.getHost());
        }
        if (other.hasOptions()) {
            // Same rule as for the header, using bit 8.
            setOptions((this.bits & 8) == 0 ? other.getOptions()
                    : Options.newBuilderFrom(this.options).mergeRecord(other.getOptions()).buildPartial());
        }
        // Unknown fields of other are kept as well.
        return mergeUnknownFields(other.getUnknownFields());
    }

    @Override
    public TransportInfo build() {
        return ProtoSupport.initialized(buildPartial());
    }

    @Override
    public TransportInfo buildPartial() {
        final TransportInfo result = new TransportInfo(this, (byte) 0);
        // The header is stored in the message's endpoint field.
        result.endpoint = this.header;
        result.port = this.port;
        result.host = this.host;
        result.options = this.options;
        result.bitField0_ = this.bits;
        onBuilt();
        return result;
    }
}
