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

/**
 * Message InitServer, built by EnvelopeBuilder2: the sender's component info (header, field 1, bit
 * 1) and its compatibility info (body, field 2, bit 2), both required.
 */
public final class Envelope3 extends GeneratedMessage implements RecordOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * The default instance has no bits set, so it is not initialized and is never a valid
     * InitServer on its own.
     */
    private static final Envelope3 DEFAULT_INSTANCE = new Envelope3();

    /**
     * Parses without checking the required fields; parseFrom through this parser checks
     * isInitialized afterwards, as protobuf's AbstractParser does.
     */
    public static Parser PARSER = new AbstractParser() {
        @Override
        public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Envelope3(input, extensionRegistry);
        }
    };

    /**
     * Bit 1 marks the header as set and bit 2 the body. A field keeps its default instance while
     * its bit is clear.
     */
    int bits;
    TextQuadMessage header = TextQuadMessage.getDefaultInstance();
    ItemList body = ItemList.getDefaultInstance();
    private UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

    private Envelope3() {
    }

    Envelope3(final GeneratedMessage.Builder builder, final byte marker) {
        super(builder);
        // Only the unknown fields come through here; buildPartial copies the header, body and bits
        // after this constructor returns.
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * A field that comes twice is merged into the value read first.
     */
    private Envelope3(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Tag 10 is field 1 and tag 18 is field 2, both length-delimited ((1 << 3) | 2 and (2 <<
        // 3) | 2). Returning false means the tag is not one of these fields.
        this.unknownFields = ProtoSupport.parseFields(this, input, tag -> {
            if (tag == 10) {
                final TextQuadMessage value = (TextQuadMessage) input.readMessage(TextQuadMessage.PARSER, extensionRegistry);
                // A header that comes again is merged into the first, as protobuf does for
                // singular message fields, rather than replacing it.
                this.header = hasHeader() ? this.header.toBuilder().mergeFromProto(value).buildPartial() : value;
                this.bits |= 1;
                return true;
            }
            if (tag == 18) {
                final ItemList value = (ItemList) input.readMessage(ItemList.PARSER, extensionRegistry);
                this.body = hasBody() ? this.body.toBuilder().mergeFromItemList(value).buildPartial() : value;
                this.bits |= 2;
                return true;
            }
            return false;
        });
    }

    public static Envelope3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Envelope3 parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
        return (Envelope3) PARSER.parseFrom(input);
    }

    public static EnvelopeBuilder2 newBuilder() {
        return new EnvelopeBuilder2();
    }

    @Override
    public EnvelopeBuilder2 toBuilder() {
        return new EnvelopeBuilder2().mergeEnvelope(this);
    }

    @Override
    public EnvelopeBuilder2 newBuilderForType() {
        return new EnvelopeBuilder2();
    }

    @Override
    protected Message.Builder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
        return new EnvelopeBuilder2(ProtoSupport.parent(parent));
    }

    @Override
    public Envelope3 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.initServerTable.ensureFieldAccessorsInitialized(Envelope3.class, EnvelopeBuilder2.class);
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasHeader() {
        return (this.bits & 1) != 0;
    }

    /**
     * The component info.
     */
    public TextQuadMessage getHeader() {
        return this.header;
    }

    public boolean hasBody() {
        return (this.bits & 2) != 0;
    }

    /**
     * The compatibility info.
     */
    public ItemList getBody() {
        return this.body;
    }

    @Override
    public boolean isInitialized() {
        // Both bits must be set (1 | 2 = 3), and both nested messages must be initialized, because
        // both fields are required.
        return this.bits == 3 && this.header.isInitialized() && this.body.isInitialized();
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        if (hasHeader()) {
            output.writeMessage(1, this.header);
        }
        if (hasBody()) {
            output.writeMessage(2, this.body);
        }
        // Unknown fields are written after the known ones, so fields this code does not read still
        // survive a round trip.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Must count exactly what writeTo writes, with the same has-conditions, or the framed
        // length will be wrong.
        int size = this.unknownFields.getSerializedSize();
        if (hasHeader()) {
            size += CodedOutputStream.computeMessageSize(1, this.header);
        }
        if (hasBody()) {
            size += CodedOutputStream.computeMessageSize(2, this.body);
        }
        return size;
    }
}
