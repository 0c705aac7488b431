/*
 * Mutable protobuf builder for Label2 messages that carry one required string field. The value is
 * held in sessionId, and bit 0 of bitField0 records whether it was set. Values arrive through
 * setSessionId, by merging another Label2, or by parsing a CodedInputStream. buildMessage copies
 * the value and its presence bit into a new Label2; build adds the required-field check and
 * buildPartial does not.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

public final class SessionIdBuilder extends GeneratedMessage.Builder implements RecordOrBuilder {
    /**
     * Typed Object so a merge can take a message's text field as it is. It starts as the empty
     * string, which clear also restores.
     */
    private Object sessionId = "";
    /**
     * Bit 0 is the presence flag for sessionId; no other bit is used here.
     */
    private int bitField0;

    @java.lang.Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.sessionDisconnectTable.ensureFieldAccessorsInitialized(
                Label2.class, SessionIdBuilder.class);
    }

    SessionIdBuilder() {
    }

    private SessionIdBuilder(ProtoSupport.Parent parent) {
        super(parent);
    }

    SessionIdBuilder(ProtoSupport.Parent parent, byte marker) {
        this(parent);
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ValdilatorProtos.sessionDisconnectDescriptor;
    }

    @Override
    public final boolean isInitialized() {
        // Presence is what counts: an unset field fails even though sessionId holds the
        // empty-string default.
        if (!hasText()) {
            return false;
        }
        return true;
    }

    @Override
    public final Label2 build() {
        Label2 label = buildMessage();
        // Example: a builder never given setSessionId or a merge yields a Label2 with its presence
        // bit clear, so build throws while buildPartial returns it.
        if (!label.isInitialized()) {
            throw newUninitializedMessageException(label);
        }
        return label;
    }

    private Label2 buildMessage() {
        Label2 label = new Label2(this, (byte) 0);
        // Only the presence bit is copied conditionally. The value is copied every time, so an
        // unset field gives the message the empty string.
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        if ((from_bitField0 & 0x00000001) == 0x00000001) {
            to_bitField0 |= 0x00000001;
        }
        label.text = sessionId;
        label.bitField0_ = to_bitField0;
        onBuilt();
        return label;
    }

    private SessionIdBuilder mergeFromMessage(Message other) {
        if (other instanceof Label2) {
            return mergeSession((Label2) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final SessionIdBuilder mergeSession(Label2 message) {
        // Merging the shared default instance returns at once, skipping even its unknown fields.
        if (message == Label2.getDefaultInstance()) return this;

        // An absent field on the source leaves this builder's current value and presence bit
        // untouched.
        if (message.hasText()) {
            bitField0 |= 0x00000001;
            sessionId = message.text;
            onChanged();
        }

        mergeUnknownFields(message.getUnknownFields());
        return this;
    }

    private SessionIdBuilder parseFromStream(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) {
        try {
            Label2 label = null;
            try {
                label = (Label2) Label2.parser.parsePartialFrom(stream, extensionRegistry);
            } catch (InvalidProtocolBufferException ipbe) {
                label = (Label2) ipbe.getUnfinishedMessage();
                throw ipbe;
            } finally {
                if (label != null) {
                    mergeSession(label);
                }
            }
            return this;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same checked exception without it being declared, so
            // callers see the original InvalidProtocolBufferException.
            throw sneakyThrow(thrown);
        }
    }

    private boolean hasText() {
        return ((bitField0 & 0x00000001) == 0x00000001);
    }

    public final SessionIdBuilder setSessionId(String value) {
        // Nulls are rejected up front, so sessionId never holds null.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x00000001;
        sessionId = value;
        onChanged();
        return this;
    }

    private SessionIdBuilder clearFields() {
        super.clear();
        sessionId = "";
        // Clearing the presence bit makes isInitialized report false again until a new value is
        // set.
        bitField0 = (bitField0 & ~0x00000001);
        return this;
    }

    private SessionIdBuilder cloneBuilder() {
        // The copy is filled from a snapshot message, so it takes the current value and presence
        // without sharing this builder's state.
        return new SessionIdBuilder().mergeSession(buildMessage());
    }

    @Override
    public final Message buildPartial() {
        return buildMessage();
    }

    @Override
    public final SessionIdBuilder mergeFrom(Message other) {
        return mergeFromMessage(other);
    }

    @Override
    public final SessionIdBuilder mergeFrom(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) {
        return parseFromStream(stream, extensionRegistry);
    }

    @Override
    public final SessionIdBuilder clear() {
        return clearFields();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Label2.getDefaultInstance();
    }

    @java.lang.Override
    public final SessionIdBuilder clone() {
        return cloneBuilder();
    }

    static SessionIdBuilder create() {
        return new SessionIdBuilder();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
