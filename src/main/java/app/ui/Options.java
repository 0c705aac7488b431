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
 * Message HandshakeClient2.ClientConnectionInfo, built by RecordBuilder. Six required fields: remote
 * host (name, 1), remote port (count, 2), local host (label, 3), local port (level, 4), connection
 * string (tag, 5) and the client's public address (note, 6); bits 1 to 32 of bits mark them set.
 */
public final class Options extends GeneratedMessage implements RecordOrBuilder {
    private static final long serialVersionUID = 0L;
    private static final Options DEFAULT_INSTANCE = new Options();

    /**
     * parsePartialFrom builds a message without checking the required fields. The AbstractParser
     * parseFrom methods check isInitialized afterwards.
     */
    public static Parser PARSER = new AbstractParser() {
        @Override
        public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Options(input);
        }
    };

    /**
     * Holds one bit per field, bit n - 1 for field n. The default instance has none set, so every
     * has method gives false and every string getter reads the empty default.
     */
    int bits;
    /**
     * The string fields start as a String and hold the raw bytes read after a parse.
     */
    Object name = "";
    int count;
    Object label = "";
    int level;
    Object tag = "";
    Object note = "";
    private UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

    private Options() {
    }

    Options(final GeneratedMessage.Builder builder, final byte marker) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private Options(final CodedInputStream input) throws InvalidProtocolBufferException {
        this.unknownFields = ProtoSupport.parseFields(this, input, tag -> {
            switch (tag) {
                // A tag is the field number times eight plus the wire type: 10 is field 1 as
                // length-delimited bytes, and 16 is field 2 as a varint.
                case 10:
                    // A field that appears twice keeps the later value.
                    this.name = input.readBytes();
                    break;
                case 16:
                    this.count = input.readInt32();
                    break;
                case 26:
                    this.label = input.readBytes();
                    break;
                case 32:
                    this.level = input.readInt32();
                    break;
                case 42:
                    this.tag = input.readBytes();
                    break;
                case 50:
                    this.note = input.readBytes();
                    break;
                default:
                    // Any other tag, including a known field number with an unexpected wire type,
                    // returns false and is left to ProtoSupport.parseFields.
                    return false;
            }
            // Field n (the tag without its three wire-type bits) is marked by bit n - 1.
            this.bits |= 1 << ((tag >>> 3) - 1);
            return true;
        });
    }

    public static Options getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RecordBuilder newBuilder() {
        return new RecordBuilder();
    }

    public static RecordBuilder newBuilderFrom(final Options prototype) {
        return new RecordBuilder().mergeRecord(prototype);
    }

    @Override
    public RecordBuilder toBuilder() {
        return newBuilderFrom(this);
    }

    @Override
    public RecordBuilder newBuilderForType() {
        return new RecordBuilder();
    }

    @Override
    protected Message.Builder newBuilderForType(final GeneratedMessage.BuilderParent parent) {
        return new RecordBuilder(ProtoSupport.parent(parent), (byte) 0);
    }

    @Override
    public Options getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.clientConnectionInfoTable.ensureFieldAccessorsInitialized(Options.class, RecordBuilder.class);
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasName() {
        return (this.bits & 1) != 0;
    }

    public String getName() {
        return ProtoSupport.string(this.name);
    }

    public boolean hasCount() {
        return (this.bits & 2) != 0;
    }

    public int getCount() {
        return this.count;
    }

    public boolean hasLabel() {
        return (this.bits & 4) != 0;
    }

    public String getLabel() {
        return ProtoSupport.string(this.label);
    }

    public boolean hasLevel() {
        return (this.bits & 8) != 0;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean hasTag() {
        return (this.bits & 16) != 0;
    }

    public String getTag() {
        return ProtoSupport.string(this.tag);
    }

    public boolean hasNote() {
        return (this.bits & 32) != 0;
    }

    public String getNote() {
        return ProtoSupport.string(this.note);
    }

    /**
     * All six fields are required.
     */
    @Override
    public boolean isInitialized() {
        // 63 is 1 + 2 + 4 + 8 + 16 + 32, the six low bits, so a single field left unset makes this
        // false.
        return this.bits == 63;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Only set fields are written, in field-number order, and the unknown fields kept from
        // parsing are written last.
        if (hasName()) {
            output.writeBytes(1, ProtoSupport.bytes(this.name));
        }
        if (hasCount()) {
            output.writeInt32(2, this.count);
        }
        if (hasLabel()) {
            output.writeBytes(3, ProtoSupport.bytes(this.label));
        }
        if (hasLevel()) {
            output.writeInt32(4, this.level);
        }
        if (hasTag()) {
            output.writeBytes(5, ProtoSupport.bytes(this.tag));
        }
        if (hasNote()) {
            output.writeBytes(6, ProtoSupport.bytes(this.note));
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Must count exactly the fields writeTo writes, under the same has checks, or a length
        // written from this size will not match the bytes. It is recomputed on every call.
        int size = this.unknownFields.getSerializedSize();
        if (hasName()) {
            size += CodedOutputStream.computeBytesSize(1, ProtoSupport.bytes(this.name));
        }
        if (hasCount()) {
            size += CodedOutputStream.computeInt32Size(2, this.count);
        }
        if (hasLabel()) {
            size += CodedOutputStream.computeBytesSize(3, ProtoSupport.bytes(this.label));
        }
        if (hasLevel()) {
            size += CodedOutputStream.computeInt32Size(4, this.level);
        }
        if (hasTag()) {
            size += CodedOutputStream.computeBytesSize(5, ProtoSupport.bytes(this.tag));
        }
        if (hasNote()) {
            size += CodedOutputStream.computeBytesSize(6, ProtoSupport.bytes(this.note));
        }
        return size;
    }
}
