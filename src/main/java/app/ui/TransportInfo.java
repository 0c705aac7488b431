/*
 * Immutable protobuf message with four fields: a nested SessionInfo, an int port, a host string
 * and a nested Options, each with a presence bit in bitField0_ (1, 2, 4, 8). Messages come either
 * from a builder or from the stream constructor that TransportInfoParser calls. The static
 * DEFAULT_INSTANCE holds the default of every field. isInitialized and getSerializedSize store
 * their results in fields that start at -1, which works because field values do not change after
 * construction. host is kept as either a String or a ByteString and is converted in whichever
 * direction a caller needs.
 */
package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class TransportInfo extends GeneratedMessage implements RecordOrBuilder {
    private static final long serialVersionUID = 0L;
    int bitField0_;
    Options options;
    SessionInfo endpoint;
    int port;
    Object host;
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    private final UnknownFieldSet unknownFields;
    /**
     * Used by parseFrom and getParserForType; each parse runs the stream constructor.
     */
    public static Parser PARSER = new TransportInfoParser();
    private static final TransportInfo DEFAULT_INSTANCE;

    private TransportInfo(com.google.protobuf.GeneratedMessage.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Only the unknown fields are taken from the builder here.
        this.unknownFields = builder.getUnknownFields();
    }

    private TransportInfo() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static TransportInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0) or until parseUnknownField declines a tag. Each
     * tag packs the field number and wire type as number << 3 | type, so 10 is field 1
     * length-delimited, 16 is field 2 varint, 26 is field 3 length-delimited and 34 is field 4
     * length-delimited.
     */
    private TransportInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Defaults are set before reading, so fields absent from the input keep their default
        // values instead of null.
        this.initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        ConfigBuilder subBuilder2 = null;
                        // If field 1 came earlier in the stream, the new occurrence is merged into
                        // the old one instead of replacing it; field 4 below is handled the same
                        // way.
                        if ((this.bitField0_ & 1) == 1) {
                            subBuilder2 = this.endpoint.toBuilder();
                        }

                        this.endpoint = (SessionInfo)input.readMessage(SessionInfo.PARSER, extensionRegistry);
                        if (subBuilder2 != null) {
                            subBuilder2.mergeFromConfig(this.endpoint);
                            this.endpoint = subBuilder2.buildPartial();
                        }

                        this.bitField0_ |= 1;
                        break;
                    }
                    case 16:
                        this.bitField0_ |= 2;
                        this.port = input.readInt32();
                        break;
                    case 26:
                        this.bitField0_ |= 4;
                        // Kept as raw bytes; getHost decodes them when first asked.
                        this.host = input.readBytes();
                        break;
                    case 34: {
                        RecordBuilder subBuilder = null;
                        if ((this.bitField0_ & 8) == 8) {
                            subBuilder = Options.newBuilderFrom(this.options);
                        }

                        this.options = (Options)input.readMessage(Options.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeRecord(this.options);
                            this.options = subBuilder.buildPartial();
                        }

                        this.bitField0_ |= 8;
                        break;
                    }
                    default:
                        // Unrecognized fields are kept in unknownFieldsBuilder rather than
                        // dropped.
                        if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, and I/O errors are rewrapped
            // as InvalidProtocolBufferException the same way.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so the unfinished message still carries the unknown fields
            // read so far.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.handshakeClient2Table.ensureFieldAccessorsInitialized(TransportInfo.class, ConfigBuilder2.class);
    }

    public final Parser getParserForType() {
        return PARSER;
    }

    public final boolean hasEndpoint() {
        return (this.bitField0_ & 1) == 1;
    }

    public final SessionInfo getEndpoint() {
        return this.endpoint;
    }

    public final boolean hasPort() {
        return (this.bitField0_ & 2) == 2;
    }

    public final int getPort() {
        return this.port;
    }

    public final boolean hasHost() {
        return (this.bitField0_ & 4) == 4;
    }

    /**
     * Decodes a ByteString and caches the String only when the bytes are valid UTF-8. Invalid
     * bytes are therefore decoded again on every call, and the original bytes stay in place for
     * writing.
     */
    public final String getHost() {
        Object ref = this.host;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.host = s;
            }

            return s;
        } else {
            return (String)ref;
        }
    }

    /**
     * Encodes the String to UTF-8 once and caches the bytes for writeTo and getSerializedSize.
     */
    private ByteString getHostBytes() {
        Object ref = this.host;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.host = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public final boolean hasOptions() {
        return (this.bitField0_ & 8) == 8;
    }

    public final Options getOptions() {
        return this.options;
    }

    private void initFields() {
        this.endpoint = SessionInfo.getDefaultInstance();
        this.port = 0;
        this.host = "";
        this.options = Options.getDefaultInstance();
    }

    /**
     * All four fields must be present, and both nested messages must be initialized; port and host
     * need only their presence bits. The first failure is stored as 0.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        } else if (!this.hasEndpoint()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasPort()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasHost()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasOptions()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.getEndpoint().isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.getOptions().isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called first so that sizes are computed and cached, including nested message sizes that
        // writeMessage needs for length prefixes.
        this.getSerializedSize();
        // Only fields whose bit is set are written, in field-number order, followed by the unknown
        // fields.
        if ((this.bitField0_ & 1) == 1) {
            output.writeMessage(1, this.endpoint);
        }

        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(2, this.port);
        }

        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, this.getHostBytes());
        }

        if ((this.bitField0_ & 8) == 8) {
            output.writeMessage(4, this.options);
        }

        this.getUnknownFields().writeTo(output);
    }

    /**
     * Example: with only port 80 set, the tag takes 1 byte and the varint 80 takes 1 byte, giving
     * 2 plus the size of the unknown fields.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, this.endpoint);
            }

            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.port);
            }

            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, this.getHostBytes());
            }

            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeMessageSize(4, this.options);
            }

            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public static TransportInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (TransportInfo)PARSER.parseFrom(input);
    }

    public static ConfigBuilder2 newBuilder() {
        return new ConfigBuilder2();
    }

    private ConfigBuilder2 newBuilderFrom() {
        // The new builder starts with this message's present fields merged in.
        return new ConfigBuilder2().mergeConfig(this);
    }

    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        // The builder is attached to the given parent through ProtoSupport.parent; the byte only
        // selects the constructor.
        ConfigBuilder2 builder = new ConfigBuilder2(ProtoSupport.parent(parent), (byte)0);
        return builder;
    }

    public final Message.Builder toBuilder() {
        return this.newBuilderFrom();
    }

    public final Message.Builder newBuilderForType() {
        return new ConfigBuilder2();
    }

    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    TransportInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte marker) throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    TransportInfo(com.google.protobuf.GeneratedMessage.Builder builder, byte marker) {
        this(builder);
    }

    static {
        DEFAULT_INSTANCE = new TransportInfo();
        // initFields is needed because the no-argument constructor leaves endpoint, host and
        // options null.
        DEFAULT_INSTANCE.initFields();
    }
}
