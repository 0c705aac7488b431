package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Message with an enum type (field 1), session id (field 2) and payload (field 3); bits 1, 2 and 4
 * of bitField0 record presence.
 */
public final class TransportProto extends GeneratedMessage implements RecordOrBuilder {

  public static Parser PARSER = new TransportProtoParser();

  private final UnknownFieldSet unknownFields;

  private TransportProto(Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }

  private TransportProto() {
    unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  private static final TransportProto DEFAULT_INSTANCE;

  public static TransportProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  private TransportProto(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry
  ) throws InvalidProtocolBufferException {
    // Defaults go in first so fields absent from the input read as STREAM, an empty string and
    // empty bytes.
    initFields();
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Tags are field number shifted left 3 plus wire type: 8 is field 1 varint, 18 field 2
        // length-delimited, 26 field 3 length-delimited. Tag 0 means end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unrecognized fields are kept so they are written back out; a false return means an
            // end-group tag and stops the loop.
            if (!parseUnknownField(input, unknownFields,
                extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {
            int rawValue = input.readEnum();
            TransportType2 value = TransportType2.fromNumber(rawValue);
            // An enum number with no known constant is kept as an unknown varint under field 1 and
            // the type stays unset.
            if (value == null) {
              unknownFields.mergeVarintField(1, rawValue);
            } else {
              bitField0 |= 0x00000001;
              type = value;
            }
            break;
          }
          case 18: {
            bitField0 |= 0x00000002;
            sessionId = input.readBytes();
            break;
          }
          case 26: {
            bitField0 |= 0x00000004;
            bytes = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly parsed message rides on the exception so callers can recover what was read.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs even on failure so the partial message has a usable unknown-field set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return ValdilatorProtos.httpPollDescriptor;
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.httpPollTable.ensureFieldAccessorsInitialized(TransportProto.class,
        RequestBuilder.class);
  }

  @Override
  public Parser getParserForType() {
    return PARSER;
  }

  int bitField0;
  TransportType2 type;
  Object sessionId;
  ByteString bytes;
  private byte memoizedIsInitialized = -1;

  public boolean hasType() {
    if ((bitField0 & 0x00000001) == 0x00000001) {
      return true;
    } else {
      return false;
    }
  }

  public TransportType2 getType() {
    return type;
  }

  public boolean hasSessionId() {
    if ((bitField0 & 0x00000002) == 0x00000002) {
      return true;
    } else {
      return false;
    }
  }

  public String getSessionId() {
    Object ref = sessionId;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      // The decoded String replaces the bytes only if they are valid UTF-8, so invalid input keeps
      // its original bytes for reserialization.
      if (bs.isValidUtf8()) {
        sessionId = s;
      }
      return s;
    }
  }

  private ByteString getSessionIdBytes() {
    Object ref = sessionId;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8((String) ref);
      // The encoded form is cached in place of the String, so later size and write calls reuse it.
      sessionId = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public boolean hasBytes() {
    if ((bitField0 & 0x00000004) == 0x00000004) {
      return true;
    } else {
      return false;
    }
  }

  public ByteString getBytes() {
    return bytes;
  }

  private void initFields() {
    type = TransportType2.STREAM;
    sessionId = "";
    bytes = ByteString.EMPTY;
  }

  @Override
  public boolean isInitialized() {
    // Result is cached: -1 not yet computed, 0 false, 1 true.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    // Only the type is required; session id and payload may be absent.
    if (!hasType()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Computes the size first so the cached session-id bytes and sizes are ready before writing.
    getSerializedSize();
    if ((bitField0 & 0x00000001) == 0x00000001) {
      output.writeEnum(1, type.getNumber());
    }
    if ((bitField0 & 0x00000002) == 0x00000002) {
      output.writeBytes(2, getSessionIdBytes());
    }
    if ((bitField0 & 0x00000004) == 0x00000004) {
      output.writeBytes(3, bytes);
    }
    getUnknownFields().writeTo(output);
  }

  private int memoizedSize = -1;

  @Override
  public int getSerializedSize() {
    // Cached after the first call; correct only because the message does not change after
    // construction.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if ((bitField0 & 0x00000001) == 0x00000001) {
      size += CodedOutputStream
          .computeEnumSize(1, type.getNumber());
    }
    if ((bitField0 & 0x00000002) == 0x00000002) {
      size += CodedOutputStream
          .computeBytesSize(2, getSessionIdBytes());
    }
    if ((bitField0 & 0x00000004) == 0x00000004) {
      size += CodedOutputStream
          .computeBytesSize(3, bytes);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;

  @Override
  protected Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  public static TransportProto parseFrom(
      CodedInputStream data)
      throws InvalidProtocolBufferException {
    return (TransportProto) PARSER.parseFrom(data);
  }

  public static RequestBuilder newBuilder() {
    return RequestBuilder.create();
  }

  private RequestBuilder toBuilderInternal() {
    return RequestBuilder.create().mergeFromRequest(this);
  }

  @Override
  protected RequestBuilder newBuilderForType(
      BuilderParent parent) {
    return new RequestBuilder(ProtoSupport.parent(parent), (byte) 0);
  }

  @Override
  public RequestBuilder toBuilder() {
    return toBuilderInternal();
  }

  @Override
  public RequestBuilder newBuilderForType() {
    return RequestBuilder.create();
  }

  @Override
  public TransportProto getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  // Package-level entries to the private constructors.
  TransportProto(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b)
      throws InvalidProtocolBufferException {
    this(input, extensionRegistry);
  }

  TransportProto(Builder builder, byte b) {
    this(builder);
  }

  static {
    // The default instance has no presence bits set, so it fails isInitialized and every
    // has-method returns false.
    DEFAULT_INSTANCE = new TransportProto();
    DEFAULT_INSTANCE.initFields();
  }

}
