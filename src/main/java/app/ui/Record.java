package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Immutable pair of required strings: key (field 1, bit 0x1) and value (field 2, bit 0x2).
 */
public final class Record extends GeneratedMessage implements RecordOrBuilder {
	// Use Record.newBuilder() to construct.
	private Record(GeneratedMessage.Builder builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	private Record() {
		unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	private static final Record defaultInstance;

	public static Record getDefaultInstance() {
		return defaultInstance;
	}

	public final UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	public static Parser PARSER = new RecordParser2();
	private final UnknownFieldSet unknownFields;

	private Record(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		// Fields absent from the input keep "" as their value, but their presence bits stay clear.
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
					// Tags other than 10 and 18 are kept as unknown fields and written back out
					// unchanged; an end-group tag stops the loop.
					if (!parseUnknownField(input, unknownFields,
							extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
				case 10: {
					// Presence is set even for an empty key, so "" still counts as provided.
					bitField |= 0x00000001;
					key = input.readBytes();
					break;
				}
				case 18: {
					bitField |= 0x00000002;
					value = input.readBytes();
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partial record goes with the error, so callers can inspect what was read.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(
					e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on both success and failure, so unknown fields are never left unset.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	protected final FieldAccessorTable internalGetFieldAccessorTable() {
		return ValdilatorProtos.mapFieldEntryTable.ensureFieldAccessorsInitialized(Record.class, StringPairBuilder.class);
	}

	public final Parser getParserForType() {
		return PARSER;
	}

	int bitField;
	// required string key = 1;
	Object key;

	public final boolean hasKey() {
		return ((bitField & 0x00000001) == 0x00000001);
	}

	public final String getKey() {
		// key holds a String or a ByteString and is swapped between them lazily.
		Object ref = key;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			// Invalid UTF-8 is not cached, so the original bytes survive and are written back
			// unchanged.
			if (bs.isValidUtf8()) {
				key = s;
			}
			return s;
		}
	}

	private ByteString getKeyBytes() {
		Object ref = key;
		if (ref instanceof String) {
			// Caches the encoded bytes, so writeTo and getSerializedSize share one encoding.
			ByteString b = ByteString.copyFromUtf8((String) ref);
			key = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	// required string value = 2;
	Object value;

	// required string value = 2;
	public final boolean hasValue() {
		return ((bitField & 0x00000002) == 0x00000002);
	}

	// required string value = 2;
	public final String getValue() {
		Object ref = value;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				value = s;
			}
			return s;
		}
	}

	private ByteString getValueBytes() {
		Object ref = value;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			value = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	private void initFields() {
		key = "";
		value = "";
	}

	/**
	 * -1 means unknown, 0 means false, 1 means true; safe to cache because the record is
	 * immutable.
	 */
	private byte memoizedIsInitialized = -1;

	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;

		// Both key and value must be present, even if they are empty.
		if (!hasKey()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasValue()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	public final void writeTo(CodedOutputStream output)
			throws IOException {
		// Computes and caches the size before writing, following the memoized-size pattern.
		getSerializedSize();
		if (((bitField & 0x00000001) == 0x00000001)) {
			output.writeBytes(1, getKeyBytes());
		}
		if (((bitField & 0x00000002) == 0x00000002)) {
			output.writeBytes(2, getValueBytes());
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	public final int getSerializedSize() {
		// -1 means not yet computed; any real size is zero or more.
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((bitField & 0x00000001) == 0x00000001)) {
			size += CodedOutputStream.computeBytesSize(1, getKeyBytes());
		}
		if (((bitField & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream.computeBytesSize(2, getValueBytes());
		}
		// Unknown fields count toward the size because writeTo emits them.
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	private static final long serialVersionUID = 0L;

	protected final Object writeReplace() throws ObjectStreamException {
		return super.writeReplace();
	}

	public static StringPairBuilder newBuilder() {
		return new StringPairBuilder();
	}

	private StringPairBuilder toBuilderImpl() {
		// Starts from a fresh builder and copies this record into it, presence bits included.
		return new StringPairBuilder().mergeFromPair(this);
	}

	protected final Message.Builder newBuilderForType(BuilderParent parent) {
		StringPairBuilder builder = new StringPairBuilder(ProtoSupport.parent(parent));
		return builder;
	}

	/**
	 * Returns the <code>MessageLite</code> default instance
	 * (<code>getDefaultInstance()</code>) of this type.
	 *
	 * @return the default instance as a <code>MessageLite</code>
	 */
	public final MessageLite getDefaultInstanceForType_2() {
		return defaultInstance;
	}

	/**
	 * Returns the <code>Message</code> default instance of this type. i.e.
	 * <code>getDefaultInstance()</code>.
	 *
	 * @return the default instance as a <code>Message</code>
	 */
	public final Message getDefaultInstanceForType() {
		return defaultInstance;
	}

	/**
	 * Returns a builder of the same type as this message, with all fields
	 * initialized to default values.
	 *
	 * @return a new {@code Builder}
	 */
	public final Message.Builder newBuilderForType() {
		return new StringPairBuilder();
	}

	/**
	 * Returns a builder of the same type as this message, with all fields
	 * initialized to default values.
	 *
	 * @return a new {@code Builder}
	 */
	public final MessageLite.Builder newBuilderForType_2() {
		return new StringPairBuilder();
	}

	/**
	 * Returns a builder of the same type as this message, with fields
	 * initialized to values copied from this message.
	 *
	 * @return a new {@code Builder}
	 */
	public final Message.Builder toBuilder() {
		return toBuilderImpl();
	}

	/**
	 * Returns a builder of the same type as this message, with fields
	 * initialized to values copied from this message.
	 *
	 * @return a new {@code Builder}
	 */
	public final MessageLite.Builder toBuilder_2() {
		return toBuilderImpl();
	}

	// Package-level entry points used by the parser and the builder.
	Record(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte marker)
			throws InvalidProtocolBufferException {
		this(input, extensionRegistry);
	}

	Record(GeneratedMessage.Builder builder, byte marker) {
		this(builder);
	}

	static {
		// The default record has no presence bits set, so it is not initialized.
		defaultInstance = new Record();
		defaultInstance.initFields();
	}

}
