/*
 * Immutable protobuf message with two optional fields, an int32 value (field 1) and a nested
 * DisconnectNotice (field 2), plus unknown fields kept from the wire. Instances come from the
 * shared default instance, from a builder, or from the stream constructor that StreamMessageParser
 * calls. bitField0 records which fields were present. isInitialized and getSerializedSize compute
 * once and memoize the result. writeTo emits only the present fields, followed by the unknown
 * ones.
 */
package app.ui;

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

public final class StreamMessage extends GeneratedMessage implements RecordOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * One parser instance is shared by parseFrom and getParserForType.
     */
    public static Parser parser = new StreamMessageParser();

    /**
     * Built once in the static block with defaults from initFields and no presence bits, so both
     * has-methods return false on it.
     */
    private static final StreamMessage defaultInstance;

    static {
        defaultInstance = new StreamMessage();
        defaultInstance.initFields();
    }

    /**
     * Bit 0 marks field 1 as present and bit 1 marks field 2.
     */
    int bitField0;

    int value;
    DisconnectNotice details;
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means not computed yet, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    private StreamMessage(GeneratedMessage.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private StreamMessage() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static StreamMessage getDefaultInstance() {
        return defaultInstance;
    }

    @java.lang.Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    private StreamMessage(CodedInputStream stream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults are set first, so a field missing from the input reads as 0 or the default
        // notice.
        initFields();

        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

        try {
            boolean done = false;
            while (!done) {
                // A tag packs field number and wire type as number*8+type. So 8 is field 1 as a
                // varint, 18 is field 2 length-delimited, and 0 marks the end of input.
                int tag = stream.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        // Unrecognised tags are copied into unknownFields. A false return, as for
                        // an end-group tag, stops the loop.
                        if (!parseUnknownField(stream, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    case 8:
                        bitField0 |= 0x00000001;
                        this.value = stream.readInt32();
                        break;
                    case 18:
                        DisconnectNoticeBuilder subBuilder = null;
                        // A second occurrence of field 2 is merged into the earlier notice rather
                        // than replacing it, following protobuf rules for embedded messages.
                        if ((bitField0 & 0x00000002) == 0x00000002) {
                            subBuilder = details.toBuilder();
                        }
                        details = (DisconnectNotice) stream.readMessage(DisconnectNotice.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFromNotice(details);
                            details = subBuilder.buildPartial();
                        }
                        bitField0 |= 0x00000002;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException ipbe) {
            // The partly filled message is attached, so callers can recover the fields read before
            // the error.
            throw ipbe.setUnfinishedMessage(this);
        } catch (IOException ioe) {
            throw new InvalidProtocolBufferException(
                    ioe.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @java.lang.Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.sessionDisconnectedTable.ensureFieldAccessorsInitialized(
                StreamMessage.class, SessionMessageBuilder.class);
    }

    @java.lang.Override
    public final Parser getParserForType() {
        return parser;
    }

    public final boolean hasValue() {
        return ((bitField0 & 0x00000001) == 0x00000001);
    }

    public final int getValue() {
        return value;
    }

    public final boolean hasDetails() {
        return ((bitField0 & 0x00000002) == 0x00000002);
    }

    public final DisconnectNotice getDetails() {
        return details;
    }

    private void initFields() {
        value = 0;
        details = DisconnectNotice.getDefaultInstance();
    }

    @java.lang.Override
    public final boolean isInitialized() {
        byte is_initialized = memoizedIsInitialized;
        if (is_initialized != -1) {
            return is_initialized == 1;
        }

        // Field 1 is required. For example, a message parsed from bytes holding only field 2
        // reports false, and that result is cached.
        if (!hasValue()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // The nested notice is checked only when present; an absent one never fails validation.
        if (hasDetails()) {
            if (!details.isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @java.lang.Override
    public final void writeTo(CodedOutputStream stream) throws IOException {
        // Called to fill memoizedSerializedSize before any bytes are written.
        getSerializedSize();
        if ((bitField0 & 0x00000001) == 0x00000001) {
            // Wire order matches getSerializedSize: field 1, then field 2, then unknown fields.
            stream.writeInt32(1, value);
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            stream.writeMessage(2, details);
        }
        getUnknownFields().writeTo(stream);
    }

    @java.lang.Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            // Example: value 5 with only field 1 set costs 2 bytes, one for the tag and one for
            // the varint.
            size += CodedOutputStream.computeInt32Size(1, value);
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            size += CodedOutputStream.computeMessageSize(2, details);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @java.lang.Override
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public static StreamMessage parseFrom(CodedInputStream stream)
            throws InvalidProtocolBufferException {
        return (StreamMessage) parser.parseFrom(stream);
    }

    public static SessionMessageBuilder newBuilder() {
        return SessionMessageBuilder.create();
    }

    private SessionMessageBuilder toBuilderCopy() {
        return SessionMessageBuilder.create().mergeFromSessionMessage(this);
    }

    @java.lang.Override
    protected final Message.Builder newBuilderForType(
            GeneratedMessage.BuilderParent parent) {
        SessionMessageBuilder messageBuilder = new SessionMessageBuilder(ProtoSupport.parent(parent), (byte) 0);
        return messageBuilder;
    }

    @java.lang.Override
    public final Message.Builder toBuilder() {
        return toBuilderCopy();
    }

    @java.lang.Override
    public final Message.Builder newBuilderForType() {
        return SessionMessageBuilder.create();
    }

    @java.lang.Override
    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * The marker byte only selects this overload and is not stored. These package-level entry
     * points let the parser and builder reach the private constructors.
     */
    StreamMessage(CodedInputStream stream, ExtensionRegistryLite extensionRegistry, byte marker)
            throws InvalidProtocolBufferException {
        this(stream, extensionRegistry);
    }

    StreamMessage(GeneratedMessage.Builder builder, byte marker) {
        this(builder);
    }
}
