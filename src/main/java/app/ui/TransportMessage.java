package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;

import java.util.Arrays;

/**
 * Immutable value wrapper for one transport frame; equality and hash cover type, session id and
 * payload content, not array identity.
 */
public final class TransportMessage implements Packet {
  private final MessageType2 type;
  private final String sessionId;
  private final byte[] bytes;

  public TransportMessage(MessageType2 type, String sessionId, byte[] bytes) {
    this.type = type;
    this.sessionId = sessionId;
    // The array is stored as passed, so later changes by the caller show through getBytes, equals
    // and hashCode.
    this.bytes = bytes;
  }

  @Override
  public MessageType getType() {
    // Every instance reports the same packet kind whatever its transport type; the transport type
    // lives in getFrameType.
    return MessageType.USER_HTTP_POLL;
  }

  public static TransportMessage fromProto(TransportProto proto) {
    MessageType2 type;

    // Each proto enum constant maps to the same-named MessageType2 constant; a new proto constant
    // fails here until a case is added.
    switch (proto.getType()) {
      case POLL:
        type = MessageType2.POLL;
        break;
      case REQUEST_POLL:
        type = MessageType2.REQUEST_POLL;
        break;
      case REQUEST_STREAM:
        type = MessageType2.REQUEST_STREAM;
        break;
      case STREAM:
        type = MessageType2.STREAM;
        break;
      case STREAM2:
        type = MessageType2.STREAM2;
        break;
      case TEST:
        type = MessageType2.TEST;
        break;
      default:
        throw new IllegalArgumentException("unknown type: " + proto.getType());
    }

    // The payload is copied out of the ByteString into a fresh array.
    return new TransportMessage(type, proto.getSessionId(), proto.getBytes().toByteArray());
  }

  public MessageType2 getFrameType() {
    return type;
  }

  public String getSessionId() {
    return sessionId;
  }

  public byte[] getBytes() {
    return bytes;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((sessionId == null) ? 0 : sessionId.hashCode());
    result = prime * result + ((type == null) ? 0 : type.hashCode());
    result = prime * result + Arrays.hashCode(bytes);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    TransportMessage other = (TransportMessage) obj;
    if (type != other.type)
      return false;
    // Null and non-null session ids compare unequal; two nulls compare equal.
    if (!Values.equalsNullSafe(sessionId, other.sessionId))
      return false;
    if (!Arrays.equals(bytes, other.bytes))
      return false;
    return true;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("type: ").append(type);
    sb.append(", ");
    sb.append("sessionId: ").append(sessionId);
    sb.append(", ");
    // Only the payload length is printed, keeping raw bytes out of logs.
    sb.append("bytes: ").append(Values.arrayLength(bytes));
    return sb.toString();
  }

  @Override
  public Message toMessage() {
    RequestBuilder b;
    TransportType2 type;

    b = TransportProto.newBuilder();

    // Mirror of the mapping in fromProto; both switches must change together.
    switch (this.type) {
      case POLL:
        type = TransportType2.POLL;
        break;
      case REQUEST_POLL:
        type = TransportType2.REQUEST_POLL;
        break;
      case REQUEST_STREAM:
        type = TransportType2.REQUEST_STREAM;
        break;
      case STREAM:
        type = TransportType2.STREAM;
        break;
      case STREAM2:
        type = TransportType2.STREAM2;
        break;
      case TEST:
        type = TransportType2.TEST;
        break;
      default:
        throw new IllegalArgumentException();
    }
    b.setType(type);

    // A blank session id is left unset rather than sent.
    if (Values.isNotBlank(sessionId)) {
      b.setName(sessionId);
    }
    // An empty payload is left unset, so it reads back as the proto default, an empty ByteString.
    if (Values.isNotEmpty(bytes)) {
      b.setData(ByteString.copyFrom(bytes));
    }

    return b.build();
  }

}
