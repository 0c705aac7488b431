/*
 * Accumulates id, header and label values plus a presence mask and turns them into Envelope
 * messages. The header lives either as a plain DisconnectNotice in header or inside headerBuilder;
 * once the field builder exists it owns the value and header is null, so every header path checks
 * headerBuilder first. build refuses a message without an id, while buildPartial and the stream
 * and message merges accept incomplete data. Merges overwrite id and label when the source has
 * them and merge the header field by field.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;

public final class EnvelopeBuilder extends GeneratedMessage.Builder implements RecordOrBuilder {
    /**
     * Same layout as Envelope.bits: 0x1 id, 0x2 header, 0x4 label.
     */
    private int bits;
    private long id;
    public final EnvelopeBuilder setId(long value) {
        this.bits |= 0x1;
        this.id = value;
        this.onChanged();
        return this;
    }

    private SingleFieldBuilder headerBuilder;
    private DisconnectNotice header = DisconnectNotice.getDefaultInstance();
    public final EnvelopeBuilder setHeader(DisconnectNotice value) {
        if (this.headerBuilder == null) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.header = value;
            this.onChanged();
        } else {
            this.headerBuilder.setMessage(value);
        }
        this.bits |= 0x2;
        return this;
    }
    private SingleFieldBuilder getHeaderFieldBuilder() {
        if (this.headerBuilder == null) {
            // Hands the current header to a SingleFieldBuilder tied to this builder's parent; from
            // then on header stays null and only headerBuilder is read or written.
            this.headerBuilder = new SingleFieldBuilder(this.header, this.getParentForChildren(), this.isClean());
            this.header = null;
        }
        return this.headerBuilder;
    }

    private Object label = "";
    public final EnvelopeBuilder setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bits |= 0x4;
        this.label = value;
        this.onChanged();
        return this;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.handshakeServerTable.ensureFieldAccessorsInitialized(Envelope.class, EnvelopeBuilder.class);
    }
    EnvelopeBuilder() {
        this.maybeForceBuilderInitialization();
    }
    private EnvelopeBuilder(ProtoSupport.Parent parent) {
        super(parent);
        this.maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
        // When ProtoSupport.alwaysUseFieldBuilders returns true, the header moves into
        // headerBuilder at construction; otherwise it stays a plain message.
        if (ProtoSupport.alwaysUseFieldBuilders()) {
            this.getHeaderFieldBuilder();
        }
    }
    private EnvelopeBuilder resetFields() {
        super.clear();
        this.id = 0L;
        // Each mask clears one presence bit: -2 is ~0x1, -3 is ~0x2 and -5 is ~0x4; e.g. bits
        // 0b111 & -3 leaves 0b101.
        this.bits &= -2;
        if (this.headerBuilder == null) {
            this.header = DisconnectNotice.getDefaultInstance();
        } else {
            this.headerBuilder.clear();
        }
        this.bits &= -3;
        this.label = "";
        this.bits &= -5;
        return this;
    }
    private EnvelopeBuilder cloneBuilder() {
        // Copies through a partial message, so values and presence bits carry over but the parent
        // link does not.
        return new EnvelopeBuilder().mergeEnvelope(this.buildPartialImpl());
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ValdilatorProtos.handshakeServerDescriptor;
    }

    @Override
    public final Envelope build() {
        Envelope result;
        if (!(result = this.buildPartialImpl()).isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    private Envelope buildPartialImpl() {
        Envelope result = new Envelope(this, (byte)0);
        // Values are copied whether or not their bit is set; only the mask decides what the
        // message reports as present. For example, bits 0b101 yields a message with id and label
        // present and header absent.
        int to_bitField0_ = 0;
        int from_bitField0_ = this.bits;
        if ((from_bitField0_ & 0x1) == 1) {
            to_bitField0_ = 1;
        }
        result.id = this.id;
        if ((from_bitField0_ & 0x2) == 2) {
            to_bitField0_ |= 2;
        }
        if (this.headerBuilder == null) {
            result.header = this.header;
        } else {
            result.header = (DisconnectNotice) this.headerBuilder.build();
        }
        if ((from_bitField0_ & 0x4) == 4) {
            to_bitField0_ |= 4;
        }
        result.label = this.label;
        result.bits = to_bitField0_;
        this.onBuilt();
        return result;
    }

    private EnvelopeBuilder mergeFromMessage(Message other) {
        if (other instanceof Envelope) {
            return this.mergeEnvelope((Envelope)other);
        }
        super.mergeFrom(other);
        return this;
    }

    public final EnvelopeBuilder mergeEnvelope(Envelope other) {
        // The shared default instance has nothing set, so merging it is skipped.
        if (other == Envelope.getDefaultInstance()) {
            return this;
        }
        if (other.hasId()) {
            this.setId(other.getId());
        }
        if (other.hasHeader()) {
            this.mergeHeader(other.getHeader());
        }
        if (other.hasLabel()) {
            // The label is copied as stored, String or ByteString, without conversion.
            this.bits |= 0x4;
            this.label = other.label;
            this.onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        if (!((this.bits & 0x1) == 1)) {
            return false;
        }
        // With id present and no header, nothing else is required; a present header must itself be
        // initialized.
        if (!((this.bits & 0x2) == 2)) {
            return true;
        }
        if (this.headerBuilder == null) {
            if (!this.header.isInitialized()) {
                return false;
            }
        } else if (!((DisconnectNotice) this.headerBuilder.getMessage()).isInitialized()) {
            return false;
        }
        return true;
    }

    private EnvelopeBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        Envelope parsedMessage = null;
        try {
            parsedMessage = (Envelope) Envelope.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException ipbe) {
            // Recovers what was parsed before the error, so the finally block merges it before the
            // exception propagates.
            parsedMessage = (Envelope) ipbe.getUnfinishedMessage();
            // The throw keyword only tells the compiler this branch ends; the exception itself is
            // thrown inside sneakyThrow.
            throw sneakyThrow(ipbe);
        } finally {
            if (parsedMessage != null) {
                this.mergeEnvelope(parsedMessage);
            }
        }
        return this;
    }

    private EnvelopeBuilder mergeHeader(DisconnectNotice value) {
        if (this.headerBuilder == null) {
            // Merges field by field only when a non-default header is already present; otherwise
            // the incoming header replaces it outright.
            if ((this.bits & 0x2) == 2 && this.header != DisconnectNotice.getDefaultInstance()) {
                this.header = DisconnectNotice.newBuilder(this.header).mergeFromNotice(value).buildPartial();
            } else {
                this.header = value;
            }
            this.onChanged();
        } else {
            this.headerBuilder.mergeFrom(value);
        }
        this.bits |= 0x2;
        return this;
    }

    @Override
    public final Message buildPartial() {
        return this.buildPartialImpl();
    }

    @Override
    public final EnvelopeBuilder mergeFrom(Message other) {
        return this.mergeFromMessage(other);
    }

    @Override
    public final EnvelopeBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return this.mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final EnvelopeBuilder clear() {
        return this.resetFields();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Envelope.getDefaultInstance();
    }

    @Override
    public final EnvelopeBuilder clone() {
        return this.cloneBuilder();
    }

    /**
     * The byte argument is ignored; this overload lets Envelope.newBuilderForType reach the
     * private parent constructor.
     */
    EnvelopeBuilder(ProtoSupport.Parent parent, byte b) {
        this(parent);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
