/*
 * Collects a name and a signed 64-bit value and turns them into immutable NameValueMessage
 * instances, recording in a bit mask which of the two has been set. Values arrive through the
 * setters, through merging another message, or through parsing a coded stream; merging a
 * NameValueMessage and parsing both end in mergeFrom2, which copies only the fields the source has
 * set. build, buildPartial and clone all go through buildPartialImpl. build also rejects a result
 * that lacks either field, because isInitialized requires both.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

public final class NameValueBuilder extends GeneratedMessage.Builder implements RecordOrBuilder {
    /**
     * Presence bits: 1 means name was set and 2 means value was set; isInitialized and
     * buildPartialImpl read them.
     */
    private int bitField0_;
    /**
     * Holds either a String or, after merging a parsed message, the ByteString that message
     * carried; it is copied as is into built messages.
     */
    private Object name_ = "";
    private long value_;

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.classInfoTable.ensureFieldAccessorsInitialized(
                NameValueMessage.class, NameValueBuilder.class);
    }

    NameValueBuilder() {
        boolean alwaysUseFieldBuilders = ProtoSupport.alwaysUseFieldBuilders();
    }

    NameValueBuilder(ProtoSupport.Parent parent) {
        super(parent);
        boolean alwaysUseFieldBuilders = ProtoSupport.alwaysUseFieldBuilders();
    }

    @Override
    public final NameValueBuilder clear() {
        super.clear();
        this.name_ = "";
        // -2 is all ones except the lowest bit, so this clears the name presence bit (1) and keeps
        // the others.
        this.bitField0_ &= -2;
        this.value_ = 0L;
        // -3 clears only bit 2; after both steps, a mask of 3 becomes 0.
        this.bitField0_ &= -3;
        return this;
    }

    /**
     * Copies by building a partial message from the current state and merging it into a fresh
     * builder, so unset fields stay unset in the copy.
     */
    private NameValueBuilder cloneBuilder() {
        return new NameValueBuilder().mergeFrom2(this.buildPartialImpl());
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ValdilatorProtos.classInfoDescriptor;
    }

    @Override
    public final NameValueMessage build() {
        NameValueMessage buildPartialImpl = this.buildPartialImpl();
        if (buildPartialImpl.isInitialized()) {
            return buildPartialImpl;
        } else {
            // A required field is missing, so the error is raised with the partial message
            // attached instead of returning an incomplete one.
            throw newUninitializedMessageException(buildPartialImpl);
        }
    }

    /**
     * Copies values even when unset, so unset fields carry their defaults, while the presence bits
     * keep the distinction. Example: mask 2 (only value set) yields a message where hasName is
     * false and hasValue is true.
     */
    private NameValueMessage buildPartialImpl() {
        NameValueMessage result = new NameValueMessage(this);
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ = 1;
        }
        result.name_ = this.name_;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        result.value_ = this.value_;
        result.bitField0_ = to_bitField0_;
        this.onBuilt();
        return result;
    }

    private NameValueBuilder mergeFromMessage(Message message) {
        if (message instanceof NameValueMessage) {
            return this.mergeFrom2((NameValueMessage) message);
        } else {
            // Any other message type is merged through the superclass's descriptor-based merge.
            super.mergeFrom(message);
            return this;
        }
    }

    public final NameValueBuilder mergeFrom2(NameValueMessage other) {
        // Identity check: the shared default instance has no fields set, so merging it changes
        // nothing.
        if (other == NameValueMessage.getDefaultInstance()) {
            return this;
        }

        if (other.hasName()) {
            this.bitField0_ |= 1;
            this.name_ = other.name_;
            this.onChanged();
        }
        if (other.hasValue()) {
            this.setValue(other.getValue());
        }

        this.mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return (this.bitField0_ & 1) == 1 && (this.bitField0_ & 2) == 2;
    }

    private NameValueBuilder mergeFromStream(CodedInputStream inputStream,
                                             ExtensionRegistryLite extensionRegistry) {
        try {
            NameValueMessage parsedMessage = null;
            try {
                parsedMessage = (NameValueMessage) NameValueMessage.PARSER
                        .parsePartialFrom(inputStream, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keeps whatever was read before the failure, so the finally block still merges
                // those fields into this builder before the error propagates.
                parsedMessage = (NameValueMessage) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom2(parsedMessage);
                }
            }
            return this;
        } catch (Throwable thrown) {
            // Rethrows the original exception unchanged, even a checked one, because neither this
            // method nor the mergeFrom override declares checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public final NameValueBuilder setName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.name_ = value;
        this.onChanged();
        return this;
    }

    public final NameValueBuilder setValue(long value) {
        this.bitField0_ |= 2;
        this.value_ = value;
        this.onChanged();
        return this;
    }

    @Override
    public final NameValueBuilder clone() {
        return this.cloneBuilder();
    }

    @Override
    public final NameValueBuilder mergeFrom(CodedInputStream inputStream,
                                               ExtensionRegistryLite extensionRegistry) {
        return this.mergeFromStream(inputStream, extensionRegistry);
    }

    @Override
    public final Message buildPartial() {
        return this.buildPartialImpl();
    }

    @Override
    public final NameValueBuilder mergeFrom(Message message) {
        return this.mergeFromMessage(message);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return NameValueMessage.getDefaultInstance();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
