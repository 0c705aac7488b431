package app.ui;

import com.google.protobuf.GeneratedMessage;

/**
 * Builder for Envelope3 (InitServer): component info (header, bit 1) and compatibility info (body,
 * bit 2), both required.
 */
public final class EnvelopeBuilder2 extends GeneratedMessage.Builder<EnvelopeBuilder2> implements RecordOrBuilder {
    /**
     * Same layout as Envelope3: bit 1 is the header and bit 2 the body, and buildPartial copies
     * the bits as they are.
     */
    private int bits;
    private TextQuadMessage header = TextQuadMessage.getDefaultInstance();
    private ItemList body = ItemList.getDefaultInstance();

    EnvelopeBuilder2() {
    }

    EnvelopeBuilder2(final ProtoSupport.Parent parent) {
        super(parent);
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.initServerTable.ensureFieldAccessorsInitialized(Envelope3.class, EnvelopeBuilder2.class);
    }

    @Override
    public Envelope3 getDefaultInstanceForType() {
        return Envelope3.getDefaultInstance();
    }

    public EnvelopeBuilder2 setHeader(final TextQuadMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.header = value;
        onChanged();
        return this;
    }

    public EnvelopeBuilder2 setBody(final ItemList value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.body = value;
        onChanged();
        return this;
    }

    /**
     * Takes the fields that other has set, each merged into one already set here.
     */
    public EnvelopeBuilder2 mergeEnvelope(final Envelope3 other) {
        if (other.hasHeader()) {
            // A header already set here is merged with the other one; otherwise the other's header
            // is taken as it is. setHeader sets the bit in both cases.
            setHeader((this.bits & 1) == 0 ? other.getHeader()
                    : this.header.toBuilder().mergeFromProto(other.getHeader()).buildPartial());
        }
        if (other.hasBody()) {
            setBody((this.bits & 2) == 0 ? other.getBody()
                    : this.body.toBuilder().mergeFromItemList(other.getBody()).buildPartial());
        }
        return mergeUnknownFields(other.getUnknownFields());
    }

    @Override
    public Envelope3 build() {
        // buildPartial alone gives a message even when a required field is missing. The result is
        // passed through ProtoSupport.initialized.
        return ProtoSupport.initialized(buildPartial());
    }

    @Override
    public Envelope3 buildPartial() {
        // The constructor takes only the unknown fields, so the fields and the bits must be copied
        // right after it.
        final Envelope3 result = new Envelope3(this, (byte) 0);
        result.header = this.header;
        result.body = this.body;
        result.bits = this.bits;
        onBuilt();
        return result;
    }
}
