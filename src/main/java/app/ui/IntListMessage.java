/*
 * Immutable message holding a list of int32 values, an optional byte string and an optional nested
 * ChunkInfo, read from and written to the protobuf wire format. Instances come from
 * IntListBuilder, which fills the package-private fields directly, or from the parsing constructor
 * that IntListParser calls. The bit field records which of the two optional fields is present, and
 * it drives hasBytes, hasMessage, sizing and writing. Initialization status and serialized sizes
 * are computed once and cached. writeTo depends on getSerializedSize having first filled in the
 * packed list length.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntListMessage extends
        GeneratedMessage implements
        RecordOrBuilder {
    /**
     * Shared empty instance made in the static block; merges compare against it by identity.
     */
    private static final IntListMessage DEFAULT_INSTANCE;
    private static final long serialVersionUID = 0L;
    public static Parser PARSER = new IntListParser();
    /**
     * Fields this class does not recognize, taken from parsing or from the builder and written
     * back out unchanged.
     */
    private final UnknownFieldSet unknownFields;
    /**
     * <code>repeated int32 ints = 1;</code>
     */
    List ints;
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Byte length of the packed ints payload, set by getSerializedSize and read by writeTo.
     */
    private int memoizedIntsSize;
    private int memoizedSerializedSize;
    /**
     * <code>optional bytes bytes = 2;</code>
     */
    ByteString bytes;
    /**
     * <code>optional ChunkInfo message = 3;</code>
     */
    ChunkInfo message;
    /**
     * Presence bits: 0x1 for bytes, 0x2 for message.
     */
    int bits;

    // Use IntListMessage.newBuilder() to construct.
    IntListMessage(GeneratedMessage.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedIntsSize = -1;
        this.memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    private IntListMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedIntsSize = -1;
        this.memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags until the end of input (tag 0) or an end-group tag. Each tag is the field number
     * shifted left three bits plus the wire type; for example, field 3 length-delimited gives
     * 3*8+2 = 26.
     */
    IntListMessage(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedIntsSize = -1;
        this.memoizedSerializedSize = -1;
        initFields();
        // Bit 0x1 marks that ints has been replaced by a fresh ArrayList; until then it is the
        // immutable empty list set by initFields.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Field 1 sent unpacked, one varint per tag; these values append to the same
                    // list as packed ones.
                    case 8: {
                        if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                            ints = new ArrayList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        ints.add(input.readInt32());
                        break;
                    }
                    case 10: {
                        // Field 1 packed: a length prefix bounds the values, which are read until
                        // the limit is used up, and then the previous limit is restored. A
                        // zero-length block leaves the list untouched.
                        int length = input.pushLimit(input.readRawVarint32());
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001) && input.getBytesUntilLimit() > 0) {
                            ints = new ArrayList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            ints.add(input.readInt32());
                        }
                        input.popLimit(length);
                        break;
                    }
                    case 18: {
                        // A repeated occurrence of field 2 overwrites the earlier bytes.
                        bits |= 0x00000001;
                        bytes = input.readBytes();
                        break;
                    }
                    case 26: {
                        ItemBuilder subBuilder = null;
                        // A second occurrence of field 3 is merged into the first rather than
                        // replacing it.
                        if ((bits & 0x00000002) == 0x00000002) {
                            subBuilder = message.toBuilder();
                        }
                        message = (ChunkInfo) input.readMessage(
                                ChunkInfo.parser, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeItem(message);
                            message = subBuilder.buildPartial();
                        }
                        bits |= 0x00000002;
                        break;
                    }
                    default: {
                        // Unrecognized fields are kept in unknownFields; a false return means an
                        // end-group tag, which stops reading.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Both error paths attach this partly filled message so callers can recover what was
            // read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so the list is frozen and the unknown fields are stored before
            // the object escapes through the exception.
            if ((mutable_bitField0_ & 0x00000001) == 0x00000001) {
                ints = Collections.unmodifiableList(ints);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static IntListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IntListBuilder newBuilder() {
        return new IntListBuilder();
    }

    public static IntListMessage parseFrom(
            CodedInputStream input) throws InvalidProtocolBufferException {
        return (IntListMessage) PARSER.parseFrom(input);
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.serviceBroadcastTable.ensureFieldAccessorsInitialized(
                IntListMessage.class, IntListBuilder.class);
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    /**
     * <code>repeated int32 ints = 1;</code>
     */
    public final List getIntsList() {
        return ints;
    }

    /**
     * <code>repeated int32 ints = 1;</code>
     */
    public final int getIntsCount() {
        return ints.size();
    }

    /**
     * <code>optional bytes bytes = 2;</code>
     */
    public final boolean hasBytes() {
        return ((bits & 0x00000001) == 0x00000001);
    }

    /**
     * <code>optional bytes bytes = 2;</code>
     */
    public final ByteString getBytes() {
        return bytes;
    }

    /**
     * <code>optional ChunkInfo message = 3;</code>
     */
    public final boolean hasMessage() {
        return ((bits & 0x00000002) == 0x00000002);
    }

    /**
     * <code>optional ChunkInfo message = 3;</code>
     */
    public final ChunkInfo getMessage() {
        return message;
    }

    private void initFields() {
        ints = Collections.emptyList();
        bytes = ByteString.EMPTY;
        message = ChunkInfo.getDefaultInstance();
    }

    public final boolean isInitialized() {
        // On the first call the value is -1, so the full check runs and stores 0 or 1 for later
        // calls.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        if (hasMessage()) {
            if (!message.isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(
            CodedOutputStream output)
            throws IOException {
        // Fills memoizedIntsSize, which the packed length below needs.
        getSerializedSize();
        if (ints.size() > 0) {
            // Ints go out packed: tag 10, the byte length, then each value without a tag. Nothing
            // is written for an empty list.
            output.writeRawVarint32(10);
            output.writeRawVarint32(memoizedIntsSize);
        }
        for (int i = 0; i < ints.size(); i++) {
            output.writeInt32NoTag((Integer) ints.get(i));
        }
        if (((bits & 0x00000001) == 0x00000001)) {
            output.writeBytes(2, bytes);
        }
        if (((bits & 0x00000002) == 0x00000002)) {
            output.writeMessage(3, message);
        }
        getUnknownFields().writeTo(output);
    }

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        int dataSize = 0;
        // Each value costs its varint size; for example, ints [1, 300] take 1 + 2 = 3 bytes, plus
        // one tag byte and one length byte, 5 in all. Negative values take ten bytes each.
        for (int i = 0; i < ints.size(); i++) {
            dataSize += CodedOutputStream
                    .computeInt32SizeNoTag((Integer) ints.get(i));
        }
        size += dataSize;
        if (!ints.isEmpty()) {
            size += 1;
            size += CodedOutputStream
                    .computeInt32SizeNoTag(dataSize);
        }
        memoizedIntsSize = dataSize;
        if (((bits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(2, bytes);
        }
        if (((bits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeMessageSize(3, message);
        }
        // Unknown fields are counted so they survive a round trip.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    protected final Object writeReplace()
            throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * The new builder shares this message's ints list until its first add copies it.
     */
    private IntListBuilder createBuilderFrom() {
        return new IntListBuilder()
                .mergeFromIntListMessage(this);
    }

    protected final Message.Builder newBuilderForType(
            BuilderParent parent) {
        // The builder gets a parent handle built from the given BuilderParent through
        // ProtoSupport.
        IntListBuilder builder = new IntListBuilder(ProtoSupport.parent(parent));
        return builder;
    }

    public final Message.Builder toBuilder() {
        return createBuilderFrom();
    }

    public final Message.Builder newBuilderForType() {
        return new IntListBuilder();
    }

    /**
     * These accessors return the same results as their Message-typed counterparts.
     */
    public final MessageLite.Builder toBuilder_2() {
        return createBuilderFrom();
    }

    public final MessageLite.Builder newBuilderForType_2() {
        return new IntListBuilder();
    }

    public final MessageLite getDefaultInstanceForType_2() {
        return DEFAULT_INSTANCE;
    }

    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // The private constructor leaves the fields null; initFields gives the default instance an
        // empty list, empty bytes and the default ChunkInfo.
        DEFAULT_INSTANCE = new IntListMessage();
        DEFAULT_INSTANCE.initFields();
    }
}
