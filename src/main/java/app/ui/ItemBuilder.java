package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

/**
 * Builder for ChunkInfo. Bits 0x1, 0x2 and 0x4 of bitField mark messageId, chunkIndex and
 * chunkCount as set; build() refuses to finish until all three bits are on.
 */
public final class ItemBuilder extends
    com.google.protobuf.GeneratedMessage.Builder<ItemBuilder>
    implements RecordOrBuilder {
  protected GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ValdilatorProtos.chunkInfoTable
        .ensureFieldAccessorsInitialized(
            ChunkInfo.class, ItemBuilder.class);
  }

  private int bitField;
  
  private Object messageId = "";

  private int chunkIndex;

  private int chunkCount;

  ItemBuilder() {
    maybeForceBuilderInitialization();
  }

  private ItemBuilder(ProtoSupport.Parent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }

  // Entry point for ChunkInfo when it creates a builder bound to a parent.
  ItemBuilder(ProtoSupport.Parent parent, byte unused) {
    this(parent);
  }

  static ItemBuilder newItemBuilder() {
    return new ItemBuilder();
  }

  private void maybeForceBuilderInitialization() {
    // There are no nested message fields to prepare.
    if (ProtoSupport.alwaysUseFieldBuilders()) {
    }
  }

  /**
   * Each field goes back to its default and loses its presence bit, so a cleared builder reports
   * not initialized until all three setters run again.
   */
  private ItemBuilder clearFields() {
    super.clear();
    		
    this.messageId = "";
    this.bitField = (this.bitField & ~1);

    this.chunkIndex = 0;
    this.bitField = (this.bitField & ~2);

    this.chunkCount = 0;
    this.bitField = (this.bitField & ~4);

    return this;
  }

  @Override
  public final ItemBuilder clear() {
    return clearFields();
  }

  private ItemBuilder cloneThis() {
    return new ItemBuilder().mergeItem(buildPartial());
  }

  
  public final Descriptors.Descriptor
      getDescriptorForType() {
    return ValdilatorProtos.chunkInfoDescriptor;
  }

  public final ChunkInfo getDefaultInstanceForType() {
    return ChunkInfo.getDefaultInstance();
  }

  public final ChunkInfo build() {
    ChunkInfo result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  /**
   * Values are always copied, but only the presence bits that were on carry over, so a field never
   * set reads as its default and hasX() returns false.
   */
  public final ChunkInfo buildPartial() {
    ChunkInfo result = new ChunkInfo(this, (byte) 0);
    int from_bitField = this.bitField;
    int to_bitField = 0;

    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.messageId = this.messageId;

    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.chunkIndex = this.chunkIndex;

    if (((from_bitField & 0x00000004) == 0x00000004)) {
      to_bitField |= 0x00000004;
    }
    result.chunkCount = this.chunkCount;

    result.bitFlags = to_bitField;

    onBuilt();
    return result;
  }

  public final ItemBuilder clone() {
    return cloneThis();
  }

  @Override
  public final ItemBuilder mergeFrom(Message other) {
    return mergeFromMessage(other);
  }

  private ItemBuilder mergeFromMessage(Message other) {
    if (other instanceof ChunkInfo) {
      return mergeItem((ChunkInfo)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * Only fields the other message has set overwrite ours; unset ones keep this builder's value.
   * Merging the shared default instance returns early with no change.
   */
  public final ItemBuilder mergeItem(ChunkInfo other) {
    if (other == ChunkInfo.getDefaultInstance()) return this;
    if (other.hasMessageId()) {
      bitField |= 0x00000001;
      messageId = other.messageId;

      onChanged();
    }
    if (other.hasChunkIndex()) {
      // Goes through the setters so the presence bit and onChanged() are handled in one place.
      setCount(other.getChunkIndex());
    }
    if (other.hasChunkCount()) {
      setLimit(other.getChunkCount());
    }
    this.mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  public final boolean isInitialized() {
    if (!((bitField & 0x00000001) == 0x00000001)) {
      return false;
    }
    if (!((bitField & 0x00000002) == 0x00000002)) {
      return false;
    }
    if (!((bitField & 0x00000004) == 0x00000004)) {
      return false;
    }
    return true;
  }

  @Override
  public final ItemBuilder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  /**
   * If parsing fails partway, the fields read before the error are still merged in the finally
   * block, and the exception is rethrown afterwards.
   */
  private ItemBuilder mergeFromStream(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    ChunkInfo parsedMessage = null;
    try {
      parsedMessage = (ChunkInfo) ChunkInfo.parser.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (ChunkInfo) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeItem(parsedMessage);
      }
    }
    return this;
  }
  
  /**
   * Null is rejected here, so messageId holds null only if a merged message carried it.
   */
  public final ItemBuilder setText(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField |= 0x00000001;
    this.messageId = value;

    onChanged();
    return this;
  }

  
  /**
   * Despite the name, this sets chunkIndex (bit 0x2).
   */
  public final ItemBuilder setCount(int value) {
    this.bitField |= 0x00000002;
    this.chunkIndex = value;

    onChanged();
    return this;
  }

  
  /**
   * Despite the name, this sets chunkCount (bit 0x4).
   */
  public final ItemBuilder setLimit(int value) {
    this.bitField |= 0x00000004;
    this.chunkCount = value;

    onChanged();
    return this;
  }


}
