/*
 * Accumulates the three fields of an IntListMessage (a list of ints, a byte string and a nested
 * ChunkInfo) and turns them into an immutable message. Values arrive through the setters and
 * addInts, by merging another message, or by parsing a CodedInputStream. Parsing reads a whole
 * message first and then merges it in. A private bit mask records which optional fields were set
 * and whether the ints list is a private mutable copy, and buildInternal translates it into the
 * message's own bit layout. The nested message lives either in a plain field or, once
 * getMessageFieldBuilder has run, only inside a SingleFieldBuilder, and each path that reads or
 * writes it checks which of the two holds it.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntListBuilder extends
        GeneratedMessage.Builder implements
        RecordOrBuilder {
    /**
     * Bit 0x1 means ints is a private mutable ArrayList, 0x2 that bytes was set, and 0x4 that
     * message was set. The built message uses a different layout.
     */
    private int bits;
    /**
     * <code>repeated int32 ints = 1;</code>
     */
    private List ints;
    /**
     * <code>optional bytes bytes = 2;</code>
     */
    private ByteString bytes;
    /**
     * <code>optional ChunkInfo message = 3;</code>
     */
    private ChunkInfo message;
    /**
     * Null until getMessageFieldBuilder runs; afterwards it owns the nested value and message is
     * null.
     */
    private SingleFieldBuilder messageBuilder;

    // Construct using IntListMessage.newBuilder()
    IntListBuilder() {
        // Starts as the shared immutable empty list; ensureIntsMutable copies it before the first
        // add.
        ints = Collections.emptyList();
        bytes = ByteString.EMPTY;
        message = ChunkInfo.getDefaultInstance();
        maybeForceBuilderInitialization();
    }

    IntListBuilder(ProtoSupport.Parent parent) {
        super(parent);
        ints = Collections.emptyList();
        bytes = ByteString.EMPTY;
        message = ChunkInfo.getDefaultInstance();
        maybeForceBuilderInitialization();
    }

    /**
     * Creates the nested field builder eagerly only when ProtoSupport asks for field builders to
     * be used always; otherwise it is made on demand.
     */
    private void maybeForceBuilderInitialization() {
        if (ProtoSupport.alwaysUseFieldBuilders()) {
            getMessageFieldBuilder();
        }
    }

    /**
     * Resets each field to its default and clears its bit. When a field builder exists, the nested
     * value is cleared inside it, so the plain message field stays null.
     */
    private IntListBuilder clearFields() {
        super.clear();
        ints = Collections.emptyList();
        bits = (bits & ~0x00000001);
        bytes = ByteString.EMPTY;
        bits = (bits & ~0x00000002);
        if (messageBuilder == null) {
            message = ChunkInfo.getDefaultInstance();
        } else {
            messageBuilder.clear();
        }
        bits = (bits & ~0x00000004);
        return this;
    }

    /**
     * Copies by building a partial message, with no initialization check, and merging it into a
     * new builder. Building also freezes this builder's ints, so its next add copies the list.
     */
    private IntListBuilder cloneInternal() {
        IntListBuilder result = new IntListBuilder();
        result.mergeFromIntListMessage(this.buildInternal());
        return result;
    }

    public final Descriptors.Descriptor getDescriptorForType() {
        return ValdilatorProtos.serviceBroadcastDescriptor;
    }

    /**
     * Throws if the nested message is set but not itself initialized; buildPartial skips this
     * check.
     */
    public final IntListMessage build() {
        IntListMessage result = buildInternal();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    private IntListMessage buildInternal() {
        IntListMessage result = new IntListMessage(this);
        int fromBits = bits;
        int toBits = 0;
        // Hands the list to the message wrapped read-only and drops the mutable bit, so a later
        // addInts on this builder copies it instead of changing the built message.
        if (((bits & 0x00000001) == 0x00000001)) {
            ints = Collections.unmodifiableList(ints);
            bits = (bits & ~0x00000001);
        }
        result.ints = ints;
        // Builder bit 0x2 for bytes becomes message bit 0x1, and builder bit 0x4 for the nested
        // message becomes 0x2; for example, builder bits 0x6 give message bits 0x3.
        if ((fromBits & 0x00000002) == 0x00000002) {
            toBits = (toBits | 0x00000001);
        }
        // The value is copied even when unset; the bit alone decides hasBytes on the result.
        result.bytes = bytes;
        if ((fromBits & 0x00000004) == 0x00000004) {
            toBits = (toBits | 0x00000002);
        }
        if (messageBuilder == null) {
            result.message = message;
        } else {
            result.message = (ChunkInfo)
                    messageBuilder.build();
        }
        result.bits = toBits;
        onBuilt();
        return result;
    }

    private IntListBuilder mergeFromMessage(
            Message other) {
        // Messages of any other type go through the superclass merge.
        if (other instanceof IntListMessage) {
            return mergeFromIntListMessage((IntListMessage) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final IntListBuilder mergeFromIntListMessage(IntListMessage other) {
        // Merging the default instance changes nothing, so it returns at once.
        if (other == IntListMessage.getDefaultInstance()) return this;
        if (!other.ints.isEmpty()) {
            // An empty builder list adopts the other message's list by reference with the mutable
            // bit cleared, so the first later add copies it. Otherwise the values are appended to
            // a private copy; for example, [1, 2] merged with [3] gives [1, 2, 3].
            if (ints.isEmpty()) {
                ints = other.ints;
                bits = (bits & ~0x00000001);
            } else {
                ensureIntsMutable();
                ints.addAll(other.ints);
            }
            onChanged();
        }
        // Bytes from the other message replace ours, while a set nested message is merged field by
        // field.
        if (other.hasBytes()) {
            setBytes(other.getBytes());
        }
        if (other.hasMessage()) {
            mergeMessage(other.getMessage());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    /**
     * When a non-default nested value is already set, the incoming one is merged into it through a
     * ChunkInfo builder; otherwise it simply replaces it. Either way the field counts as set
     * afterwards.
     */
    private void mergeMessage(ChunkInfo value) {
        if (messageBuilder == null) {
            if ((bits & 0x00000004) == 0x00000004 && message != ChunkInfo.getDefaultInstance()) {
                message = ChunkInfo.newBuilder(message).mergeItem(value).buildPartial();
            } else {
                message = value;
            }
            onChanged();
        } else {
            messageBuilder.mergeFrom(value);
        }
        bits |= 0x00000004;
    }

    /**
     * Only a set nested message can make this false; ints and bytes never do.
     */
    public final boolean isInitialized() {
        if (((bits & 0x00000004) == 0x00000004)) {
            if (!(messageBuilder == null ? message :
                    (ChunkInfo)
                            messageBuilder.getMessage()).isInitialized()) {
                return false;
            }
        }
        return true;
    }

    private IntListBuilder mergeFromStream(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        try {
            // On a parse error the partly read message is still merged in the finally block, and
            // then the error is rethrown.
            IntListMessage parsedMessage = null;
            try {
                parsedMessage = (IntListMessage)
                        IntListMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (IntListMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFromIntListMessage(parsedMessage);
                }
            }
            return this;
        } catch (Throwable thrown) {
            // Passes InvalidProtocolBufferException and other checked exceptions through
            // unchanged, since this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    private void ensureIntsMutable() {
        // Copies at most once until the list is shared again: the bit stays set until a build or a
        // merge hands the list out or adopts another.
        if (!((bits & 0x00000001) == 0x00000001)) {
            ints = new ArrayList(ints);
            bits |= 0x00000001;
        }
    }

    public final IntListBuilder addInts(int value) {
        ensureIntsMutable();
        ints.add(value);
        onChanged();
        return this;
    }

    /**
     * <code>optional bytes bytes = 2;</code>
     */
    public final IntListBuilder setBytes(ByteString value) {
        // Null is rejected up front; an empty ByteString is accepted and still marks the field
        // set.
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 0x00000002;
        bytes = value;
        onChanged();
        return this;
    }

    /**
     * <code>optional ChunkInfo message = 3;</code>
     */
    public final IntListBuilder setMessage(ChunkInfo value) {
        // When a field builder is present, the value is handed to it, including the null case.
        if (messageBuilder == null) {
            if (value == null) {
                throw new NullPointerException();
            }
            message = value;
            onChanged();
        } else {
            messageBuilder.setMessage(value);
        }
        bits |= 0x00000004;
        return this;
    }

    private SingleFieldBuilder
    getMessageFieldBuilder() {
        // Seeds the field builder with the current value and nulls the plain field, so from here
        // on only messageBuilder holds the nested message.
        if (messageBuilder == null) {
            messageBuilder = new SingleFieldBuilder(
                    message,
                    getParentForChildren(),
                    isClean());
            message = null;
        }
        return messageBuilder;
    }

    @Override
    public final Message buildPartial() {
        return buildInternal();
    }

    @Override
    public final IntListBuilder mergeFrom(
            Message other) {
        return mergeFromMessage(other);
    }

    @Override
    public final IntListBuilder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final IntListBuilder clear() {
        return clearFields();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return IntListMessage.getDefaultInstance();
    }

    @Override
    public final IntListBuilder clone() {
        return cloneInternal();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection accessors for IntListMessage and this builder are set up on first use.
        return ValdilatorProtos.serviceBroadcastTable.ensureFieldAccessorsInitialized(
                IntListMessage.class, IntListBuilder.class);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
