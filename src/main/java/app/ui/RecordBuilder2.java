/*
 * Builder for Envelope2 messages, which carry a payload ByteString and an optional ChunkInfo item.
 * bitField bit 0 marks that data was set and bit 1 that info was set, and both bits pass unchanged
 * to the built message. The ChunkInfo is held directly in info or, once created, in the
 * SingleFieldBuilder infoBuilder with info set to null, so methods test infoBuilder before using
 * info. build requires the data to be set and, when an item is present, that item to be
 * initialized.
 */
package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;

public final class RecordBuilder2 extends GeneratedMessage.Builder implements RecordOrBuilder {
    private int bitField;
    private ByteString data = ByteString.EMPTY;
    private ChunkInfo info = ChunkInfo.getDefaultInstance();
    private SingleFieldBuilder infoBuilder;

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.clientMessageTable.ensureFieldAccessorsInitialized(Envelope2.class, RecordBuilder2.class);
    }

    RecordBuilder2() {
        maybeForceBuilderInitialization();
    }

    RecordBuilder2(ProtoSupport.Parent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (ProtoSupport.alwaysUseFieldBuilders()) {
            if (this.infoBuilder == null) {
                // Forced field builders wrap the current info value and take it over, leaving info
                // null; no method shown here sets infoBuilder back to null.
                this.infoBuilder = new SingleFieldBuilder(this.info, getParentForChildren(), isClean());
                this.info = null;
            }
        }
    }

    private RecordBuilder2 resetFields() {
        super.clear();
        this.data = ByteString.EMPTY;
        // -2 clears bit 0 and -3 below clears bit 1, so after clearing neither field counts as
        // set, for example 3 & -2 & -3 = 0.
        this.bitField &= -2;
        if (this.infoBuilder == null) {
            this.info = ChunkInfo.getDefaultInstance();
        } else {
            this.infoBuilder.clear();
        }
        this.bitField &= -3;
        return this;
    }

    private RecordBuilder2 cloneInternal() {
        // The clone starts empty and merges a partial build, so it receives this builder's set
        // fields and unknown fields.
        return new RecordBuilder2().mergeFromRecord(buildPartialInternal());
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ValdilatorProtos.clientMessageDescriptor;
    }

    @Override
    public final Envelope2 build() {
        Envelope2 buildPartialInternal = buildPartialInternal();
        if (buildPartialInternal.isInitialized()) {
            return buildPartialInternal;
        }
        throw newUninitializedMessageException(buildPartialInternal);
    }

    private Envelope2 buildPartialInternal() {
        Envelope2 envelope2 = new Envelope2(this, (byte) 0);
        int fromBits = this.bitField;
        // Example: bitField 3 gives toBits 1, then 3 below; bitField 2 gives 0, then 2. The
        // payload is copied even when unset, in which case it is ByteString.EMPTY.
        int toBits = (fromBits & 1) == 1 ? 1 : 0;
        envelope2.payload = this.data;
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        if (this.infoBuilder == null) {
            envelope2.item = this.info;
        } else {
            // With a field builder active, the item is whatever that builder currently builds.
            envelope2.item = (ChunkInfo) this.infoBuilder.build();
        }
        envelope2.bitField = toBits;
        onBuilt();
        return envelope2;
    }

    private RecordBuilder2 mergeFromMessage(Message message) {
        if (message instanceof Envelope2) {
            return mergeFromRecord((Envelope2) message);
        }
        super.mergeFrom(message);
        return this;
    }

    public final RecordBuilder2 mergeFromRecord(Envelope2 envelope2) {
        if (envelope2 == Envelope2.getDefaultInstance()) {
            return this;
        }
        if (envelope2.hasPayload()) {
            // Going through setData also sets bit 0 and reports the change.
            setData(envelope2.getPayload());
        }
        if (envelope2.hasItem()) {
            ChunkInfo item = envelope2.getItem();
            if (this.infoBuilder == null) {
                // The incoming item is merged into the existing one only when an item was already
                // set and is not the default instance; otherwise it replaces the existing one
                // outright.
                if (!(this.info == ChunkInfo.getDefaultInstance() || (this.bitField & 2) != 2)) {
                    item = ChunkInfo.newBuilder(this.info).mergeItem(item).buildPartial();
                }
                this.info = item;
                onChanged();
            } else {
                this.infoBuilder.mergeFrom(item);
            }
            // Bit 1 is set after either path, so a merged item counts as present.
            this.bitField |= 2;
        }
        mergeUnknownFields(envelope2.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Data is the required field; an info item is checked only when it was set, read from
        // whichever storage is active.
        if ((this.bitField & 1) != 1) {
            return false;
        }
        if ((this.bitField & 2) == 2) {
            return (this.infoBuilder == null ? this.info : (ChunkInfo) this.infoBuilder.getMessage()).isInitialized();
        }
        return true;
    }

    private RecordBuilder2 mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        try {
            Envelope2 envelope2 = null;
            try {
                envelope2 = Envelope2.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                // Recovering the partly parsed envelope lets the finally block merge the fields
                // read before the error; the exception is then rethrown and passed up unchanged by
                // sneakyThrow.
                envelope2 = (Envelope2) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (envelope2 != null) {
                    mergeFromRecord(envelope2);
                }
            }
            return this;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final RecordBuilder2 setData(ByteString byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        this.bitField |= 1;
        this.data = byteString;
        onChanged();
        return this;
    }

    public final RecordBuilder2 setInfo(ChunkInfo chunkInfo) {
        // With a field builder active, null handling is left to setMessage; bit 1 is set on every
        // path that returns normally.
        if (this.infoBuilder != null) {
            this.infoBuilder.setMessage(chunkInfo);
        } else if (chunkInfo == null) {
            throw new NullPointerException();
        } else {
            this.info = chunkInfo;
            onChanged();
        }
        this.bitField |= 2;
        return this;
    }

    @Override
    public final Message buildPartial() {
        return buildPartialInternal();
    }

    @Override
    public final RecordBuilder2 mergeFrom(Message message) {
        return mergeFromMessage(message);
    }

    @Override
    public final RecordBuilder2 mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    @Override
    public final RecordBuilder2 clear() {
        return resetFields();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Envelope2.getDefaultInstance();
    }

    @Override
    public final RecordBuilder2 clone() {
        return cloneInternal();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
