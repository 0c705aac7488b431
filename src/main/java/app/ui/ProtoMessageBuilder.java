/*
 * Protocol Buffers builder for TextQuadMessage, a message with four string fields. Each field has
 * a presence bit in bitField. Setters and merges set the bit, clear resets it, and buildPartial
 * copies both values and bits into a new message. isInitialized requires all four bits, so build
 * throws unless every field was set or merged in. Values are copied as they are between the
 * builder and the message's first_ to fourth_ fields.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

public final class ProtoMessageBuilder extends
    GeneratedMessage.Builder<ProtoMessageBuilder> implements RecordOrBuilder {
  @Override
  protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.componentInfoTable.ensureFieldAccessorsInitialized(
        TextQuadMessage.class, ProtoMessageBuilder.class);
  }

  /**
   * Presence bits are 0x1 for first, 0x2 for second, 0x4 for third and 0x8 for fourth. A field
   * counts as set only when its bit is on, whatever its value.
   */
  private int bitField;
  private Object stringOne = "";
  private Object stringTwo = "";
  private Object stringThree = "";
  private Object stringFour = "";

  ProtoMessageBuilder(ProtoSupport.Parent parent) {
    super(parent);
    boolean alwaysUseFieldBuilders = ProtoSupport.alwaysUseFieldBuilders();
  }

  ProtoMessageBuilder() {
    boolean alwaysUseFieldBuilders = ProtoSupport.alwaysUseFieldBuilders();
  }

  /**
   * Each string goes back to empty and its bit is cleared, so after clear, build fails until all
   * four fields are set again.
   */
  private ProtoMessageBuilder clearFields() {
    super.clear();

    stringOne = "";
    bitField = (bitField & ~0x00000001);

    stringTwo = "";
    bitField = (bitField & ~0x00000002);

    stringThree = "";
    bitField = (bitField & ~0x00000004);

    stringFour = "";
    bitField = (bitField & ~0x00000008);

    return this;
  }

  private ProtoMessageBuilder cloneBuilder() {
    // Copies by building a partial message and merging it into a fresh builder, so only fields
    // whose presence bits are set carry over.
    return new ProtoMessageBuilder().mergeFromMessage(this.buildPartial());
  }

  @Override
  public final Descriptors.Descriptor getDescriptorForType() {
    return ValdilatorProtos.componentInfoDescriptor;
  }

  @Override
  public final TextQuadMessage build() {
    final TextQuadMessage result = this.buildPartial();
    if (result.isInitialized()) {
      return result;
    }

    throw newUninitializedMessageException(result);
  }

  @Override
  public final TextQuadMessage buildPartial() {
    final TextQuadMessage result = new TextQuadMessage(this);
    // Bits are copied one at a time. For example, fromBitField 0b0101 gives toBitField 0b0101, so
    // the message reports first and third as present. Values are copied whether or not their bit
    // is set.
    int fromBitField = this.bitField;

    int toBitField = 0;
    if ((fromBitField & 0x00000001) == 1) {
      toBitField |= 0x00000001;
    }

    result.first_ = this.stringOne;
    if ((fromBitField & 0x00000002) == 2) {
      toBitField |= 0x00000002;
    }

    result.second_ = this.stringTwo;
    if ((fromBitField & 0x00000004) == 4) {
      toBitField |= 0x00000004;
    }

    result.third_ = this.stringThree;
    if ((fromBitField & 0x00000008) == 8) {
      toBitField |= 0x00000008;
    }

    result.fourth_ = this.stringFour;
    result.bitField0_ = toBitField;
    onBuilt();

    return result;
  }

  private ProtoMessageBuilder mergeFromMessage(Message other) {
    if (other instanceof TextQuadMessage) {
      return mergeFromProto((TextQuadMessage) other);
    }

    return super.mergeFrom(other);
  }

  public final ProtoMessageBuilder mergeFromProto(TextQuadMessage other) {
    // The shared default instance has no fields set, so merging it would change nothing and is
    // skipped.
    if (other == TextQuadMessage.getDefaultInstance()) {
      return this;
    }

    // Only present fields overwrite this builder; absent ones keep their current value and bit.
    // Each change calls onChanged so that a parent builder is notified.
    if (other.hasFirst()) {
      this.bitField |= 0x00000001;
      this.stringOne = other.first_;
      onChanged();
    }

    if (other.hasSecond()) {
      this.bitField |= 0x00000002;
      this.stringTwo = other.second_;
      onChanged();
    }

    if (other.hasThird()) {
      this.bitField |= 0x00000004;
      this.stringThree = other.third_;
      onChanged();
    }

    if (other.hasFourth()) {
      this.bitField |= 0x00000008;
      this.stringFour = other.fourth_;
      onChanged();
    }

    mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  @Override
  public final boolean isInitialized() {
    // All four bits must be on. For example, bitField 0b0111 fails the fourth check and returns
    // false.
    if (!((this.bitField & 0x00000001) == 0x00000001)) {
      return false;
    }

    if (!((this.bitField & 0x00000002) == 0x00000002)) {
      return false;
    }

    if (!((this.bitField & 0x00000004) == 0x00000004)) {
      return false;
    }

    if (!((this.bitField & 0x00000008) == 0x00000008)) {
      return false;
    }

    return true;
  }

  private ProtoMessageBuilder mergeFromStream(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry) throws IOException {
    TextQuadMessage parsedMessage = null;
    try {
      // On a parse error the partly read message is taken from the exception. The finally block
      // still merges it before the exception propagates, so fields read before the error are kept.
      parsedMessage = (TextQuadMessage) TextQuadMessage.PARSER.parsePartialFrom(
          input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (TextQuadMessage) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFromProto(parsedMessage);
      }
    }

    return this;
  }

  public final ProtoMessageBuilder setStringOne(String value) {
    // Null is rejected before the bit is touched, so a failed call leaves the builder unchanged;
    // the other three setters follow the same rule.
    if (value == null) {
      throw new NullPointerException();
    }

    this.bitField |= 0x00000001;
    this.stringOne = value;
    onChanged();
    return this;
  }

  public final ProtoMessageBuilder setStringTwo(String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    this.bitField |= 0x00000002;
    this.stringTwo = value;
    onChanged();
    return this;
  }

  public final ProtoMessageBuilder setStringThree(String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    this.bitField |= 0x00000004;
    this.stringThree = value;
    onChanged();
    return this;
  }

  public final ProtoMessageBuilder setStringFour(String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    this.bitField |= 0x00000008;
    this.stringFour = value;
    onChanged();
    return this;
  }

  @Override
  public final ProtoMessageBuilder clear() {
    return clearFields();
  }

  @Override
  public final ProtoMessageBuilder mergeFrom(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry) throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  @Override
  public final ProtoMessageBuilder mergeFrom(Message other) {
    return mergeFromMessage(other);
  }

  @Override
  public final ProtoMessageBuilder clone() {
    return cloneBuilder();
  }

  @Override
  public final TextQuadMessage getDefaultInstanceForType() {
    return TextQuadMessage.getDefaultInstance();
  }
}
