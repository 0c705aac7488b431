/*
 * Holds an immutable protocol-buffer record with an Endpoint message, a SecureTransportType mode
 * and an ItemList trailer, each tracked by a presence bit in bits. It comes either from
 * ConfigBuilder or from the stream constructor used for parsing, which merges a repeated message
 * field into its earlier value. isInitialized requires all three fields and valid nested messages.
 * writeTo and getSerializedSize emit only the present fields, followed by any unknown fields kept
 * from parsing.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class SessionInfo extends GeneratedMessage
    implements RecordOrBuilder {
  /**
   * Default message whose fields initFields sets in the static block, so its getters return
   * default nested messages instead of null.
   */
  private static final SessionInfo DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new SessionInfo();
    DEFAULT_INSTANCE.initFields();
  }

  private final UnknownFieldSet unknownFields;

  private SessionInfo(GeneratedMessage.Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  private SessionInfo() {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  public static SessionInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  /**
   * Reads tags until end of input or until parseUnknownField returns false. Tag 10 is field 1 and
   * tag 26 is field 3, both length-delimited messages, and tag 16 is field 2 as a varint enum.
   */
  private SessionInfo(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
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
          case 10: {
            TransportConfigBuilder subBuilder = null;
            // When endpoint was already read, the new occurrence is merged into a builder of the
            // earlier one, so fields set only in the first occurrence survive; trailer below is
            // handled the same way.
            if ((bits & 0x00000001) == 0x00000001) {
              subBuilder = Endpoint.newBuilder(endpoint);
            }
            endpoint = (Endpoint) input.readMessage(
                Endpoint.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFromConfig(endpoint);
              endpoint = subBuilder.buildPartial();
            }
            bits |= 0x00000001;
            break;
          }
          case 16: {
            int rawValue = input.readEnum();
            SecureTransportType value = SecureTransportType.forNumber(rawValue);
            // An unknown mode number is kept as a raw varint under field 2 among the unknown
            // fields, and the mode bit stays clear, so isInitialized then fails.
            if (value == null) {
              unknownFields.mergeVarintField(2, rawValue);
            } else {
              bits |= 0x00000002;
              mode = value;
            }
            break;
          }
          case 26: {
            ItemListBuilder subBuilder = null;
            if ((bits & 0x00000004) == 0x00000004) {
              subBuilder = trailer.toBuilder();
            }
            trailer = (ItemList) input.readMessage(
                ItemList.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFromItemList(trailer);
              trailer = subBuilder.buildPartial();
            }
            bits |= 0x00000004;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this partial message lets callers recover whatever was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs even when parsing fails, so an unfinished message still carries the unknown fields
      // collected so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return ValdilatorProtos.handshakeClientDescriptor;
  }

  protected final FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ValdilatorProtos.handshakeClientTable
        .ensureFieldAccessorsInitialized(
            SessionInfo.class, ConfigBuilder.class);
  }

  public static Parser PARSER =
      new ConfigParser();

  @Override
  public final Parser
  getParserForType() {
    return PARSER;
  }

  /**
   * Presence mask: 1 is endpoint, 2 is mode and 4 is trailer.
   */
  int bits;
  Endpoint endpoint;
  public final boolean hasEndpoint() {
    return ((bits & 0x00000001) == 0x00000001);
  }
  public final Endpoint getEndpoint() {
    return endpoint;
  }

  SecureTransportType mode;
  public final boolean hasMode() {
    return ((bits & 0x00000002) == 0x00000002);
  }
  public final SecureTransportType getMode() {
    return mode;
  }

  ItemList trailer;
  public final boolean hasTrailer() {
    return ((bits & 0x00000004) == 0x00000004);
  }
  public final ItemList getTrailer() {
    return trailer;
  }

  /**
   * Defaults that getters return when a field is absent; mode falls back to SOCKET_SECURE.
   */
  private void initFields() {
    endpoint = Endpoint.getDefaultInstance();
    mode = SecureTransportType.SOCKET_SECURE;
    trailer = ItemList.getDefaultInstance();
  }
  /**
   * -1 means not yet computed, 0 means false and 1 means true.
   */
  private byte memoizedInitialized = -1;
  /**
   * Checks that all three fields are present, then asks the endpoint and trailer messages whether
   * their own required fields are set; the first failure is memoized as 0.
   */
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasEndpoint()) {
      memoizedInitialized = 0;
      return false;
    }
    if (!hasMode()) {
      memoizedInitialized = 0;
      return false;
    }
    if (!hasTrailer()) {
      memoizedInitialized = 0;
      return false;
    }
    if (!getEndpoint().isInitialized()) {
      memoizedInitialized = 0;
      return false;
    }
    if (!getTrailer().isInitialized()) {
      memoizedInitialized = 0;
      return false;
    }
    memoizedInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computing the total first also sizes each nested message before writeMessage writes its
    // length prefix.
    getSerializedSize();
    // Fields are written in ascending field number and only when their bit is set.
    if (((bits & 0x00000001) == 0x00000001)) {
      output.writeMessage(1, endpoint);
    }
    if (((bits & 0x00000002) == 0x00000002)) {
      output.writeEnum(2, mode.getNumber());
    }
    if (((bits & 0x00000004) == 0x00000004)) {
      output.writeMessage(3, trailer);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * Stays -1 until first computed; after that the cached total is returned, so fields must not
   * change once it is set.
   */
  private int memoizedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    // A message field costs its tag, a length varint and the nested size. For example, an endpoint
    // of 10 bytes adds 1 + 1 + 10 = 12.
    size = 0;
    if (((bits & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
          .computeMessageSize(1, endpoint);
    }
    if (((bits & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
          .computeEnumSize(2, mode.getNumber());
    }
    if (((bits & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
          .computeMessageSize(3, trailer);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected final Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * Delegates to PARSER and casts the result to SessionInfo.
   */
  public static SessionInfo parseFrom(CodedInputStream input)
                                              throws InvalidProtocolBufferException {
    return (SessionInfo) PARSER.parseFrom(input);
  }

  public static ConfigBuilder newBuilder() { return new ConfigBuilder(); }
  /**
   * Starts a builder holding a copy of the fields set in prototype, through mergeFromConfig.
   */
  public static ConfigBuilder newBuilder(SessionInfo prototype) {
    return new ConfigBuilder().mergeFromConfig(prototype);
  }
  public final ConfigBuilder toBuilder() { return new ConfigBuilder().mergeFromConfig(this); }

  @Override
  protected final Message.Builder newBuilderForType(
      GeneratedMessage.BuilderParent parent) {
    // The new builder reports its changes to parent through ProtoSupport.parent.
    ConfigBuilder builder = new ConfigBuilder(ProtoSupport.parent(parent), (byte) 0);
    return builder;
  }

  @Override
  public final Message.Builder newBuilderForType() { return new ConfigBuilder(); }
  @Override
  public final Message getDefaultInstanceForType() { return DEFAULT_INSTANCE; }

  /**
   * Forwards to the private stream constructor so that code elsewhere in the package can parse
   * through it.
   */
  SessionInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte anon)
      throws InvalidProtocolBufferException {
    this(input, extensionRegistry);
  }

  SessionInfo(GeneratedMessage.Builder builder, byte anon) {
    this(builder);
  }
}
