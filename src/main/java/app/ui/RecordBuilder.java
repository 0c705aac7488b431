/*
 * Accumulates six values (title, revision, author, priority, summary and label) with a presence
 * mask and builds Options messages from them. The builder's names differ from the message's: title
 * goes to name, revision to count, author to label, priority to level, summary to tag and label to
 * note, and mergeRecord reads them back along the same pairs. All six fields must be set for
 * isInitialized and build to succeed, while buildPartial and the merges accept any subset. There
 * are no nested message fields, so no field builders are kept.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

public final class RecordBuilder extends GeneratedMessage.Builder implements RecordOrBuilder {
  /**
   * Presence mask: 1 title, 2 revision, 4 author, 8 priority, 16 summary, 32 label; buildPartial
   * carries these bits unchanged into Options.bits.
   */
  private int bits;

  /**
   * Each string field holds either a String from a setter or whatever object mergeRecord copies
   * from a message.
   */
  private Object title = "";
  public final RecordBuilder setTitle(String value) {
    if (value == null) { throw new NullPointerException(); }
    this.bits |= 1;
    this.title = value;
    onChanged();
    return this;
  }

  private int revision;
  public final RecordBuilder setRevision(int value) {
    this.bits |= 2;
    this.revision = value;
    onChanged();
    return this;
  }

  private Object author = "";
  public final RecordBuilder setAuthor(String value) {
    if (value == null) { throw new NullPointerException(); }
    this.bits |= 4;
    this.author = value;
    onChanged();
    return this;
  }

  private int priority;
  public final RecordBuilder setPriority(int value) {
    this.bits |= 8;
    this.priority = value;
    onChanged();
    return this;
  }

  private Object summary = "";
  public final RecordBuilder setSummary(String value) {
    if (value == null) { throw new NullPointerException(); }
    this.bits |= 16;
    this.summary = value;
    onChanged();
    return this;
  }

  private Object label = "";
  public final RecordBuilder setLabel(String value) {
    if (value == null) { throw new NullPointerException(); }
    this.bits |= 32;
    this.label = value;
    onChanged();
    return this;
  }

  @Override
  protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ValdilatorProtos.clientConnectionInfoTable.ensureFieldAccessorsInitialized(Options.class, RecordBuilder.class);
  }

  RecordBuilder() {
      boolean bl = ProtoSupport.alwaysUseFieldBuilders();
  }

  private RecordBuilder(ProtoSupport.Parent builderParent) {
      super(builderParent);
      boolean bl = ProtoSupport.alwaysUseFieldBuilders();
  }

  private RecordBuilder resetFields() {
      super.clear();
      this.title = "";
      // Each mask clears one bit: -2, -3, -5, -9, -17 and -33 are the complements of 1, 2, 4, 8,
      // 16 and 32; e.g. bits 63 & -9 gives 55, with priority cleared.
      this.bits &= -2;
      this.revision = 0;
      this.bits &= -3;
      this.author = "";
      this.bits &= -5;
      this.priority = 0;
      this.bits &= -9;
      this.summary = "";
      this.bits &= -17;
      this.label = "";
      this.bits &= -33;
      return this;
  }

  private RecordBuilder cloneBuilder() {
      // Copies through a partial message, so values and presence carry over but the parent link
      // does not.
      return new RecordBuilder().mergeRecord(buildPartial());
  }

  @Override
  public final Descriptors.Descriptor getDescriptorForType() {
      return ValdilatorProtos.clientConnectionInfoDescriptor;
  }

  @Override
  public final Options build() {
      Options result;
      // Any one of the six fields left unset makes this throw; e.g. a builder with only title and
      // revision set has bits 3 and fails.
      if (!(result = this.buildPartial()).isInitialized()) {
          throw newUninitializedMessageException(result);
      }
      return result;
  }

  @Override
  public final Options buildPartial() {
      // Values are copied whatever their bits; the mask alone marks which ones Options reports as
      // present.
      Options result = new Options(this, (byte) 0);
      int fromBits = this.bits;
      int toBits = 0;
      if ((fromBits & 1) == 1) {
          toBits = 1;
      }
      result.name = this.title;
      if ((fromBits & 2) == 2) {
          toBits |= 2;
      }
      result.count = this.revision;
      if ((fromBits & 4) == 4) {
          toBits |= 4;
      }
      result.label = this.author;
      if ((fromBits & 8) == 8) {
          toBits |= 8;
      }
      result.level = this.priority;
      if ((fromBits & 16) == 16) {
          toBits |= 16;
      }
      result.tag = this.summary;
      if ((fromBits & 32) == 32) {
          toBits |= 32;
      }
      result.note = this.label;
      // Copying the mask bit by bit keeps the builder's bit layout and the message's in step; toBits
      // starts at 1 or 0 from the first test.
      result.bits = toBits;
      this.onBuilt();
      return result;
  }

  private RecordBuilder mergeFromMessage(Message other) {
      if (other instanceof Options) {
          return this.mergeRecord((Options) other);
      }
      super.mergeFrom(other);
      return this;
  }

  public final RecordBuilder mergeRecord(Options other) {
      // The default instance has nothing set, so merging it would change nothing and is skipped.
      if (other == Options.getDefaultInstance()) {
          return this;
      }
      if (other.hasName()) {
          this.bits |= 1;
          // String fields are copied as stored in the message, without conversion, and set their
          // bit directly; int fields go through their setters.
          this.title = other.name;
          this.onChanged();
      }
      if (other.hasCount()) {
          this.setRevision(other.getCount());
      }
      if (other.hasLabel()) {
          this.bits |= 4;
          this.author = other.label;
          this.onChanged();
      }
      if (other.hasLevel()) {
          this.setPriority(other.getLevel());
      }
      if (other.hasTag()) {
          this.bits |= 16;
          this.summary = other.tag;
          this.onChanged();
      }
      if (other.hasNote()) {
          this.bits |= 32;
          this.label = other.note;
          this.onChanged();
      }
      // Unknown fields from the source are merged too, so they survive a round trip through this
      // builder.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
  }

  @Override
  public final boolean isInitialized() {
      // Unlike EnvelopeBuilder, this builder requires every field: the check fails at the first
      // missing bit, tested in order from 1 to 32.
      if (!((this.bits & 1) == 1)) {
          return false;
      }
      if (!((this.bits & 2) == 2)) {
          return false;
      }
      if (!((this.bits & 4) == 4)) {
          return false;
      }
      if (!((this.bits & 8) == 8)) {
          return false;
      }
      if (!((this.bits & 16) == 16)) {
          return false;
      }
      if (!((this.bits & 32) == 32)) {
          return false;
      }
      return true;
  }

  private RecordBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      Options parsedMessage = null;
      try {
          parsedMessage = (Options) Options.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
          // Recovers what was parsed before the error, so the finally block merges it into this
          // builder before the exception leaves.
          parsedMessage = (Options) e.getUnfinishedMessage();
          throw sneakyThrow(e);
      } finally {
          if (parsedMessage != null) {
              this.mergeRecord(parsedMessage);
          }
      }
      return this;
  }

    @Override
    public final RecordBuilder mergeFrom(Message other) {
        return this.mergeFromMessage(other);
    }

    @Override
    public final RecordBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return this.mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final RecordBuilder clear() {
        return this.resetFields();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Options.getDefaultInstance();
    }

    @Override
    public final RecordBuilder clone() {
        return this.cloneBuilder();
    }

    /**
     * The byte argument is ignored; it gives package code a way to reach the private parent
     * constructor.
     */
    RecordBuilder(ProtoSupport.Parent builderParent, byte b) {
        this(builderParent);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
