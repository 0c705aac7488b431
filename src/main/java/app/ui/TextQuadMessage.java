/*
 * Immutable message of four required text fields, numbered 1 to 4, that parses from and serializes
 * to the protocol buffer wire format. The stream constructor, reached through PARSER, fills the
 * fields and the presence mask. ProtoMessageBuilder is the builder type returned by newBuilder and
 * toBuilder and bound in the reflection table. Each field is stored as a String or a ByteString
 * and converted lazily by its getter pair, and both isInitialized and the serialized size are
 * computed once and memoized for later calls.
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

public final class TextQuadMessage extends GeneratedMessage implements RecordOrBuilder {
    private final UnknownFieldSet unknownFields;
    public static Parser PARSER = new ProtoMessageParser();

    /**
     * Bits 1, 2, 4 and 8 mark first, second, third and fourth as present; for example, 13 means
     * every field except second.
     */
    int bitField0_;
    /**
     * Each of these four holds either a String or a ByteString, depending on parsing and on which
     * getter ran last.
     */
    Object first_;
    Object second_;
    Object third_;
    Object fourth_;

    private static final TextQuadMessage DEFAULT_INSTANCE;

    /**
     * -1 until first computed, then 0 or 1.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private static final long serialVersionUID = 0L;

    static {
        // initFields runs here because the private constructor leaves the four fields unset; the
        // default instance's mask stays 0.
        DEFAULT_INSTANCE = new TextQuadMessage();
        DEFAULT_INSTANCE.initFields();
    }

    TextQuadMessage(GeneratedMessage.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    private TextQuadMessage() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static TextQuadMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    TextQuadMessage(CodedInputStream inputStream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.initFields();
        UnknownFieldSet.Builder unknownFieldBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number times 8 plus wire type 2 (length-delimited), so 10,
                // 18, 26 and 34 are fields 1 to 4. Tag 0 marks end of input, and a repeated field
                // keeps its last value.
                int tag = inputStream.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    default: {
                        // Unknown tags are kept so they can be written back out; a false return
                        // stops parsing at an end-group tag.
                        if (!this.parseUnknownField(inputStream, unknownFieldBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        this.bitField0_ = 1 | this.bitField0_;
                        this.first_ = inputStream.readBytes();
                        break;
                    }
                    case 18: {
                        this.bitField0_ = 2 | this.bitField0_;
                        this.second_ = inputStream.readBytes();
                        break;
                    }
                    case 26: {
                        this.bitField0_ = 4 | this.bitField0_;
                        this.third_ = inputStream.readBytes();
                        break;
                    }
                    case 34: {
                        this.bitField0_ = 8 | this.bitField0_;
                        this.fourth_ = inputStream.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers can use whatever fields were read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            // Other I/O errors are rewrapped as a protocol buffer error that carries the same
            // partial message.
            throw new InvalidProtocolBufferException(e2.getMessage())
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so unknown fields collected before an error are
            // kept.
            this.unknownFields = unknownFieldBuilder.build();
            this.makeExtensionsImmutable();
        }
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflection accessors for this message and ProtoMessageBuilder, setting them up
        // on first use.
        return ValdilatorProtos.componentInfoTable.ensureFieldAccessorsInitialized(
                TextQuadMessage.class, ProtoMessageBuilder.class);
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    public final boolean hasFirst() {
        return (this.bitField0_ & 1) == 1;
    }
    /**
     * Turns stored bytes into a String on demand and caches the String only for valid UTF-8.
     * Malformed bytes are decoded again on each call and keep their original bytes for
     * serialization.
     */
    public final String getFirst() {
        Object ref = this.first_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.first_ = s;
        }
        return s;
    }

    /**
     * Encodes a stored String to UTF-8 once and caches the bytes for sizing and writing.
     */
    private ByteString getFirstBytes() {
        Object ref = this.first_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.first_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final boolean hasSecond() {
        return (this.bitField0_ & 2) == 2;
    }
    /**
     * Uses the same lazy conversion and caching rule as getFirst, applied to field 2; getThird and
     * getFourth follow it too.
     */
    public final String getSecond() {
        Object ref = this.second_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.second_ = s;
        }
        return s;
    }

    private ByteString getSecondBytes() {
        Object ref = this.second_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.second_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final boolean hasThird() {
        return (this.bitField0_ & 4) == 4;
    }
    public final String getThird() {
        Object ref = this.third_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.third_ = s;
        }
        return s;
    }

    private ByteString getThirdBytes() {
        Object ref = this.third_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.third_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final boolean hasFourth() {
        return (this.bitField0_ & 8) == 8;
    }
    public final String getFourth() {
        Object ref = this.fourth_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.fourth_ = s;
        }
        return s;
    }

    private ByteString getFourthBytes() {
        Object ref = this.fourth_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.fourth_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    private void initFields() {
        this.first_ = "";
        this.second_ = "";
        this.third_ = "";
        this.fourth_ = "";
    }

    /**
     * All four fields are required: the nested checks fail at the first missing one, so any mask
     * lacking bit 1, 2, 4 or 8 fails, and the answer is memoized.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1 ? true : false;
        }

        if (hasFirst()) {
            if (hasSecond()) {
                if (hasThird()) {
                    if (hasFourth()) {
                        this.memoizedIsInitialized = 1;
                        return true;
                    }
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 0;
        return false;
    }

    @Override
    public final void writeTo(CodedOutputStream outputStream) throws IOException {
        // Sizing first caches every present field as a ByteString, so the writes below reuse those
        // bytes.
        getSerializedSize();
        // Fields are written in field-number order, each only when its presence bit is set,
        // followed by the unknown fields.
        if ((this.bitField0_ & 1) == 1) {
            outputStream.writeBytes(1, getFirstBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            outputStream.writeBytes(2, getSecondBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            outputStream.writeBytes(3, getThirdBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            outputStream.writeBytes(4, getFourthBytes());
        }
        getUnknownFields().writeTo(outputStream);
    }

    /**
     * Each present field costs one tag byte, a varint length and its UTF-8 bytes. Example: "ab",
     * "c", "" and "xyz" give 4+3+2+5 = 14 bytes, plus the unknown fields.
     */
    @Override
    public final int getSerializedSize() {
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }

        memoizedSize = 0;
        if ((this.bitField0_ & 1) == 1) {
            memoizedSize += CodedOutputStream.computeBytesSize(1, getFirstBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            memoizedSize += CodedOutputStream.computeBytesSize(2, getSecondBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            memoizedSize += CodedOutputStream.computeBytesSize(3, getThirdBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            memoizedSize += CodedOutputStream.computeBytesSize(4, getFourthBytes());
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

    public static ProtoMessageBuilder newBuilder() {
        return new ProtoMessageBuilder();
    }

    /**
     * Creates a fresh builder seeded from prototype through mergeFromProto; toBuilder calls it
     * with this message.
     */
    public static ProtoMessageBuilder newBuilderFrom(TextQuadMessage prototype) {
        return newBuilder().mergeFromProto(prototype);
    }

    @Override
    public final ProtoMessageBuilder toBuilder() {
        return newBuilderFrom(this);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        ProtoMessageBuilder builder = new ProtoMessageBuilder(ProtoSupport.parent(parent));
        return builder;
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
