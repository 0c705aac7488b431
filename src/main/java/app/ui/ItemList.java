/*
 * Protobuf message with a name (field 1) that must be present for the message to count as
 * initialized, and a repeated list of NameValueMessage entries (field 2). Instances come either
 * from the stream-reading constructor, which ItemListParser calls, or from ItemListBuilder through
 * the builder constructor, after which the builder assigns the fields directly. Whether the name
 * is present is tracked in bitField bit 0. The name itself is held as a String or as a raw
 * ByteString and converted lazily in either direction. Serialized size and initialization status
 * are computed once and cached, so both rely on the fields staying unchanged after construction.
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

public final class ItemList extends GeneratedMessage implements RecordOrBuilder {
    /**
     * Shared parser instance used by getParserForType and by the builder's stream merge, so every
     * parse runs the stream-reading constructor below.
     */
    public static Parser PARSER = new ItemListParser();
    private static final ItemList DEFAULT_INSTANCE;
    private static final long serialVersionUID = 0;
    /**
     * Bit 0 set means the name field was present; no other bit is ever set on a message.
     */
    int bitField;
    /**
     * Holds either a String or a ByteString; getName and getNameBytes convert between the two and
     * cache the converted form.
     */
    Object name;
    /**
     * After parsing this is either the shared empty list or an unmodifiable wrapper; elements are
     * NameValueMessage instances, cast on each read.
     */
    List items;
    /**
     * -1 means not yet checked, 0 means required data is missing, 1 means fully initialized.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means not yet computed; any other value is the cached byte count.
     */
    private int memoizedSerializedSize = -1;
    private final UnknownFieldSet unknownFields;

    static {
        // The default instance has no name bit and an empty list, so hasName is false and
        // isInitialized returns false for it; mergeFromItemList compares against it by identity to
        // skip merging.
        ItemList itemList = new ItemList();
        DEFAULT_INSTANCE = itemList;
        itemList.initFields();
    }

    ItemList(GeneratedMessage.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private ItemList() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static ItemList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    ItemList(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Start from defaults so fields absent from the stream read as an empty name and an empty
        // list.
        initFields();
        // Local bit 2 records that a fresh ArrayList was created for items during this parse, so
        // the finally block knows whether to wrap it.
        int i = 0;
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean z = false;
            while (!z) {
                int readTag = codedInputStream.readTag();
                switch (readTag) {
                    case 0:
                        z = true;
                        break;
                    // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10; the raw bytes
                    // are stored and decoded only when getName is called.
                    case 10:
                        this.bitField |= 1;
                        this.name = codedInputStream.readBytes();
                        break;
                    // Tag 18 is field 2 with wire type 2, since (2 << 3) | 2 = 18; each occurrence
                    // appends one embedded NameValueMessage.
                    case 18:
                        // The list is created on the first item only, replacing the immutable
                        // empty list set by initFields.
                        if ((i & 2) != 2) {
                            this.items = new ArrayList();
                            i |= 2;
                        }
                        this.items.add(codedInputStream.readMessage(NameValueMessage.PARSER, extensionRegistryLite));
                        break;
                    default:
                        // Unrecognized fields are kept in the unknown-field builder so they are
                        // written back out unchanged; a false return, as for an end-group tag,
                        // ends the loop.
                        if (parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                            break;
                        }
                        z = true;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this partly filled message lets callers such as
            // ItemListBuilder.mergeFromStream merge the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e2) {
            throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so even a partial message exposes an unmodifiable
            // list and its collected unknown fields.
            if ((i & 2) == 2) {
                this.items = Collections.unmodifiableList(this.items);
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.compatibilityInfoTable.ensureFieldAccessorsInitialized(ItemList.class, ItemListBuilder.class);
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    public final boolean hasName() {
        return (this.bitField & 1) == 1;
    }

    public final String getName() {
        Object obj = this.name;
        if (obj instanceof String) {
            return (String) obj;
        }
        // Bytes are decoded on each call until they prove valid UTF-8; only then does the String
        // replace them, so invalid input keeps its original bytes for reserialization.
        ByteString byteString = (ByteString) obj;
        String toStringUtf8 = byteString.toStringUtf8();
        if (byteString.isValidUtf8()) {
            this.name = toStringUtf8;
        }
        return toStringUtf8;
    }

    private ByteString getNameBytes() {
        // The reverse of getName: a String is encoded to UTF-8 once and the ByteString is cached
        // for size computation and writing.
        Object obj = this.name;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        this.name = copyFromUtf8;
        return copyFromUtf8;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final NameValueMessage getItems(int i) {
        return (NameValueMessage) this.items.get(i);
    }

    private void initFields() {
        this.name = "";
        this.items = Collections.emptyList();
    }

    @Override
    public final boolean isInitialized() {
        // A cached verdict is returned at once; otherwise the name must be present and every item
        // must itself be initialized, and the result is stored.
        byte b = this.memoizedIsInitialized;
        if (b != (byte) -1) {
            return b == (byte) 1;
        }
        if (!hasName()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        for (int i = 0; i < getItemsCount(); i++) {
            if (!getItems(i).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Called for its side effect of computing and caching sizes, including those of nested
        // items, before their length prefixes are written.
        getSerializedSize();
        if ((this.bitField & 1) == 1) {
            codedOutputStream.writeBytes(1, getNameBytes());
        }
        for (int i = 0; i < this.items.size(); i++) {
            codedOutputStream.writeMessage(2, (MessageLite) this.items.get(i));
        }
        getUnknownFields().writeTo(codedOutputStream);
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        // Example: a 3-byte name costs 1 tag byte, 1 length byte and 3 data bytes, so 5; each item
        // adds its tag, a length varint and its own serialized size.
        if ((this.bitField & 1) == 1) {
            i = 0 + CodedOutputStream.computeBytesSize(1, getNameBytes());
        }
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            i += CodedOutputStream.computeMessageSize(2, (MessageLite) this.items.get(i2));
        }
        i += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    @Override
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public static ItemListBuilder newBuilder() {
        return new ItemListBuilder();
    }

    public static ItemListBuilder newBuilder(ItemList itemList) {
        // Starts a builder pre-filled with the given message's fields; passing the default
        // instance leaves the builder empty.
        return new ItemListBuilder().mergeFromItemList(itemList);
    }

    @Override
    public final ItemListBuilder toBuilder() {
        return new ItemListBuilder().mergeFromItemList(this);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        return new ItemListBuilder(ProtoSupport.parent(builderParent));
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return new ItemListBuilder();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
