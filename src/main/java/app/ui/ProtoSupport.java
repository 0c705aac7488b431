package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * The builders of the ValdilatorProtos messages are top-level classes, so GeneratedMessage's
 * protected BuilderParent and alwaysUseFieldBuilders are out of their reach; this subclass of
 * GeneratedMessage hands them on, with what the messages written without protoc share. It is never
 * instantiated.
 */
abstract class ProtoSupport extends GeneratedMessage {
    private static final long serialVersionUID = 0L;

    /**
     * GeneratedMessage.BuilderParent under a name the builders can use.
     */
    interface Parent extends BuilderParent {
    }

    /**
     * Reads the field of one tag into a message; false when the tag is none of its fields.
     */
    interface FieldReader {
        boolean read(int tag) throws IOException;
    }

    /**
     * Private, so no class outside this one can extend or create it.
     */
    private ProtoSupport() {
    }

    /**
     * Wraps the parent that GeneratedMessage hands to newBuilderForType; markDirty goes to it.
     */
    static Parent parent(final BuilderParent parent) {
        // BuilderParent's only method is markDirty, so the lambda implements Parent by calling the
        // given parent.
        return parent::markDirty;
    }

    static boolean alwaysUseFieldBuilders() {
        // Reads the protected static field on every call, so a change to it is seen at once.
        return alwaysUseFieldBuilders;
    }

    /**
     * Reads fields until the end of the input or an end-group tag. Tags the reader does not know
     * are kept as unknown fields, which are returned; on a parse error the partly read message
     * goes with the exception.
     */
    static UnknownFieldSet parseFields(final Message message, final CodedInputStream input, final FieldReader reader)
            throws InvalidProtocolBufferException {
        final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            int tag = input.readTag();
            // Tag 0 means the end of the input. The reader is tried first, so known tags never
            // reach the unknown fields. mergeFieldFrom returns false on an end-group tag, which
            // stops the loop.
            while (tag != 0 && (reader.read(tag) || unknownFields.mergeFieldFrom(tag, input))) {
                tag = input.readTag();
            }
        } catch (InvalidProtocolBufferException e) {
            // setUnfinishedMessage returns the same exception, now carrying the partly read
            // message.
            throw e.setUnfinishedMessage(message);
        } catch (IOException e) {
            // Other I/O errors are wrapped, so callers only have to handle
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(message);
        }
        return unknownFields.build();
    }

    /**
     * What build() returns: the message, if every required field is set.
     */
    static <M extends Message> M initialized(final M message) {
        if (!message.isInitialized()) {
            throw new UninitializedMessageException(message);
        }
        return message;
    }

    /**
     * A string field is held as a String or, as read from the wire, as its UTF-8 bytes.
     */
    static String string(final Object value) {
        // The value must be a String or a ByteString; anything else fails with ClassCastException.
        return value instanceof String ? (String) value : ((ByteString) value).toStringUtf8();
    }

    static ByteString bytes(final Object value) {
        // A String is encoded to UTF-8 again on every call; the result is not kept.
        return value instanceof String ? ByteString.copyFromUtf8((String) value) : (ByteString) value;
    }
}
