package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

/**
 * Builder for SessionHeartbeat. Bits 1, 2, 4 and 8 of bitField0 mark sequence, label, interval and
 * note as set.
 */
public final class TransportMessageBuilder extends GeneratedMessage.Builder implements RecordOrBuilder {

  private int bitField0;

  private long sequenceNumber;
  private Object sessionName;
  private long timeoutMillis;
  private Object payloadText;

  private void maybeForceBuilderInitialization() {
    if (ProtoSupport.alwaysUseFieldBuilders()) {
    }
  }

  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.heartbeatTable.ensureFieldAccessorsInitialized(SessionHeartbeat.class,
        TransportMessageBuilder.class);
  }

  TransportMessageBuilder() {
    sessionName = "";
    payloadText = "";
    maybeForceBuilderInitialization();
  }

  private TransportMessageBuilder(
      ProtoSupport.Parent parent) {
    super(parent);
    sessionName = "";
    payloadText = "";
    maybeForceBuilderInitialization();
  }

  // Package-level entry to the private parent constructor.
  TransportMessageBuilder(ProtoSupport.Parent parent, byte b) {
    this(parent);
  }

  static TransportMessageBuilder newBuilder() {
    return new TransportMessageBuilder();
  }

  private TransportMessageBuilder clearFields() {
    super.clear();
    sequenceNumber = 0L;
    // Each mask clears one presence bit: 0xfffffffe clears bit 1, 0xfffffffd bit 2, 0xfffffffb bit
    // 4, 0xfffffff7 bit 8.
    bitField0 = (bitField0 & 0xfffffffe);
    sessionName = "";
    bitField0 = (bitField0 & 0xfffffffd);
    timeoutMillis = 0L;
    bitField0 = (bitField0 & 0xfffffffb);
    payloadText = "";
    bitField0 = (bitField0 & 0xfffffff7);
    return this;
  }

  @Override
  public TransportMessageBuilder clear() {
    return clearFields();
  }

  private TransportMessageBuilder cloneBuilder() {
    // Copies by building a partial message and merging it into a new builder, so unset fields stay
    // unset.
    return new TransportMessageBuilder().mergeFromTransport(buildInternal());
  }

  @Override
  public TransportMessageBuilder clone() {
    return cloneBuilder();
  }

  @Override
  public Descriptors.Descriptor getDescriptorForType() {
    return ValdilatorProtos.heartbeatDescriptor;
  }

  @Override
  public SessionHeartbeat getDefaultInstanceForType() {
    return SessionHeartbeat.getDefaultInstance();
  }

  @Override
  public SessionHeartbeat build() {
    SessionHeartbeat result = buildInternal();
    // Rejects the result unless the message reports every required field present.
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  @Override
  public SessionHeartbeat buildPartial() {
    return buildInternal();
  }

  private SessionHeartbeat buildInternal() {
    SessionHeartbeat result = new SessionHeartbeat(this, (byte) 0);
    int from_bitField0 = bitField0;
    int to_bitField0 = 0;
    // Values are always copied; presence bits are carried over one by one into result.presence.
    if ((from_bitField0 & 0x00000001) == 1) {
      to_bitField0 |= 1;
    }
    result.sequence = sequenceNumber;
    if ((from_bitField0 & 0x00000002) == 2) {
      to_bitField0 |= 2;
    }
    result.label = sessionName;
    if ((from_bitField0 & 0x00000004) == 4) {
      to_bitField0 |= 4;
    }
    result.interval = timeoutMillis;
    if ((from_bitField0 & 0x00000008) == 8) {
      to_bitField0 |= 8;
    }
    result.note = payloadText;
    result.presence = to_bitField0;
    onBuilt();
    return result;
  }

  @Override
  public TransportMessageBuilder mergeFrom(Message other) {
    if (other instanceof SessionHeartbeat) {
      return mergeFromTransport((SessionHeartbeat) other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  public TransportMessageBuilder mergeFromTransport(SessionHeartbeat other) {
    // The shared default instance has nothing set, so merging it is skipped.
    if (other == SessionHeartbeat.getDefaultInstance()) {
      return this;
    }
    if (other.hasSequence()) {
      setSequenceNumber(other.getSequence());
    }
    if (other.hasLabel()) {
      // Label and note are copied as raw objects, which may be a String or a ByteString, so
      // setters with null checks are bypassed.
      bitField0 |= 0x00000002;
      sessionName = other.label;
      onChanged();
    }
    if (other.hasInterval()) {
      setTimeoutMillis(other.getInterval());
    }
    if (other.hasNote()) {
      bitField0 |= 0x00000008;
      payloadText = other.note;
      onChanged();
    }
    mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  @Override
  public boolean isInitialized() {
    // All four fields count as required; any unset one makes the builder uninitialized.
    if (!((bitField0 & 0x00000001) == 0x00000001)) {
      return false;
    }
    if (!((bitField0 & 0x00000002) == 0x00000002)) {
      return false;
    }
    if (!((bitField0 & 0x00000004) == 0x00000004)) {
      return false;
    }
    if (!((bitField0 & 0x00000008) == 0x00000008)) {
      return false;
    }
    return true;
  }

  @Override
  public TransportMessageBuilder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry
  ) throws IOException {
    SessionHeartbeat parsedMessage = null;
    try {
      parsedMessage =
          (SessionHeartbeat) SessionHeartbeat.parser.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // On a parse error, whatever was read so far is still merged in the finally block before the
      // exception propagates.
      parsedMessage = (SessionHeartbeat) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFromTransport(parsedMessage);
      }
    }
    return this;
  }

  public TransportMessageBuilder setSequenceNumber(long value) {
    bitField0 |= 0x00000001;
    sequenceNumber = value;
    onChanged();
    return this;
  }

  public TransportMessageBuilder setSessionName(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0 |= 0x00000002;
    sessionName = value;
    onChanged();
    return this;
  }

  public TransportMessageBuilder setTimeoutMillis(long value) {
    bitField0 |= 0x00000004;
    timeoutMillis = value;
    onChanged();
    return this;
  }

  public TransportMessageBuilder setPayloadText(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0 |= 0x00000008;
    payloadText = value;
    onChanged();
    return this;
  }
}
