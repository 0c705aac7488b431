/*
 * Immutable message with a required name and a required signed 64-bit value that can be read from
 * and written to the protocol buffer wire format. Parsing happens in the stream constructor, which
 * is reached through NameValueParser and records presence in bitField0_. Building goes through
 * NameValueBuilder. The name is stored as a String or a ByteString and switched lazily to
 * whichever form was last requested, while isInitialized and the serialized size are each computed
 * once and memoized.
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

public final class NameValueMessage extends GeneratedMessage implements RecordOrBuilder {
    private final UnknownFieldSet unknownFields;
    public static Parser PARSER = new NameValueParser();

    /**
     * Bit 1 marks the name as present and bit 2 marks the value; unset fields keep the defaults
     * from initFields.
     */
    int bitField0_;
    Object name_;
    long value_;

    private static final NameValueMessage DEFAULT_INSTANCE;

    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private static final long serialVersionUID = 0L;

    static {
        // The private constructor does not call initFields, so the default instance gets its empty
        // name and zero value here; its mask stays 0.
        DEFAULT_INSTANCE = new NameValueMessage();
        DEFAULT_INSTANCE.initFields();
    }

    NameValueMessage(GeneratedMessage.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    private NameValueMessage() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static NameValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    NameValueMessage(CodedInputStream inputStream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.initFields();
        UnknownFieldSet.Builder unknownFieldBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs the field number and wire type as number*8+type: 10 is field 1
                // length-delimited, 16 is field 2 varint, and 0 means end of input. A field that
                // appears twice keeps its last value.
                int tag = inputStream.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    default: {
                        // Unrecognized tags are kept in unknownFieldBuilder; a false return ends
                        // parsing at an end-group tag.
                        if (!this.parseUnknownField(inputStream, unknownFieldBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        this.bitField0_ = 1 | this.bitField0_;
                        this.name_ = inputStream.readBytes();
                        break;
                    }
                    case 16: {
                        this.bitField0_ = 2 | this.bitField0_;
                        // ZigZag decoding, so small negative numbers such as -1 take a single byte
                        // on the wire.
                        this.value_ = inputStream.readSInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, so callers can recover the
            // fields read so far.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2.getMessage())
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on failure as well, so an unfinished message still carries the unknown fields
            // collected up to that point.
            this.unknownFields = unknownFieldBuilder.build();
            this.makeExtensionsImmutable();
        }
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.classInfoTable.ensureFieldAccessorsInitialized(
                NameValueMessage.class, NameValueBuilder.class);
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    public final boolean hasName() {
        return (this.bitField0_ & 1) == 1;
    }
    /**
     * Decodes a ByteString on demand and caches the String only when the bytes are valid UTF-8;
     * invalid bytes are decoded again on every call.
     */
    public final String getName() {
        Object ref = this.name_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.name_ = s;
        }
        return s;
    }

    /**
     * Encodes a String once and caches the bytes, which sizing and writing then use.
     */
    private ByteString getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.name_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final boolean hasValue() {
        return (this.bitField0_ & 2) == 2;
    }

    public final long getValue() {
        return this.value_;
    }

    private void initFields() {
        this.name_ = "";
        this.value_ = 0L;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1 ? true : false;
        }

        if (hasName()) {
            if (hasValue()) {
                this.memoizedIsInitialized = 1;
                return true;
            }
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 0;
        return false;
    }

    @Override
    public final void writeTo(CodedOutputStream outputStream) throws IOException {
        // Computing the size first also caches the name as a ByteString, which the writes below
        // reuse.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            outputStream.writeBytes(1, getNameBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            outputStream.writeSInt64(2, this.value_);
        }
        getUnknownFields().writeTo(outputStream);
    }

    /**
     * Adds the tag, length and payload bytes of each present field, plus the unknown fields.
     * Example: name "ab" and value -1 give 1+1+2 plus 1+1, which is 6 bytes.
     */
    @Override
    public final int getSerializedSize() {
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }

        memoizedSize = 0;
        if ((this.bitField0_ & 1) == 1) {
            memoizedSize += CodedOutputStream.computeBytesSize(1, getNameBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            memoizedSize += CodedOutputStream.computeSInt64Size(2, this.value_);
        }
        memoizedSize += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = memoizedSize;
        return memoizedSize;
    }

    @Override
    protected final Object writeReplace()
            throws ObjectStreamException {
        return super.writeReplace();
    }

    public static NameValueBuilder newBuilder() {
        return new NameValueBuilder();
    }

    private NameValueBuilder toBuilderImpl() {
        // Only set fields are copied, so hasName and hasValue carry over to the builder.
        return newBuilder().mergeFrom2(this);
    }

    @Override
    protected final Message.Builder newBuilderForType(BuilderParent parent) {
        NameValueBuilder builder = new NameValueBuilder(ProtoSupport.parent(parent));
        return builder;
    }

    @Override
    public final Message.Builder toBuilder() {
        return toBuilderImpl();
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
