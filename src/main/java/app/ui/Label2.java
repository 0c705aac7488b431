/*
 * Defines a protocol buffer message with one required string field, text, numbered 1. Instances
 * come from a private constructor that decodes a CodedInputStream, reached through the static
 * LabelParser, or from a SessionIdBuilder through the builder constructor. The text value is held
 * as either a String or a ByteString and converted lazily in whichever direction a caller needs.
 * The initialization check and the serialized size are each computed once and then memoized.
 */
package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class Label2 extends
    GeneratedMessage implements RecordOrBuilder {
  private Label2(GeneratedMessage.Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private Label2() { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared instance built in the static block at the end with an empty text and no has-bit set, so
   * both hasText() and isInitialized() return false for it.
   */
  private static final Label2 defaultInstance;
  public static Label2 getDefaultInstance() {
    return defaultInstance;
  }

  public Message getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Reads tags until tag 0 marks the end of input or parseUnknownField returns false. Tags it does
   * not recognise go into unknownFieldsBuilder, so they are written back out unchanged.
   */
  private Label2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    text = "";
    UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10, which is the
          // length-delimited form. The raw bytes are stored as they are, and UTF-8 decoding is
          // left to getText.
          case 10:
            bitField0_ |= 0x00000001;
            text = input.readBytes();
            break;
          default:
            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
              done = true;
            }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so a caller can still see what was decoded before the
      // failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so the message carried by a thrown exception also
      // holds the unknown fields read so far.
      unknownFields = unknownFieldsBuilder.build();
      makeExtensionsImmutable();
    }
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.sessionDisconnectTable
        .ensureFieldAccessorsInitialized(Label2.class, SessionIdBuilder.class);
  }

  public static Parser parser = new LabelParser();
  @Override
  public final Parser getParserForType() {
    return parser;
  }

  int bitField0_;
  // required string text = 1;
  Object text;
  public final boolean hasText() 
  {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Returns a cached String directly. Otherwise it decodes the ByteString and caches the String
   * only when the bytes are valid UTF-8. Invalid input therefore keeps its original bytes for
   * reserialization and is decoded again on each call.
   */
  public final String getText() 
  {
    Object ref = text;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        text = s;
      }
      return s;
    }
  }
  /**
   * Inverse of getText: it encodes a String as UTF-8 once and caches the ByteString in text, so
   * later size and write calls reuse the same bytes.
   */
  private ByteString getTextBytes() {
    Object ref = text;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      text = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasText()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getTextBytes());
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * Uses -1 as the not-yet-computed marker. For example, a 5-byte text gives 1 tag byte + 1 length
   * byte + 5 = 7, plus the size of any unknown fields.
   */
  private int memoizedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getTextBytes());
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

  public static Label2 parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return (Label2) parser.parseFrom(input);
  }

  public static SessionIdBuilder newBuilder() { return new SessionIdBuilder(); }
  public Message.Builder newBuilderForType() { return new SessionIdBuilder(); }
  private SessionIdBuilder toBuilderImpl() {
    return new SessionIdBuilder().mergeSession(this);
  }
  public Message.Builder toBuilder() { return toBuilderImpl(); }
  @Override
  protected Message.Builder newBuilderForType(
      BuilderParent parent) {
    SessionIdBuilder builder = new SessionIdBuilder(ProtoSupport.parent(parent), (byte) 0);
    return builder;
  }
  static {
    defaultInstance = new Label2();
    defaultInstance.text = "";
  }

  // Package-level entry points used by the parser and the builder.
  Label2(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte marker)
      throws InvalidProtocolBufferException {
    // The byte argument is never read; it only gives these package-level constructors a signature
    // distinct from the private ones they delegate to.
    this(input, extensionRegistry);
  }

  Label2(GeneratedMessage.Builder builder, byte marker) {
    this(builder);
  }

}
