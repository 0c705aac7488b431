/*
 * Holds an immutable protocol-buffer record of a disconnect: a name, a detail text, a
 * DisconnectReason and an integer code, each with a presence bit in bits. Instances come from
 * three places: the static default instance; DisconnectNoticeBuilder.buildPartial, which
 * constructs one and then sets its package-private fields; and the stream constructor that
 * DisconnectNoticeParser reaches. When a field is absent, its getter falls back to the default
 * that initFields set, and isInitialized demands all four fields. writeTo and getSerializedSize
 * emit only the fields whose bit is set, followed by any unknown fields kept from parsing.
 */
package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class DisconnectNotice extends GeneratedMessage implements RecordOrBuilder {
    /**
     * Shared message whose fields hold the initFields defaults and whose presence bits are all
     * zero; DisconnectNoticeBuilder.mergeFromNotice skips it by identity.
     */
    private static final DisconnectNotice defaultInstance;

    private final UnknownFieldSet unknownFields;

    public static Parser PARSER = new DisconnectNoticeParser();
    /**
     * Presence mask: 1 is name, 2 is detail, 4 is reason and 8 is code. For example, 5 means only
     * name and reason were set.
     */
    int bits;
    /**
     * This field and detail each hold either a String or the raw ByteString read from the wire;
     * the getters below convert lazily and cache the converted form back into the field.
     */
    Object name;
    Object detail;
    DisconnectReason reason;
    int code;
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedInitialized = -1;
    /**
     * Stays -1 until getSerializedSize first runs; after that the cached total is returned as is,
     * so fields must not change after that first call.
     */
    private int memoizedSize = -1;
    private static final long serialVersionUID = 0L;

    static {
        (defaultInstance = new DisconnectNotice()).initFields();
    }

    /**
     * Used by buildPartial through the package-private forwarding constructor; only unknown fields
     * are taken from the builder here, and the other fields stay unset until buildPartial assigns
     * them.
     */
    private DisconnectNotice(final GeneratedMessage.Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private DisconnectNotice() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static DisconnectNotice getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Reads tags until end of input (tag 0) or until parseUnknownField returns false, setting each
     * field's presence bit as it is read; a field repeated on the wire keeps its last value.
     */
    private DisconnectNotice(final CodedInputStream stream, final ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag;
                // A tag is the field number shifted left three bits plus the wire type. So 10 is
                // field 1 and 18 is field 2, both length-delimited, while 24 is field 3 and 32 is
                // field 4, both varints.
                switch (tag = stream.readTag()) {
                    case 0:
                        done = true;
                        break;
                    default:
                        // Fields with any other number are kept in the unknown-field set so that a
                        // later writeTo emits them again.
                        if (!parseUnknownField(stream, builder, lite, tag)) {
                            done = true;
                        }
                        break;
                    case 10:
                        bits |= 1;
                        name = stream.readBytes();
                        break;
                    case 18:
                        bits |= 2;
                        detail = stream.readBytes();
                        break;
                    case 24: {
                        int rawValue;
                        DisconnectReason value;
                        // A number that forNumber does not know, such as 9, is kept as a raw
                        // varint under field 3 among the unknown fields. The reason bit stays
                        // clear, so hasReason is false and isInitialized fails.
                        if ((value = DisconnectReason.forNumber(rawValue = stream.readEnum())) == null) {
                            builder.mergeVarintField(3, rawValue);
                        } else {
                            bits |= 4;
                            reason = value;
                        }
                        break;
                    }
                    case 32:
                        bits |= 8;
                        code = stream.readInt32();
                        break;
                }
            }
        } catch (final InvalidProtocolBufferException ex) {
            // Attaching this partly filled message lets DisconnectNoticeBuilder.mergeFromStream
            // merge whatever was read before the failure.
            throw ex.setUnfinishedMessage(this);
        } catch (final IOException ex) {
            throw new InvalidProtocolBufferException(ex.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message carries the unknown
            // fields collected so far.
            unknownFields = builder.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ValdilatorProtos.disconnectInfoDescriptor;
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.disconnectInfoTable.ensureFieldAccessorsInitialized(DisconnectNotice.class, DisconnectNoticeBuilder.class);
    }

    public final Parser getParserForType() {
        return PARSER;
    }

    public final boolean hasName() {
        return (bits & 1) == 1;
    }

    /**
     * A ByteString is decoded as UTF-8, and the String is cached only when the bytes are valid
     * UTF-8. Invalid bytes stay stored as read, so writeTo re-emits them unchanged and every call
     * decodes them again.
     */
    public final String getName() {
        final Object ref;
        if ((ref = name) instanceof String) {
            return (String) ref;
        } else {
            final ByteString string;
            final String s = (string = (ByteString) ref).toStringUtf8();
            if (string.isValidUtf8()) {
                name = s;
            }
            return s;
        }
    }

    /**
     * Converts a stored String to UTF-8 bytes once and caches them, so writeTo and
     * getSerializedSize do not encode it again.
     */
    private ByteString getNameBytes() {
        final Object ref;
        if ((ref = name) instanceof String) {
            final ByteString string = ByteString.copyFromUtf8((String) ref);
            name = string;
            return string;
        } else {
            return (ByteString) ref;
        }
    }

    public final boolean hasDetail() {
        return (bits & 2) == 2;
    }

    public final String getDetail() {
        final Object ref;
        if ((ref = detail) instanceof String) {
            return (String) ref;
        } else {
            final ByteString string;
            final String s = (string = (ByteString) ref).toStringUtf8();
            if (string.isValidUtf8()) {
                detail = s;
            }
            return s;
        }
    }

    private ByteString getDetailBytes() {
        final Object ref;
        if ((ref = detail) instanceof String) {
            final ByteString string = ByteString.copyFromUtf8((String) ref);
            detail = string;
            return string;
        } else {
            return (ByteString) ref;
        }
    }

    public final boolean hasReason() {
        return (bits & 4) == 4;
    }

    public final DisconnectReason getReason() {
        return reason;
    }

    public final boolean hasCode() {
        return (bits & 8) == 8;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Defaults that getters report for absent fields; the enum default is
     * INVALID_CREDENTIALS_SHUTDOWN, wire number 1.
     */
    private void initFields() {
        name = "";
        detail = "";
        reason = DisconnectReason.INVALID_CREDENTIALS_SHUTDOWN;
        code = 0;
    }

    /**
     * All four fields are required and are checked in the order name, detail, reason, code; the
     * first answer is memoized in memoizedInitialized.
     */
    public final boolean isInitialized() {
        final byte initialized;
        if ((initialized = memoizedInitialized) != -1) {
            return initialized == 1;
        } else if (!hasName()) {
            memoizedInitialized = 0;
            return false;
        } else if (!hasDetail()) {
            memoizedInitialized = 0;
            return false;
        } else if (!hasReason()) {
            memoizedInitialized = 0;
            return false;
        } else if (!hasCode()) {
            memoizedInitialized = 0;
            return false;
        } else {
            memoizedInitialized = 1;
            return true;
        }
    }

    public final void writeTo(final CodedOutputStream stream) throws IOException {
        // Called only to fill memoizedSize; its return value is not used here.
        getSerializedSize();
        // Fields go out in ascending field number, each only when its presence bit is set,
        // followed by any unknown fields.
        if ((bits & 1) == 1) {
            stream.writeBytes(1, getNameBytes());
        }
        if ((bits & 2) == 2) {
            stream.writeBytes(2, getDetailBytes());
        }
        if ((bits & 4) == 4) {
            stream.writeEnum(3, reason.getNumber());
        }
        if ((bits & 8) == 8) {
            stream.writeInt32(4, code);
        }
        getUnknownFields().writeTo(stream);
    }

    /**
     * Each present field adds its tag plus payload bytes. For example, name "abc" adds 5 (one tag
     * byte, one length byte, three data bytes), code 4 adds 2, and a negative code adds 11 because
     * a negative int32 takes a ten-byte varint.
     */
    public final int getSerializedSize() {
        int size;
        if ((size = memoizedSize) != -1) {
            return size;
        } else {
            size = 0;
            if ((bits & 1) == 1) {
                size = 0 + CodedOutputStream.computeBytesSize(1, getNameBytes());
            }
            if ((bits & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getDetailBytes());
            }
            if ((bits & 4) == 4) {
                size += CodedOutputStream.computeEnumSize(3, reason.getNumber());
            }
            if ((bits & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, code);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }
    }

    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public static DisconnectNoticeBuilder newBuilder() {
        return new DisconnectNoticeBuilder();
    }

    /**
     * Copies only the fields that are set in notice into a fresh builder; passing the default
     * instance yields an empty builder.
     */
    public static DisconnectNoticeBuilder newBuilder(final DisconnectNotice notice) {
        return new DisconnectNoticeBuilder().mergeFromNotice(notice);
    }

    public final DisconnectNoticeBuilder toBuilder() {
        return new DisconnectNoticeBuilder().mergeFromNotice(this);
    }

    /**
     * Builders made this way report their changes to the given parent through ProtoSupport.parent.
     */
    protected final Message.Builder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
        final DisconnectNoticeBuilder builder;
        return builder = new DisconnectNoticeBuilder(ProtoSupport.parent(parent), (byte)  0);
    }

    public final Message.Builder newBuilderForType() {
        return new DisconnectNoticeBuilder();
    }

    public final MessageLite.Builder toBuilder_2() {
        return toBuilder();
    }

    public final MessageLite.Builder newBuilderForType_2() {
        return new DisconnectNoticeBuilder();
    }

    public final MessageLite getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Forwards to the private stream constructor so that DisconnectNoticeParser, in the same
     * package, can reach it.
     */
    DisconnectNotice(final CodedInputStream stream, final ExtensionRegistryLite lite, final byte anon) throws InvalidProtocolBufferException {
        this(stream, lite);
    }

    DisconnectNotice(final GeneratedMessage.Builder builder, final byte anon) {
        this(builder);
    }
}
