/*
 * Holds a protocol buffer message with three optional fields: a 64-bit id as field 1, a
 * DisconnectNotice header as field 2 and a text label as field 3. A presence mask in bits records
 * which fields were set, and has*, isInitialized, getSerializedSize and writeTo all consult it
 * rather than the field values. Instances come from the stream constructor, which EnvelopeParser
 * calls, or from EnvelopeBuilder, which writes the fields and the mask directly. The message
 * counts as initialized only when id is present and any present header is itself initialized. Both
 * that result and the wire size are computed once and cached.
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

public final class Envelope extends GeneratedMessage implements RecordOrBuilder {
    private final UnknownFieldSet unknownFields;
    public static Parser PARSER = new EnvelopeParser();
    /**
     * Presence mask: 0x1 id, 0x2 header, 0x4 label. It is package-visible so EnvelopeBuilder can
     * set it when building.
     */
    int bits;
    /**
     * Cached isInitialized result: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cached wire size, -1 until getSerializedSize first runs; the fields must not change after
     * that.
     */
    private int memoizedSerializedSize = -1;
    private static final long serialVersionUID = 0L;
    long id;
    public final boolean hasId() {
        if ((this.bits & 0x1) == 1) {
            return true;
        }
        return false;
    }
    public final long getId() {
        return this.id;
    }

    DisconnectNotice header;
    public final boolean hasHeader() {
        if ((this.bits & 0x2) == 2) {
            return true;
        }
        return false;
    }
    public final DisconnectNotice getHeader() {
        return this.header;
    }

    /**
     * Holds either a String or the ByteString read from the wire; getLabel and getLabelBytes
     * convert on demand and cache the converted form here.
     */
    Object label;
    public final boolean hasLabel() {
        if ((this.bits & 0x4) == 4) {
            return true;
        }
        return false;
    }
    public final String getLabel() {
        Object ref;
        // Converts wire bytes to text; the String replaces the bytes only when they are valid
        // UTF-8, so invalid input is decoded again on each call while the original bytes stay
        // available for writing.
        if (!((ref = this.label) instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.label = s;
            }
            return s;
        }
        return (String)ref;
    }
    private ByteString getLabelBytes() {
        Object ref;
        if ((ref = this.label) instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.label = b;
            return b;
        }
        return (ByteString)ref;
    }

    private static final Envelope defaultInstance;
    /**
     * Sets the values seen when a field is absent: id 0, the default DisconnectNotice and an empty
     * label. It runs before parsing, so fields missing from the input read as these values.
     */
    private void initFields() {
        this.id = 0L;
        this.header = DisconnectNotice.getDefaultInstance();
        this.label = "";
    }

    public static Envelope getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    private Envelope(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        this.initFields();
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                DisconnectNoticeBuilder subBuilder;
                int tag = input.readTag();
                // Each tag is the field number shifted left three bits, ORed with the wire type;
                // e.g. field 2 as length-delimited (type 2) is 2<<3|2 = 18. Tag 0 means end of
                // input.
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    default: {
                        // Unrecognized fields are kept in unknownFields; a false return, such as
                        // for an end-group tag, stops parsing.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        this.bits |= 0x1;
                        this.id = input.readInt64();
                        break;
                    }
                    case 18: {
                        subBuilder = null;
                        // A header seen twice is merged into the earlier one rather than replacing
                        // it, as protobuf does for repeated embedded messages.
                        if ((this.bits & 0x2) == 2) {
                            subBuilder = this.header.toBuilder();
                        }
                        this.header = (DisconnectNotice) input.readMessage(DisconnectNotice.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFromNotice(this.header);
                            this.header = subBuilder.buildPartial();
                        }
                        this.bits |= 0x2;
                        break;
                    }
                    case 26: {
                        this.bits |= 0x4;
                        this.label = input.readBytes();
                        break;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, so callers such as
            // EnvelopeBuilder.mergeFromStream can still merge what was read.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and failure alike, so an unfinished message still carries the
            // unknown fields gathered so far.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }
    private Envelope() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    private Envelope(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.handshakeServerTable.ensureFieldAccessorsInitialized(Envelope.class, EnvelopeBuilder.class);
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            if (isInitialized == 1) {
                return true;
            }
            return false;
        }
        // id is the only field whose absence fails the check; a missing header or label is
        // accepted.
        if (!this.hasId()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (this.hasHeader() && !this.header.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first caches it in this message and in the header, so writeMessage
        // can reuse the header's cached length for its length prefix.
        this.getSerializedSize();
        if ((this.bits & 0x1) == 1) {
            output.writeInt64(1, this.id);
        }
        if ((this.bits & 0x2) == 2) {
            output.writeMessage(2, this.header);
        }
        if ((this.bits & 0x4) == 4) {
            output.writeBytes(3, this.getLabelBytes());
        }
        this.getUnknownFields().writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size;
        int n = size = this.memoizedSerializedSize;
        if (size != -1) {
            return n;
        }
        size = 0;
        // Each present field adds its tag plus its encoded value; e.g. id 150 takes one tag byte
        // and two varint bytes, 3 in all.
        if ((this.bits & 0x1) == 1) {
            size += CodedOutputStream.computeInt64Size(1, this.id);
        }
        if ((this.bits & 0x2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, this.header);
        }
        if ((this.bits & 0x4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, this.getLabelBytes());
        }
        size += this.getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }
    public static Envelope parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Envelope) PARSER.parseFrom(input);
    }

    public static EnvelopeBuilder newBuilder() {
        return new EnvelopeBuilder();
    }
    private EnvelopeBuilder createBuilder() {
        return new EnvelopeBuilder().mergeEnvelope(this);
    }

    @Override
    protected final com.google.protobuf.Message.Builder newBuilderForType(com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        EnvelopeBuilder builder;
        // Creates a builder tied to the given parent through ProtoSupport.parent, for editing this
        // message as a nested field of another builder.
        return builder = new EnvelopeBuilder(ProtoSupport.parent(parent), (byte)0);
    }

    @Override
    public final com.google.protobuf.Message.Builder toBuilder() {
        return this.createBuilder();
    }

    @Override
    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new EnvelopeBuilder();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }
    static {
        // Built without parsing and with an empty mask, so the default instance reports no field
        // as present and fails isInitialized.
        defaultInstance = new Envelope();
        defaultInstance.initFields();
    }

    /**
     * The byte argument is ignored; these overloads expose the private constructors to
     * EnvelopeParser and EnvelopeBuilder inside the package.
     */
    Envelope(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b) throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    Envelope(com.google.protobuf.GeneratedMessage.Builder builder, byte b) {
        this(builder);
    }
}
