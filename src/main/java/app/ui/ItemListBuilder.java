/*
 * Mutable builder that assembles ItemList messages: fields are set or merged in, buildPartial
 * hands the current state to a new message, and build also rejects a message that lacks the name
 * or has an uninitialized item. The item list lives in one of two places, a plain list in items or
 * a RepeatedFieldBuilder in itemsBuilder, and once itemsBuilder exists items is null, so each
 * method checks itemsBuilder first. bitField bit 0 marks that a name was set, and bit 1 marks that
 * items is a private ArrayList this builder may modify. Without bit 1 the list may be shared with
 * a built message, so it is copied before any change.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends GeneratedMessage.Builder implements RecordOrBuilder {
    private int bitField;
    private List items = Collections.emptyList();
    private RepeatedFieldBuilder itemsBuilder;
    private Object name = "";

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.compatibilityInfoTable.ensureFieldAccessorsInitialized(ItemList.class, ItemListBuilder.class);
    }

    ItemListBuilder() {
        maybeForceBuilderInitialization();
    }

    ItemListBuilder(ProtoSupport.Parent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    /**
     * When ProtoSupport.alwaysUseFieldBuilders returns true the field builder is created at once,
     * moving item storage into itemsBuilder from the start.
     */
    private void maybeForceBuilderInitialization() {
        if (ProtoSupport.alwaysUseFieldBuilders()) {
            getItemsFieldBuilder();
        }
    }

    private ItemListBuilder clearFields() {
        super.clear();
        this.name = "";
        // Masking with -2 clears bit 0 only, for example 3 & -2 = 2, so the name counts as unset.
        this.bitField &= -2;
        if (this.itemsBuilder == null) {
            this.items = Collections.emptyList();
            // Masking with -3 clears bit 1, marking the empty list as not owned, so the next add
            // copies it into an ArrayList.
            this.bitField &= -3;
        } else {
            this.itemsBuilder.clear();
        }
        return this;
    }

    private ItemListBuilder cloneInternal() {
        // buildPartial freezes the list and clears bit 1, so the clone and this builder share the
        // item list and each copies it before its own next change.
        return new ItemListBuilder().mergeFromItemList(buildPartial());
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ValdilatorProtos.compatibilityInfoDescriptor;
    }

    @Override
    public final ItemList build() {
        ItemList buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    @Override
    public final ItemList buildPartial() {
        ItemList itemList = new ItemList(this);
        int i = this.bitField;
        int i2 = 0;
        // Only bit 0 is copied into the message; bit 1 describes list ownership inside the builder
        // and has no meaning there.
        if ((i & 1) == 1) {
            i2 = 1;
        }
        // The name is copied even when unset, in which case it is the empty string from
        // clearFields or the field initializer.
        itemList.name = this.name;
        if (this.itemsBuilder == null) {
            if ((this.bitField & 2) == 2) {
                // Wrapping the list and clearing bit 1 hands it to the message read-only; a later
                // addItems copies it first, so the built message never sees later changes.
                this.items = Collections.unmodifiableList(this.items);
                this.bitField &= -3;
            }
            itemList.items = this.items;
        } else {
            itemList.items = this.itemsBuilder.build();
        }
        itemList.bitField = i2;
        onBuilt();
        return itemList;
    }

    private ItemListBuilder mergeFromMessage(Message message) {
        if (message instanceof ItemList) {
            return mergeFromItemList((ItemList) message);
        }
        super.mergeFrom(message);
        return this;
    }

    public final ItemListBuilder mergeFromItemList(ItemList itemList) {
        RepeatedFieldBuilder repeatedFieldBuilder = null;
        // Identity check: merging the default instance changes nothing, not even unknown fields.
        if (itemList == ItemList.getDefaultInstance()) {
            return this;
        }
        if (itemList.hasName()) {
            this.bitField |= 1;
            // The raw field is copied as it is, String or ByteString, without decoding.
            this.name = itemList.name;
            onChanged();
        }
        if (this.itemsBuilder == null) {
            if (!itemList.items.isEmpty()) {
                // When this builder holds no items, the source's list is adopted by reference and
                // bit 1 stays clear so any later change copies it; otherwise the list is made
                // private and the source's items are appended after the existing ones.
                if (this.items.isEmpty()) {
                    this.items = itemList.items;
                    this.bitField &= -3;
                } else {
                    ensureItemsIsMutable();
                    this.items.addAll(itemList.items);
                }
                onChanged();
            }
        } else if (!itemList.items.isEmpty()) {
            // An empty field builder is disposed of and the source's list adopted; the field
            // builder is rebuilt around that list only when field builders are forced.
            if (this.itemsBuilder.isEmpty()) {
                this.itemsBuilder.dispose();
                this.itemsBuilder = null;
                this.items = itemList.items;
                this.bitField &= -3;
                if (ProtoSupport.alwaysUseFieldBuilders()) {
                    repeatedFieldBuilder = getItemsFieldBuilder();
                }
                this.itemsBuilder = repeatedFieldBuilder;
            } else {
                this.itemsBuilder.addAllMessages(itemList.items);
            }
        }
        // The source's unknown fields are merged too, so fields this type does not recognize
        // survive rebuilding.
        mergeUnknownFields(itemList.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Mirrors ItemList.isInitialized without caching, because builder contents can still
        // change; items are read from whichever storage is active.
        if ((this.bitField & 1) != 1) {
            return false;
        }
        for (int i = 0; i < (this.itemsBuilder == null ? this.items.size() : this.itemsBuilder.getCount()); i++) {
            if (!(this.itemsBuilder == null ? (NameValueMessage) this.items.get(i) : (NameValueMessage) this.itemsBuilder.getMessage(i)).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    private ItemListBuilder mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        try {
            ItemList itemList = null;
            try {
                // The whole ItemList is parsed first and then merged, so stream fields follow the
                // same rules as mergeFromItemList, including appending items.
                itemList = (ItemList) ItemList.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                // The partly parsed message is recovered so the finally block merges the fields
                // read before the failure, and the exception is then rethrown.
                itemList = (ItemList) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (itemList != null) {
                    mergeFromItemList(itemList);
                }
            }
            return this;
        } catch (Throwable th) {
            // Checked exceptions such as InvalidProtocolBufferException pass through unchanged
            // even though this method declares none.
            throw sneakyThrow(th);
        }
    }

    public final ItemListBuilder setName(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        this.bitField |= 1;
        this.name = str;
        onChanged();
        return this;
    }

    private void ensureItemsIsMutable() {
        if ((this.bitField & 2) != 2) {
            // Copy-on-write: the first change to an adopted or frozen list copies it, and setting
            // bit 1 makes later changes skip the copy.
            this.items = new ArrayList(this.items);
            this.bitField |= 2;
        }
    }

    public final ItemListBuilder addItems(NameValueMessage nameValueMessage) {
        if (this.itemsBuilder == null) {
            if (nameValueMessage == null) {
                throw new NullPointerException();
            }
            ensureItemsIsMutable();
            this.items.add(nameValueMessage);
            onChanged();
        } else {
            this.itemsBuilder.addMessage(nameValueMessage);
        }
        return this;
    }

    private RepeatedFieldBuilder getItemsFieldBuilder() {
        if (this.itemsBuilder == null) {
            // The current list and its ownership bit go to the field builder, which then holds the
            // items; items is null from here on.
            this.itemsBuilder = new RepeatedFieldBuilder(this.items, (this.bitField & 2) == 2, getParentForChildren(), isClean());
            this.items = null;
        }
        return this.itemsBuilder;
    }

    @Override
    public final ItemListBuilder mergeFrom(Message message) {
        return mergeFromMessage(message);
    }

    @Override
    public final ItemListBuilder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    @Override
    public final ItemListBuilder clear() {
        return clearFields();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return ItemList.getDefaultInstance();
    }

    @Override
    public final ItemListBuilder clone() {
        return cloneInternal();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
