/*
 * Describes why a connection ended and converts that description to and from a DisconnectNotice
 * protobuf message. The public constructor tags each new instance with a random UUID connection
 * id, while fromProto goes through the private constructor so that an id read from the message is
 * kept. The disconnect type maps one-to-one, by name, onto DisconnectReason in both directions. An
 * optional password exception type travels as its enum ordinal. getReason returns that password
 * exception's message in place of the stored text whenever the type is present.
 */
package app.ui;

import com.google.protobuf.Message;
import com.obvevex.ostp.clientserver.password.PasswordException;

import java.util.UUID;

public final class DisconnectInfo implements LogEncodable, Packet {

    /**
     * A random UUID string for locally built instances; for decoded instances, the id taken from
     * the message's name field.
     */
    private final String connectionId;
    private final String reason;

    private final DisconnectType disconnectType;
    /**
     * Optional; null means the disconnect has no password error behind it, and it is written as
     * code -1.
     */
    private final PasswordException.Type passwordExceptionType;

    public DisconnectInfo(
            final String reason, final DisconnectType disconnectType, final PasswordException.Type passwordExceptionType) {
        this(UUID.randomUUID().toString(), reason, disconnectType, passwordExceptionType);
    }

    /**
     * Shared by both creation paths; it rejects an id or reason that fails requireVisibleText and
     * a null type, but lets the password exception type be null.
     */
    private DisconnectInfo(final String connectionId, final String reason, final DisconnectType disconnectType,
            final PasswordException.Type passwordExceptionType) {
        AppUtils.requireVisibleText(connectionId);
        AppUtils.requireVisibleText(reason);
        AppUtils.requireNonNull(disconnectType);
        this.connectionId = connectionId;
        this.reason = reason;
        this.disconnectType = disconnectType;
        this.passwordExceptionType = passwordExceptionType;
    }

    @Override
    public MessageType getType() {
        // Reports NONE; in these files the notice travels embedded in DisconnectRequest,
        // SessionDisconnected and SessionHandshakeServer messages.
        return MessageType.NONE;
    }

    public DisconnectNotice toProto() {
        final DisconnectReason reason;
        // Each DisconnectType constant has a DisconnectReason of the same name; a new
        // DisconnectType constant needs a case here and in fromProto, otherwise encoding throws
        // IllegalArgumentException.
        switch (this.disconnectType) {
            case INVALID_CREDENTIALS_SHUTDOWN:
                reason = DisconnectReason.INVALID_CREDENTIALS_SHUTDOWN;
                break;
            case OTHER:
                reason = DisconnectReason.OTHER;
                break;
            case ALREADY_LOGGED_IN_SHUTDOWN:
                reason = DisconnectReason.ALREADY_LOGGED_IN_SHUTDOWN;
                break;
            case ERROR_PROCESSING_MESSAGE:
                reason = DisconnectReason.ERROR_PROCESSING_MESSAGE;
                break;
            case SERVICE:
                reason = DisconnectReason.SERVICE;
                break;
            case SHUTDOWN:
                reason = DisconnectReason.SHUTDOWN;
                break;
            default:
                throw new IllegalArgumentException("unknown type: " + this.disconnectType);
        }

        final DisconnectNoticeBuilder builder = DisconnectNotice.newBuilder();
        builder.setName(this.connectionId);
        builder.setDetail(this.reason);
        builder.setReason(reason);
        // -1 marks an absent password exception type
        builder.setCode(this.passwordExceptionType == null ? -1 : this.passwordExceptionType.ordinal());
        return builder.build();
    }

    public static DisconnectInfo fromProto(final DisconnectNotice proto) {
        final DisconnectType disconnectType;
        final DisconnectReason type = proto.getReason();
        switch (type) {
            case INVALID_CREDENTIALS_SHUTDOWN:
                disconnectType = DisconnectType.INVALID_CREDENTIALS_SHUTDOWN;
                break;
            case OTHER:
                disconnectType = DisconnectType.OTHER;
                break;
            case ALREADY_LOGGED_IN_SHUTDOWN:
                disconnectType = DisconnectType.ALREADY_LOGGED_IN_SHUTDOWN;
                break;
            case ERROR_PROCESSING_MESSAGE:
                disconnectType = DisconnectType.ERROR_PROCESSING_MESSAGE;
                break;
            case SERVICE:
                disconnectType = DisconnectType.SERVICE;
                break;
            case SHUTDOWN:
                disconnectType = DisconnectType.SHUTDOWN;
                break;
            default:
                throw new IllegalArgumentException("unknown type: " + type);
        }

        // Reverses the ordinal encoding: code 2 becomes PasswordException.Type.values()[2]. Any
        // other negative code, or one past the last constant, throws
        // ArrayIndexOutOfBoundsException.
        final int index = proto.getCode();
        // The private constructor applies its checks here too, so a message with a blank name or
        // detail fails during decoding.
        return new DisconnectInfo(proto.getName(), proto.getDetail(), disconnectType,
                index == -1 ? null : PasswordException.Type.values()[index]);
    }

    /**
     * When a password exception type is set, the text comes from a fresh PasswordException built
     * from that type, and the stored reason is not returned.
     */
    public String getReason() {
        return this.passwordExceptionType == null
                ? this.reason
                : new PasswordException(this.passwordExceptionType).getMessage();
    }

    public DisconnectType getDisconnectType() {
        return this.disconnectType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the same four fields that equals compares, so equal instances produce equal
        // hashes.
        result = prime * result + (this.disconnectType == null ? 0 : this.disconnectType.hashCode());
        result = prime * result + (this.connectionId == null ? 0 : this.connectionId.hashCode());
        result = prime * result + (this.reason == null ? 0 : this.reason.hashCode());
        result = prime * result + (this.passwordExceptionType == null ? 0 : this.passwordExceptionType.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DisconnectInfo other = (DisconnectInfo) obj;
        return this.disconnectType == other.disconnectType && this.passwordExceptionType == other.passwordExceptionType
                && Values.equalsNullSafe((Object) this.connectionId, (Object) other.connectionId)
                && Values.equalsNullSafe((Object) this.reason, (Object) other.reason);
    }

    @Override
    public String toString() {
        // Prints raw text; encodeForLogX produces the same layout with the two free-text fields
        // sanitized.
        return "id: " + this.connectionId + " / disconnectType: " + this.disconnectType + " / reason: " + this.reason
                + " / passwordExceptionType: " + this.passwordExceptionType;
    }

    @Override
    public String encodeForLogX() {
        // Only the id and reason strings pass through LogSanitizer. The enum fields print through
        // their own toString, so a disconnect type appears as, for example, SHUTDOWN [true].
        return "id: " + LogSanitizer.sanitizeString(this.connectionId) + " / disconnectType: " + this.disconnectType
                + " / reason: " + LogSanitizer.sanitizeString(this.reason) + " / passwordExceptionType: "
                + this.passwordExceptionType;
    }

    @Override
    public Message toMessage() {
        return toProto();
    }

}
