/*
 * Builds Record2 messages. Setters and merges mark presence in bitField0_ and store number and
 * data directly. detail lives either in detail_ or, once a SingleFieldBuilder exists, in
 * detailBuilder_, and every reader of detail checks which holder is active. buildPartialImpl
 * copies values and has-bits into a new Record2, and build also rejects records missing required
 * fields; stream merges parse a whole Record2 and fold it in with mergeRecord.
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

public final class RecordBuilder3 extends
    GeneratedMessage.Builder implements RecordOrBuilder {
  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.serviceMessageTable
        .ensureFieldAccessorsInitialized(Record2.class, RecordBuilder3.class);
  }

  // Construct using Record2.newBuilder()
  RecordBuilder3() {
    super();
    maybeForceBuilderInitialization();
  }

  private RecordBuilder3(ProtoSupport.Parent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }
  /**
   * When ProtoSupport.alwaysUseFieldBuilders() is true, this moves detail into a
   * SingleFieldBuilder at construction and nulls detail_, so from then on only detailBuilder_
   * holds the value.
   */
  private void maybeForceBuilderInitialization() {
    if (ProtoSupport.alwaysUseFieldBuilders()) {
      if (detailBuilder_ == null) {
        detailBuilder_ = new SingleFieldBuilder(
            detail_, getParentForChildren(), isClean());
        detail_ = null;
      }
    }
  }
  /**
   * Restores the same defaults a new builder has and clears all three has-bits. An existing
   * detailBuilder_ is cleared rather than dropped, so detail stays in that holder.
   */
  private RecordBuilder3 resetAll() {
    super.clear();
    number_ = 0;
    bitField0_ = (bitField0_ & ~0x00000001);
    data_ = ByteString.EMPTY;
    bitField0_ = (bitField0_ & ~0x00000002);
    if (detailBuilder_ == null) {
      detail_ = ChunkInfo.getDefaultInstance();
    } else {
      detailBuilder_.clear();
    }
    bitField0_ = (bitField0_ & ~0x00000004);
    return this;
  }

  /**
   * Copies through a partial build, so cloning an incomplete builder does not throw.
   */
  private RecordBuilder3 cloneImpl() {
    return new RecordBuilder3().mergeRecord(buildPartialImpl());
  }

  public Descriptors.Descriptor getDescriptorForType() {
    return ValdilatorProtos.serviceMessageDescriptor;
  }

  public Message getDefaultInstanceForType() {
    return Record2.getDefaultInstance();
  }

  public Record2 build() {
    Record2 record = buildPartialImpl();
    if (!record.isInitialized()) throw newUninitializedMessageException(record);
    return record;
  }

  /**
   * number_ and data_ are copied whatever their has-bits say, and only to_bitField0_ decides
   * presence. For example, an unset number reads as 0 on the record while hasNumber() returns
   * false.
   */
  private Record2 buildPartialImpl() {
    Record2 record = new Record2(this, (byte) 0);
    int from_bitField0_ = bitField0_;
    int to_bitField0_ = 0;
    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
      to_bitField0_ |= 0x00000001;
    }
    record.number_ = number_;
    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
      to_bitField0_ |= 0x00000002;
    }
    record.data_ = data_;
    if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
      to_bitField0_ |= 0x00000004;
    }
    if (detailBuilder_ == null) {
      record.detail_ = detail_;
    } else {
      record.detail_ = (ChunkInfo) detailBuilder_.build();
    }
    record.bitField0_ = to_bitField0_;
    onBuilt();
    return record;
  }

  private RecordBuilder3 mergeFromMessage(Message other) {
    if (other instanceof Record2) {
      return mergeRecord((Record2)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * Copies only the fields present in other, overwriting earlier values. detail is merged field by
   * field when a non-default detail is already set, and is replaced otherwise. The default
   * instance is skipped by identity, not by comparing contents.
   */
  public RecordBuilder3 mergeRecord(Record2 other) {
    if (other == Record2.getDefaultInstance()) return this;
    if (other.hasNumber()) {
      setNumber(other.getNumber());
    }
    if (other.hasData()) {
      setData(other.getData());
    }
    if (other.hasDetail()) {
      ChunkInfo value = other.getDetail();
      if (detailBuilder_ == null) {
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            detail_ != ChunkInfo.getDefaultInstance()) {
          detail_ =
            ChunkInfo.newBuilder(detail_).mergeItem(value).buildPartial();
        } else {
          detail_ = value;
        }
        onChanged();
      } else {
        detailBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000004;
    }
    this.mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  /**
   * Not memoized, since the builder can still change. It follows the same rules as
   * Record2.isInitialized and reads detail from whichever holder is active.
   */
  public final boolean isInitialized() {
    if (!((bitField0_ & 0x00000001) == 0x00000001)) {
      return false;
    }
    if (!((bitField0_ & 0x00000002) == 0x00000002)) {
      return false;
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      ChunkInfo detail = detailBuilder_ == null
          ? detail_ : (ChunkInfo) detailBuilder_.getMessage();
      if (!detail.isInitialized()) {
        return false;
      }
    }
    return true;
  }

  /**
   * On a parse error, the finally block merges the partly decoded message before the exception
   * propagates, so the builder keeps the fields read before the failure.
   */
  private RecordBuilder3 mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    Record2 parsedMessage = null;
    try {
      parsedMessage = (Record2) Record2.parser.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (Record2) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeRecord(parsedMessage);
      }
    }
    return this;
  }
  private int bitField0_;

  // required int32 number = 1;
   private int number_ ;
  public final RecordBuilder3 setNumber(int value) 
  {
    bitField0_ |= 0x00000001;
    number_ = value;

    onChanged();
    return this;
  }

  // required bytes data = 2;
   private ByteString data_ = ByteString.EMPTY;
  /**
   * Null is rejected before any state changes, so a failed call leaves the builder as it was.
   */
  public final RecordBuilder3 setData(ByteString value) 
  {
    if (value == null) {
        throw new NullPointerException();
    }
    bitField0_ |= 0x00000002;
    data_ = value;
    onChanged();
    return this;
  }

  // optional ChunkInfo detail = 3;
   private ChunkInfo detail_ = ChunkInfo.getDefaultInstance();
   private SingleFieldBuilder detailBuilder_;
  /**
   * The null check applies only while detail_ is the holder; when detailBuilder_ is active, the
   * value goes to its setMessage instead.
   */
  public final RecordBuilder3 setDetail(ChunkInfo value) 
  {
    if (detailBuilder_ == null) {
      if (value == null) {
        throw new NullPointerException();
      }
      detail_ = value;
      onChanged();
    } else {
      detailBuilder_.setMessage(value);
    }
    bitField0_ |= 0x00000004;
    return this;
  }

  @Override
  public final RecordBuilder3 clear() {
    return resetAll();
  }

  @Override
  public final GeneratedMessage.Builder clone() {
    return cloneImpl();
  }

  @Override
  public final RecordBuilder3 mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return mergeFromStream(input, extensionRegistry);
  }

  @Override
  public final RecordBuilder3 mergeFrom(Message other) {
    return mergeFromMessage(other);
  }

  @Override
  public final Message buildPartial() {
    return buildPartialImpl();
  }

  /**
   * The byte argument is not read; it only gives this package-level constructor its own signature.
   */
  RecordBuilder3(ProtoSupport.Parent parent, byte marker) {
    this(parent);
  }

}
