/*
 * Builds a Record holding two strings, stored as key and value, and both must be set before build
 * succeeds. Values come from the setters, from merging another Record, or from parsing a stream
 * into a Record and merging it in, even when parsing fails partway. A bit mask tracks which of the
 * two strings was set. It is copied into the Record unchanged, so presence carries over exactly.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

public final class StringPairBuilder extends
        GeneratedMessage.Builder implements
        RecordOrBuilder {
    /**
     * Bit 0x1 for first and 0x2 for second, the same layout as the Record's bitField.
     */
    private int bits;
    /**
     * Held as Object; the setters store Strings, and a merge stores whatever the Record holds.
     */
    private Object first;
    private Object second;

    StringPairBuilder() {
        first = "";
        second = "";
        maybeForceBuilderInitialization();
    }

    StringPairBuilder(ProtoSupport.Parent parent) {
        super(parent);
        first = "";
        second = "";
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (ProtoSupport.alwaysUseFieldBuilders()) {
        }
    }

    /**
     * Empties both strings and clears both bits, so isInitialized stays false until both are set
     * again.
     */
    private StringPairBuilder clearFields() {
        super.clear();
        first = "";
        bits = (bits & ~0x00000001);
        second = "";
        bits = (bits & ~0x00000002);
        return this;
    }

    /**
     * Goes through buildInternal, so a builder that is missing a string still clones without
     * error.
     */
    private StringPairBuilder cloneInternal() {
        StringPairBuilder result = new StringPairBuilder();
        result.mergeFromPair(this.buildInternal());
        return result;
    }

    public final Descriptors.Descriptor getDescriptorForType() {
        return ValdilatorProtos.mapFieldEntryDescriptor;
    }

    /**
     * Throws unless both strings have been set; an empty string counts as set.
     */
    public final Record build() {
        Record result = buildInternal();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    private Record buildInternal() {
        Record result = new Record(this, (byte) 0);
        int fromBits = bits;
        int toBits = 0;
        // Bits map one to one; for example, setting only first gives bitField 0x1.
        if ((fromBits & 0x00000001) == 0x00000001) {
            toBits = (toBits | 0x00000001);
        }
        // Strings are copied even when unset; the bits alone decide hasKey and hasValue.
        result.key = first;
        if ((fromBits & 0x00000002) == 0x00000002) {
            toBits = (toBits | 0x00000002);
        }
        result.value = second;
        result.bitField = toBits;
        onBuilt();
        return result;
    }

    private StringPairBuilder mergeFromMessage(
            Message other) {
        if (other instanceof Record) {
            return mergeFromPair((Record) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final StringPairBuilder mergeFromPair(Record other) {
        // Only the strings present in the other Record overwrite ours; an unset one leaves the
        // current value in place.
        if (other == Record.getDefaultInstance()) return this;
        if (other.hasKey()) {
            bits |= 0x00000001;
            first = other.key;
            onChanged();
        }
        if (other.hasValue()) {
            bits |= 0x00000002;
            second = other.value;
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    /**
     * Both strings are required, so a missing one fails the check whatever the other holds.
     */
    public final boolean isInitialized() {
        if (!((bits & 0x00000001) == 0x00000001)) {
            return false;
        }
        if (!((bits & 0x00000002) == 0x00000002)) {
            return false;
        }
        return true;
    }

    public final StringPairBuilder setFirst(
            String value) {
        // Null is rejected; an empty string is accepted and marks the field set.
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 0x00000001;
        first = value;
        onChanged();
        return this;
    }

    public final StringPairBuilder setSecond(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 0x00000002;
        second = value;
        onChanged();
        return this;
    }

    private StringPairBuilder mergeFromStream(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        try {
            Record parsedMessage = null;
            // On a parse error the partly read Record is still merged before the error propagates.
            try {
                parsedMessage = (Record)
                        Record.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Record) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFromPair(parsedMessage);
                }
            }
            return this;
        } catch (Throwable thrown) {
            // Passes InvalidProtocolBufferException through unchanged, since this method declares
            // no checked exception.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Message buildPartial() {
        return buildInternal();
    }

    @Override
    public final StringPairBuilder mergeFrom(
            Message other) {
        return mergeFromMessage(other);
    }

    @Override
    public final StringPairBuilder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final StringPairBuilder clear() {
        return clearFields();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Record.getDefaultInstance();
    }

    @Override
    public final StringPairBuilder clone() {
        return cloneInternal();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection accessors for Record and this builder are set up on first use.
        return ValdilatorProtos.mapFieldEntryTable.ensureFieldAccessorsInitialized(
                Record.class, StringPairBuilder.class);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
