package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;

import java.io.IOException;

/**
 * Builder for Node2. The header lives either in the header field or, once getHeaderFieldBuilder()
 * has run, in headerBuilder; never in both at once.
 */
public final class NodeBuilder extends
    GeneratedMessage.Builder<NodeBuilder>
    implements RecordOrBuilder {
  public final Descriptors.Descriptor
      getDescriptorForType() {
    return ValdilatorProtos.clientDisconnectRequestDescriptor;
  }

  protected GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ValdilatorProtos.clientDisconnectRequestTable
        .ensureFieldAccessorsInitialized(
            Node2.class, NodeBuilder.class);
  }

  private SingleFieldBuilder
      headerBuilder;
  private int bitField;
  private DisconnectNotice header = DisconnectNotice.getDefaultInstance();

  NodeBuilder() {
    maybeForceBuilderInitialization();
  }

  private NodeBuilder(
      ProtoSupport.Parent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }

  // Entry point for Node2 when it creates a builder bound to a parent.
  NodeBuilder(ProtoSupport.Parent parent, byte unused) {
    this(parent);
  }

  static NodeBuilder create() {
    return new NodeBuilder();
  }

  private void maybeForceBuilderInitialization() {
    if (ProtoSupport.alwaysUseFieldBuilders()) {
      getHeaderFieldBuilder();
    }
  }

  /**
   * Uses whichever header storage is active, so a header builder that was handed out stays bound
   * to this builder.
   */
  private NodeBuilder clearFields() {
    super.clear();
    if (headerBuilder == null) {
      header = DisconnectNotice.getDefaultInstance();
    } else {
      headerBuilder.clear();
    }
    bitField = (bitField & ~0x00000001);
    return this;
  }

  @Override
  public final NodeBuilder clear() {
    return clearFields();
  }

  private NodeBuilder cloneThis() {
    return new NodeBuilder().mergeFromNode(buildPartialInternal());
  }

  public final Node2 getDefaultInstanceForType() {
    return Node2.getDefaultInstance();
  }

  public final Node2 build() {
    Node2 result = buildPartialInternal();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  public final Node2 buildPartial() {
    return buildPartialInternal();
  }

  private Node2 buildPartialInternal() {
    Node2 result = new Node2(this, (byte) 0);
    int from_bitField = bitField;
    int to_bitField = 0;

    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    // Reads header from the storage that is active; header is null once headerBuilder exists.
    if (headerBuilder == null) {
      result.header = header;
    } else {
      result.header = (DisconnectNotice) headerBuilder.build();
    }

    result.bitField = to_bitField;

    onBuilt();
    return result;
  }

  public final NodeBuilder clone() {
    return cloneThis();
  }

  @Override
  public final NodeBuilder mergeFrom(Message other) {
    return mergeFromMessage(other);
  }

  private NodeBuilder mergeFromMessage(Message other) {
    if (other instanceof Node2) {
      return mergeFromNode((Node2)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * When both sides have a header, the headers merge field by field, unless ours is still the
   * default instance, in which case theirs is taken as is.
   */
  public final NodeBuilder mergeFromNode(Node2 other) {
    if (other == Node2.getDefaultInstance()) return this;
    if (other.hasHeader()) {
      DisconnectNotice header  = other.getHeader();
      if (headerBuilder == null) {
        if (((bitField & 0x00000001) == 0x00000001) &&
            this.header != DisconnectNotice.getDefaultInstance()) {
          this.header = DisconnectNotice.newBuilder(this.header).mergeFromNotice(header).buildPartial();
        } else {
          this.header = header;
        }

        onChanged();
      } else {
        headerBuilder.mergeFrom(header);
      }

      bitField |= 0x00000001;
    }
    this.mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  /**
   * Checks both presence and the header's own required fields, so build() won't throw when this
   * returns true.
   */
  public final boolean isInitialized() {
    if (!((bitField & 0x00000001) == 0x00000001)) {
      return false;
    }
    if (!(headerBuilder == null ? header : (DisconnectNotice) headerBuilder.getMessage()).isInitialized()) {
      return false;
    }
    return true;
  }

  @Override
  public final NodeBuilder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  /**
   * Fields parsed before an error are still merged in, then the exception is rethrown.
   */
  private NodeBuilder mergeFromStream(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    Node2 parsedMessage = null;
    try {
      parsedMessage = Node2.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (Node2) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFromNode(parsedMessage);
      }
    }
    return this;
  }

  /**
   * Null is checked only on the plain-field path; with headerBuilder active, that builder receives
   * the value.
   */
  public final NodeBuilder setHeader(DisconnectNotice value) {
    if (headerBuilder == null) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.header = value;

      onChanged();
    } else {
      headerBuilder.setMessage(value);
    }
    bitField |= 0x00000001;
    return this;
  }

  /**
   * Moves header into a SingleFieldBuilder and nulls the plain field. From then on every access
   * must go through headerBuilder.
   */
  private SingleFieldBuilder getHeaderFieldBuilder()
  {
    if (headerBuilder == null) {
      headerBuilder = new SingleFieldBuilder(
                      this.header,
                      this.getParentForChildren(),
                      isClean());

      this.header = null;
    }
    return headerBuilder;
  }
  
}
