package app.ui;

import com.google.protobuf.GeneratedMessage;

/**
 * Builder for SessionInfo (HandshakeClient): client details (endpoint, bit 1), transport type (mode,
 * bit 2) and compatibility info (trailer, bit 4), all required.
 */
public final class ConfigBuilder extends GeneratedMessage.Builder<ConfigBuilder> implements RecordOrBuilder {
    /**
     * Presence bits: 1 endpoint, 2 mode, 4 trailer. They are copied into the message, so its has*
     * methods report only fields set here.
     */
    private int bits;
    private Endpoint endpoint = Endpoint.getDefaultInstance();
    /**
     * This default applies while bit 2 is clear; it is not marked as set.
     */
    private SecureTransportType mode = SecureTransportType.SOCKET_SECURE;
    private ItemList trailer = ItemList.getDefaultInstance();

    ConfigBuilder() {
    }

    ConfigBuilder(final ProtoSupport.Parent parent, final byte marker) {
        super(parent);
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.handshakeClientTable.ensureFieldAccessorsInitialized(SessionInfo.class, ConfigBuilder.class);
    }

    @Override
    public SessionInfo getDefaultInstanceForType() {
        return SessionInfo.getDefaultInstance();
    }

    public ConfigBuilder setEndpoint(final Endpoint value) {
        // Null is rejected, so a set field always holds a value.
        if (value == null) {
            throw new NullPointerException();
        }
        // Only the setters set a bit; a default value never counts as set.
        this.bits |= 1;
        this.endpoint = value;
        onChanged();
        return this;
    }

    public ConfigBuilder setMode(final SecureTransportType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.mode = value;
        onChanged();
        return this;
    }

    /**
     * Sets the compatibility info.
     */
    public ConfigBuilder setAuth(final ItemList value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 4;
        this.trailer = value;
        onChanged();
        return this;
    }

    /**
     * Takes the fields that other has set; its messages are merged into ones already set here.
     */
    public ConfigBuilder mergeFromConfig(final SessionInfo other) {
        if (other.hasEndpoint()) {
            // With bit 1 clear, other's endpoint is taken as is; with it set, the two are merged
            // field by field.
            setEndpoint((this.bits & 1) == 0 ? other.getEndpoint()
                    : Endpoint.newBuilder(this.endpoint).mergeFromConfig(other.getEndpoint()).buildPartial());
        }
        if (other.hasMode()) {
            // An enum cannot be merged, so other's mode replaces this one.
            setMode(other.getMode());
        }
        if (other.hasTrailer()) {
            // Same rule as for the endpoint, using bit 4.
            setAuth((this.bits & 4) == 0 ? other.getTrailer()
                    : this.trailer.toBuilder().mergeFromItemList(other.getTrailer()).buildPartial());
        }
        // Unknown fields of other are kept as well.
        return mergeUnknownFields(other.getUnknownFields());
    }

    @Override
    public SessionInfo build() {
        // build goes through ProtoSupport.initialized; buildPartial returns whatever is set.
        return ProtoSupport.initialized(buildPartial());
    }

    @Override
    public SessionInfo buildPartial() {
        // The fields are shared with the message, which is fine because protobuf messages are
        // immutable.
        final SessionInfo result = new SessionInfo(this, (byte) 0);
        result.endpoint = this.endpoint;
        result.mode = this.mode;
        result.trailer = this.trailer;
        result.bits = this.bits;
        onBuilt();
        return result;
    }
}
