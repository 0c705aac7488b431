package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Immutable message with one required nested field, header, at field number 1; bit 0x1 of bitField
 * records its presence.
 */
public final class Node2 extends
    GeneratedMessage
    implements RecordOrBuilder {
  // Use Node2.newBuilder() to construct.
  private Node2(GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private Node2(boolean noInit) {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  // Entry points for NodeBuilder and NodeParser.
  Node2(GeneratedMessage.Builder<?> builder, byte unused) {
    this(builder);
  }

  Node2(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry,
      byte unused)
      throws InvalidProtocolBufferException {
    this(input, extensionRegistry);
  }

  private static final Node2 defaultInstance;

  public static Node2 getDefaultInstance() {
    return defaultInstance;
  }

  public Node2 getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads tags until the stream ends (tag 0) or an end-group tag stops the loop. Unknown tags are
   * kept so they can be written back out later.
   */
  private Node2(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1, length-delimited. If the field repeats, the new value merges into
          // the earlier one rather than replacing it.
          case 10: {
            DisconnectNoticeBuilder subBuilder = null;
            if (((bitField & 0x00000001) == 0x00000001)) {
              subBuilder = DisconnectNotice.newBuilder(header);
            }
            header = (DisconnectNotice) input.readMessage(DisconnectNotice.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFromNotice(header);
              header = subBuilder.buildPartial();
            }
            bitField |= 0x00000001;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Hands the partly built message to the caller, so a builder can merge the fields read
      // before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so the unfinished message still has its unknown
      // fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.clientDisconnectRequestTable
        .ensureFieldAccessorsInitialized(
            Node2.class, NodeBuilder.class);
  }

  public static Parser<Node2> PARSER = new NodeParser();

  @Override
  public final Parser<Node2> getParserForType() {
    return PARSER;
  }

  int bitField;
  DisconnectNotice header;
  public final boolean hasHeader() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  public final DisconnectNotice getHeader() {
    return header;
  }

  private void initFields() {
    header = DisconnectNotice.getDefaultInstance();
  }
  /**
   * Caches the result as -1 (not computed yet), 0 (false) or 1 (true); this relies on the message
   * being immutable.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    if (!hasHeader()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!getHeader().isInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills the size cache first, so nested size computations don't repeat during writing.
    getSerializedSize();
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, header);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 means not computed yet. The result includes the unknown fields, so output round-trips byte
   * for byte.
   */
  private int memoizedSerializedSize = -1;
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeMessageSize(1, header);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @java.lang.Override
  protected final Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  public static Node2 parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static NodeBuilder newBuilder() { return NodeBuilder.create(); }

  private NodeBuilder toBuilderInternal() {
    return newBuilder().mergeFromNode(this);
  }

  protected NodeBuilder newBuilderForType(
      GeneratedMessage.BuilderParent parent) {
    return new NodeBuilder(ProtoSupport.parent(parent), (byte) 0);
  }

  public final NodeBuilder toBuilder() { return toBuilderInternal(); }

  public final NodeBuilder newBuilderForType() { return NodeBuilder.create(); }
  static {
    defaultInstance = new Node2(true);
    defaultInstance.initFields();
  }
}
