/*
 * Immutable protobuf message holding a required nested header message (field 1) and a required
 * UTF-8 name (field 2). It is created either by the stream constructor, which EnvelopeParser3
 * calls, or by EnvelopeBuilder3, which sets the package fields header_, name and bitField right
 * after the builder constructor runs. Bits 0x1 and 0x2 of bitField record which fields are
 * present, and isInitialized, writeTo and getSerializedSize all read them. Fields not recognised
 * while parsing are kept in unknownFields and written back out. Validation and size are memoized
 * on first call, so every field must be set before either is asked for.
 */
package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class Envelope4 extends GeneratedMessage implements RecordOrBuilder {
    /**
     * Takes the unknown fields from the builder; the builder then fills header_, name and bitField
     * itself.
     */
    private Envelope4(GeneratedMessage.Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private Envelope4() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared empty message with no presence bits set; mergeFromEnvelope compares against it by
     * identity.
     */
    private static final Envelope4 defaultInstance;

    public static Envelope4 getDefaultInstance() {
        return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    /**
     * Its parsePartialFrom calls the stream constructor; parseFrom and the builder's stream merge
     * both go through it.
     */
    public static Parser PARSER = new EnvelopeParser3();

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Reads tag/value pairs until tag 0 (end of input) or a tag parseUnknownField rejects; on
     * error the partly read message travels with the exception.
     */
    private Envelope4(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults first, so a field absent from the input reads as the empty header or empty name
        // instead of null.
        initFields();
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left three bits plus the wire type: 10 =
                // (1<<3)|2 and 18 = (2<<3)|2, both length-delimited.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    done = true;
                    break;
                case 10: {
                    // Merge a repeated header occurrence into the one already read.
                    ProtoMessageBuilder subBuilder = null;
                    // Only a header already seen is merged; the first occurrence simply replaces
                    // the default.
                    if (((bitField & 0x00000001) == 0x00000001)) {
                        subBuilder = header_.toBuilder();
                    }
                    header_ = (TextQuadMessage) input.readMessage(TextQuadMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        subBuilder.mergeFromProto(header_);
                        header_ = subBuilder.buildPartial();
                    }
                    bitField |= 0x00000001;
                    break;
                }
                case 18: {
                    bitField |= 0x00000002;
                    // Kept as raw bytes here; getName decodes them on demand.
                    name = input.readBytes();
                    break;
                }
                default: {
                    // A false result ends the loop; otherwise the field is stored in unknownFields
                    // for re-serialization.
                    if (!parseUnknownField(input, unknownFields,
                            extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The unfinished message lets EnvelopeBuilder3.mergeFromStream keep what was read
            // before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so an unfinished message still has a built unknown field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.initServiceTable.ensureFieldAccessorsInitialized(Envelope4.class, EnvelopeBuilder3.class);
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    /**
     * Bit 0x1 marks header present, 0x2 name present; nothing in this class clears them.
     */
    int bitField;
    TextQuadMessage header_;
    
    /**
     * Field 1 (header), required.
     */
    public final boolean hasHeader() {
    	return ((bitField & 0x00000001) == 0x00000001);
    }
    public final TextQuadMessage getHeader() {
        return header_;
    }
    
    // required string name = 2;
    Object name;
    /**
     * Field 2 (name), required.
     */
    public final boolean hasName() {
        return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * Field 2 (name), required.
     */
    public final String getName() {
        // name holds a String or a ByteString; the decoded text is cached only when the bytes are
        // valid UTF-8, so invalid bytes stay intact for writing and are re-decoded on each call.
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = 
                (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              name = s;
            }
            return s;
        }
    }
    /**
     * Field 2 (name) as UTF-8 bytes.
     */
    private ByteString getNameBytes() {
        // Encodes a String once and keeps the bytes, so repeated size and write calls reuse them.
        Object ref = name;
        if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            name = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }
    
    private void initFields() {
        header_ = TextQuadMessage.getDefaultInstance();
        name = "";
    }
    /**
     * -1 means not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;
        
        // Both presence bits and a fully initialized header are required; the default instance
        // fails the first check.
        if (!hasHeader()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasName()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getHeader().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }
    public final void writeTo(CodedOutputStream output)
                        throws IOException {
        // Fills the memoized sizes, including the nested header's, which writeMessage needs for
        // its length prefix.
        getSerializedSize();
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.writeMessage(1, header_);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getNameBytes());
        }
        getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Example: only name "ab" present gives computeBytesSize(2, 2 bytes) = 1 tag byte + 1
        // length byte + 2 data bytes = 4, plus any unknown fields.
        if (size != -1) return size;
    
        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeMessageSize(1, header_);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getNameBytes());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }
    
    private static final long serialVersionUID = 0L;
    @Override
    protected final Object writeReplace()
            throws ObjectStreamException {
        return super.writeReplace();
    }
    
    public static Envelope4 parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      // AbstractParser.parseFrom throws InvalidProtocolBufferException on malformed input or when
      // a required field is missing.
      return (Envelope4)PARSER.parseFrom(input);
    }
    
    public static EnvelopeBuilder3 newBuilder() { return new EnvelopeBuilder3(); }
    private EnvelopeBuilder3 toBuilderImpl() {
      // Copies this message's fields and unknown fields into a fresh builder.
      return new EnvelopeBuilder3().mergeFromEnvelope(this);
    }
    protected final Message.Builder newBuilderForType(
            GeneratedMessage.BuilderParent parent) {
        // The builder gets a parent, so its changes are reported to the enclosing builder.
        EnvelopeBuilder3 builder = new EnvelopeBuilder3(ProtoSupport.parent(parent), (byte) 0);
        return builder;
    }
    public final Message.Builder toBuilder() { return toBuilderImpl(); }
    public final Message.Builder newBuilderForType() { return new EnvelopeBuilder3(); }
    public final MessageLite.Builder toBuilder_2() { return toBuilderImpl(); }
    public final MessageLite.Builder newBuilderForType_2() { return new EnvelopeBuilder3(); }
    public final MessageLite getDefaultInstanceForType_2() { return defaultInstance; }
    public final Message getDefaultInstanceForType() { return defaultInstance; }

    // Package-level entry points used by the parser and the builder.
    Envelope4(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry,
        byte marker)
        throws InvalidProtocolBufferException {
      // The byte only picks this package-visible overload; its value is ignored.
      this(input, extensionRegistry);
    }

    Envelope4(GeneratedMessage.Builder builder, byte marker) {
      this(builder);
    }

    static {
        // bitField stays 0, so hasHeader and hasName are false while getHeader and getName return
        // empty values.
        defaultInstance = new Envelope4();
        defaultInstance.initFields();
    }
}
