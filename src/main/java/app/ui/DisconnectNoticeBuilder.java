/*
 * Accumulates the four DisconnectNotice fields and their presence bits in bitField0, using the
 * same bit layout as DisconnectNotice.bits. Setters and mergeFromNotice set bits and reset clears
 * them. buildPartial copies the values and bits into a new notice, and build additionally rejects
 * a notice that lacks any field. Stream input is parsed by DisconnectNotice.PARSER and merged with
 * mergeFromNotice, and the numbered overloads all delegate to reset, cloneBuilder, mergeFromStream
 * or mergeFromMessage.
 */
package app.ui;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;

public final class DisconnectNoticeBuilder extends GeneratedMessage.Builder implements RecordOrBuilder {
  /**
   * Bit 1 is name, 2 is detail, 4 is reason and 8 is code, matching DisconnectNotice.bits.
   */
  private int bitField0;
  private Object name = "";
  private Object detail = "";
  private DisconnectReason reason = DisconnectReason.INVALID_CREDENTIALS_SHUTDOWN;
  private int code;

  protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.disconnectInfoTable.ensureFieldAccessorsInitialized(DisconnectNotice.class, DisconnectNoticeBuilder.class);
  }

  DisconnectNoticeBuilder() {
    super();
    boolean b2 = ProtoSupport.alwaysUseFieldBuilders();
  }

  /**
   * Reached through the package-private forwarding constructor that
   * DisconnectNotice.newBuilderForType(parent) calls, so that edits are reported to that parent.
   */
  private DisconnectNoticeBuilder(final ProtoSupport.Parent parent) {
    super(parent);
    boolean b2 = ProtoSupport.alwaysUseFieldBuilders();
  }

  /**
   * Each mask clears one presence bit (-2 clears 1, -3 clears 2, -5 clears 4, -9 clears 8), while
   * each value returns to its default.
   */
  private DisconnectNoticeBuilder reset() {
    super.clear();
    name = "";
    bitField0 &= -2;
    detail = "";
    bitField0 &= -3;
    reason = DisconnectReason.INVALID_CREDENTIALS_SHUTDOWN;
    bitField0 &= -5;
    code = 0;
    bitField0 &= -9;
    return this;
  }

  /**
   * Snapshots the current state through buildPartial and merges it into a fresh builder, so the
   * copy has the same presence bits and values.
   */
  private DisconnectNoticeBuilder cloneBuilder() {
    return new DisconnectNoticeBuilder().mergeFromNotice(buildPartial());
  }

  public final Descriptors.Descriptor getDescriptorForType() {
    return ValdilatorProtos.disconnectInfoDescriptor;
  }

  /**
   * Throws when buildPartial's result lacks any of the four required fields.
   */
  public final DisconnectNotice build() {
    DisconnectNotice notice;
    if (!(notice = buildPartial()).isInitialized()) {
      throw newUninitializedMessageException(notice);
    }
    return notice;
  }

  /**
   * Values are copied whether or not their bit is set, but only set bits reach notice.bits. For
   * example, a bitField0 of 5 gives hasName and hasReason true, while getDetail returns the empty
   * default.
   */
  public final DisconnectNotice buildPartial() {
    DisconnectNotice notice = new DisconnectNotice(this, (byte)  0);
    int from = bitField0;
    int to = 0;
    if ((from & 1) == 1) {
      to = 1;
    }
    notice.name = name;
    if ((from & 2) == 2) {
      to |= 2;
    }
    notice.detail = detail;
    if ((from & 4) == 4) {
      to |= 4;
    }
    notice.reason = reason;
    if ((from & 8) == 8) {
      to |= 8;
    }
    notice.code = code;
    notice.bits = to;
    onBuilt();
    return notice;
  }

  private DisconnectNoticeBuilder mergeFromMessage(final Message message) {
    if (message instanceof DisconnectNotice) {
      return mergeFromNotice((DisconnectNotice) message);
    }
    super.mergeFrom(message);
    return this;
  }

  /**
   * Only the fields present in notice overwrite this builder's values. Name and detail are copied
   * as stored, String or ByteString, without decoding, and unknown fields are merged in as well.
   */
  public final DisconnectNoticeBuilder mergeFromNotice(DisconnectNotice notice) {
    if (notice == DisconnectNotice.getDefaultInstance()) {
      return this;
    }
    if (notice.hasName()) {
      bitField0 |= 1;
      name = notice.name;
      onChanged();
    }
    if (notice.hasDetail()) {
      bitField0 |= 2;
      detail = notice.detail;
      onChanged();
    }
    if (notice.hasReason()) {
      setReason(notice.getReason());
    }
    if (notice.hasCode()) {
      setCode(notice.getCode());
    }
    mergeUnknownFields(notice.getUnknownFields());
    return this;
  }

  /**
   * Returns true only when all four presence bits 1, 2, 4 and 8 are set, checked in that order.
   */
  public final boolean isInitialized() {
    DisconnectNoticeBuilder the = this;
    int b = bitField0;
    int b1 = 1;
    if ((b & 1) == 1) {
      the = this;
    } else {
      b1 = 0;
    }
    if (b1 == 0) {
      return false;
    }
    the = this;
    if ((b & 2) == 2) {
      the = this;
    } else {
      b1 = 0;
    }
    if (b1 == 0) {
      return false;
    }
    the = this;
    if ((b & 4) == 4) {
      the = this;
    } else {
      b1 = 0;
    }
    if (b1 == 0) {
      return false;
    }
    the = this;
    if ((b & 8) == 8) {
      the = this;
    } else {
      b1 = 0;
    }
    if (b1 == 0) {
      return false;
    }
    return true;
  }

  /**
   * parsePartialFrom does not require fields to be present, and on a parse error the partly read
   * message is still merged in the finally block before the exception propagates. rethrow$ passes
   * any Throwable on unchanged, so a checked InvalidProtocolBufferException escapes even though
   * this method declares none.
   */
  private DisconnectNoticeBuilder mergeFromStream(final CodedInputStream stream, final ExtensionRegistryLite lite) {
    try {
      DisconnectNotice notice = null;
      try {
        notice = (DisconnectNotice) DisconnectNotice.PARSER.parsePartialFrom(stream, lite);
      } catch (InvalidProtocolBufferException e) {
        notice = (DisconnectNotice) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (notice != null) {
          mergeFromNotice(notice);
        }
      }
      return this;
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Rejects null before touching any state, so a failed call leaves the presence bits unchanged;
   * onChanged notifies any parent builder.
   */
  public final DisconnectNoticeBuilder setName(String name) {
    if (name == null) {
      throw new NullPointerException();
    }
    bitField0 |= 1;
    this.name = name;
    onChanged();
    return this;
  }

  public final DisconnectNoticeBuilder setDetail(String detail) {
    if (detail == null) {
      throw new NullPointerException();
    }
    bitField0 |= 2;
    this.detail = detail;
    onChanged();
    return this;
  }

  public final DisconnectNoticeBuilder setReason(DisconnectReason reason) {
    if (reason == null) {
      throw new NullPointerException();
    }
    bitField0 |= 4;
    this.reason = reason;
    onChanged();
    return this;
  }

  /**
   * No range check is made: any int, including a negative one, is accepted.
   */
  public final DisconnectNoticeBuilder setCode(int code) {
    bitField0 |= 8;
    this.code = code;
    onChanged();
    return this;
  }

  public final GeneratedMessage.Builder clear_4() {
    return reset();
  }

  public final GeneratedMessage.Builder clone_5() {
    return cloneBuilder();
  }

  public final AbstractMessage.Builder mergeFrom_4(final CodedInputStream stream, final ExtensionRegistryLite lite) {
    return mergeFromStream(stream, lite);
  }

  public final AbstractMessage.Builder mergeFrom_5(final Message message) {
    return mergeFromMessage(message);
  }

  public final AbstractMessage.Builder clear_2() {
    return reset();
  }

  public final AbstractMessage.Builder clone_6() {
    return cloneBuilder();
  }

  public final Message.Builder mergeFrom_2(final CodedInputStream stream, final ExtensionRegistryLite lite) {
    return mergeFromStream(stream, lite);
  }

  public final Message.Builder clone_3() {
    return cloneBuilder();
  }

  public final DisconnectNoticeBuilder mergeFrom(final Message message) {
    return mergeFromMessage(message);
  }

  public final Message.Builder clear_3() {
    return reset();
  }

  public final DisconnectNoticeBuilder mergeFrom(final CodedInputStream stream, final ExtensionRegistryLite lite) {
    return mergeFromStream(stream, lite);
  }

  public final MessageLite.Builder clone_4() {
    return cloneBuilder();
  }

  public final MessageLite buildPartial_2() {
    return buildPartial();
  }

  public final DisconnectNoticeBuilder clear() {
    return reset();
  }

  public final MessageLite getDefaultInstanceForType_2() {
    return DisconnectNotice.getDefaultInstance();
  }

  public final Message getDefaultInstanceForType() {
    return DisconnectNotice.getDefaultInstance();
  }

  public final AbstractMessageLite.Builder mergeFrom_3(final CodedInputStream stream, final ExtensionRegistryLite lite) {
    return mergeFromStream(stream, lite);
  }

  public final AbstractMessageLite.Builder clone_2() {
    return cloneBuilder();
  }

  public final DisconnectNoticeBuilder clone() {
    return cloneBuilder();
  }

  DisconnectNoticeBuilder(final ProtoSupport.Parent parent, final byte anon) {
    this(parent);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
