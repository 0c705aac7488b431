package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message HandshakeClient.ClientDetails, built by TransportConfigBuilder (SessionConfig fills it).
 * Seven required strings, fields 1 to 7 in the order name, host, path, token, label, zone, version,
 * marked by bits 1 to 64 of bitField0_, and the repeated key/value Records of field 8 (routes).
 */
public final class Endpoint extends GeneratedMessage implements RecordOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Every string is empty, no bit is set and there are no routes, so this instance is never
     * initialized.
     */
    private static final Endpoint DEFAULT_INSTANCE = new Endpoint();

    public static Parser PARSER = new AbstractParser() {
        @Override
        public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Endpoint(input, extensionRegistry);
        }
    };

    /**
     * Bit i-1 set means field i was given. 127 means all seven, bits 1 to 64.
     */
    int bitField0_;
    /**
     * Holds either text or the raw bytes read from the wire; ProtoSupport converts on access.
     */
    Object name = "";
    Object host = "";
    Object path = "";
    Object token = "";
    Object label = "";
    Object zone = "";
    Object version = "";
    List routes = Collections.emptyList();
    private UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

    private Endpoint() {
    }

    Endpoint(final GeneratedMessage.Builder builder, final byte marker) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private Endpoint(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        final List read = new ArrayList();
        try {
            this.unknownFields = ProtoSupport.parseFields(this, input, tag -> {
                // Tag 66 is field 8 with wire type 2, (8 << 3) | 2, which is one route Record.
                if (tag == 66) {
                    read.add(input.readMessage(Record.PARSER, extensionRegistry));
                    return true;
                }
                final int field = tag >>> 3;
                // The field number is tag >>> 3 and the wire type is tag & 7. Fields 1 to 7 are
                // taken only as length-delimited (type 2); tag 10, for example, is field 1.
                // Anything else is left to parseFields.
                if (field < 1 || field > 7 || (tag & 7) != 2) {
                    return false;
                }
                setString(field, input.readBytes());
                return true;
            });
        } finally {
            // Done in finally, so the routes field holds what was read even when parsing stops
            // with an exception.
            this.routes = Collections.unmodifiableList(read);
        }
    }

    /**
     * Sets string field 1 to 7 as read from the wire.
     */
    private void setString(final int field, final Object value) {
        switch (field) {
            case 1:
                this.name = value;
                break;
            case 2:
                this.host = value;
                break;
            case 3:
                this.path = value;
                break;
            case 4:
                this.token = value;
                break;
            case 5:
                this.label = value;
                break;
            case 6:
                this.zone = value;
                break;
            // Only field 7 can reach here, because the caller accepts 1 to 7 only.
            default:
                this.version = value;
                break;
        }
        // Field 4 (token), for example, sets bit 8.
        this.bitField0_ |= 1 << (field - 1);
    }

    /**
     * Index i holds field i+1 with presence bit 1 << i. writeTo and getSerializedSize depend on
     * this order.
     */
    private Object[] strings() {
        return new Object[] {this.name, this.host, this.path, this.token, this.label, this.zone, this.version};
    }

    public static Endpoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TransportConfigBuilder newBuilder() {
        return new TransportConfigBuilder();
    }

    public static TransportConfigBuilder newBuilder(final Endpoint prototype) {
        return new TransportConfigBuilder().mergeFromConfig(prototype);
    }

    @Override
    public TransportConfigBuilder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public TransportConfigBuilder newBuilderForType() {
        return new TransportConfigBuilder();
    }

    @Override
    protected Message.Builder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
        return new TransportConfigBuilder(ProtoSupport.parent(parent), (byte) 0);
    }

    @Override
    public Endpoint getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.clientDetailsTable.ensureFieldAccessorsInitialized(Endpoint.class, TransportConfigBuilder.class);
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasName() {
        return (this.bitField0_ & 1) != 0;
    }

    public String getName() {
        return ProtoSupport.string(this.name);
    }

    public boolean hasHost() {
        return (this.bitField0_ & 2) != 0;
    }

    public String getHost() {
        return ProtoSupport.string(this.host);
    }

    public boolean hasPath() {
        return (this.bitField0_ & 4) != 0;
    }

    public String getPath() {
        return ProtoSupport.string(this.path);
    }

    public boolean hasToken() {
        return (this.bitField0_ & 8) != 0;
    }

    public String getToken() {
        return ProtoSupport.string(this.token);
    }

    public boolean hasLabel() {
        return (this.bitField0_ & 16) != 0;
    }

    public String getLabel() {
        return ProtoSupport.string(this.label);
    }

    public boolean hasZone() {
        return (this.bitField0_ & 32) != 0;
    }

    public String getZone() {
        return ProtoSupport.string(this.zone);
    }

    public boolean hasVersion() {
        return (this.bitField0_ & 64) != 0;
    }

    public String getVersion() {
        return ProtoSupport.string(this.version);
    }

    /**
     * The key/value Records of field 8.
     */
    public List getRoutesList() {
        return this.routes;
    }

    /**
     * All seven strings are required, and every route must be complete.
     */
    @Override
    public boolean isInitialized() {
        // 127 means all seven bits, 1 to 64, are set.
        if (this.bitField0_ != 127) {
            return false;
        }
        for (final Object route : this.routes) {
            if (!((Record) route).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        final Object[] strings = strings();
        for (int i = 0; i < strings.length; i++) {
            // Only fields that are present are written, in field-number order, then the routes,
            // then the unknown fields.
            if ((this.bitField0_ & (1 << i)) != 0) {
                output.writeBytes(i + 1, ProtoSupport.bytes(strings[i]));
            }
        }
        for (final Object route : this.routes) {
            output.writeMessage(8, (Record) route);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Must count exactly what writeTo writes: the same fields, presence checks and routes.
        int size = this.unknownFields.getSerializedSize();
        final Object[] strings = strings();
        for (int i = 0; i < strings.length; i++) {
            if ((this.bitField0_ & (1 << i)) != 0) {
                size += CodedOutputStream.computeBytesSize(i + 1, ProtoSupport.bytes(strings[i]));
            }
        }
        for (final Object route : this.routes) {
            size += CodedOutputStream.computeMessageSize(8, (Record) route);
        }
        return size;
    }
}
