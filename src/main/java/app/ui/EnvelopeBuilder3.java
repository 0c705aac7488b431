/*
 * Mutable builder for Envelope4. The header lives either as a plain TextQuadMessage in header or,
 * once created, inside headerBuilder with header set to null, and each method checks which holder
 * is active. bitField mirrors the message's presence bits; buildPartialImpl copies them, the
 * header and name into a new Envelope4, and build also rejects messages that lack a required
 * field. Merging from a message or a stream combines header contents, while name is overwritten.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;

public final class EnvelopeBuilder3 extends GeneratedMessage.Builder implements RecordOrBuilder {
	/**
	 * Same bit layout as Envelope4: 0x1 header, 0x2 name.
	 */
	private int bitField;
	private TextQuadMessage header = TextQuadMessage.getDefaultInstance();
	private SingleFieldBuilder headerBuilder;
	/**
	 * String or ByteString, copied as-is from merged messages.
	 */
	private Object name = "";
	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ValdilatorProtos.initServiceTable.ensureFieldAccessorsInitialized(Envelope4.class, EnvelopeBuilder3.class);
	}
	EnvelopeBuilder3() {
		maybeForceBuilderInitialization();
	}
	private EnvelopeBuilder3(ProtoSupport.Parent parent) {
		super(parent);
		maybeForceBuilderInitialization();
	}
	
	/**
	 * headerBuilder is created up front only when ProtoSupport.alwaysUseFieldBuilders() is true.
	 */
	private void maybeForceBuilderInitialization() {
		if (ProtoSupport.alwaysUseFieldBuilders()) {
			if (headerBuilder == null) {
				headerBuilder =
						new SingleFieldBuilder(header, getParentForChildren(), isClean());
				header = null;
			}
		}
	}

	/**
	 * super.clear drops unknown fields; then both values return to defaults and both presence bits
	 * are cleared.
	 */
	private EnvelopeBuilder3 clearFields() {
		super.clear();
		if (headerBuilder == null) {
			header = TextQuadMessage.getDefaultInstance();
		} else {
			headerBuilder.clear();
		}
		bitField = (bitField & ~0x00000001);
		name = "";
		bitField = (bitField & ~0x00000002);
		return this;
	}

	private EnvelopeBuilder3 cloneBuilder() {
		// Uses the partial build, so a builder missing required fields can still be cloned.
		return new EnvelopeBuilder3().mergeFromEnvelope(buildPartialImpl());
	}

	public final Descriptors.Descriptor getDescriptorForType() {
		return ValdilatorProtos.initServiceDescriptor;
	}

	public final Envelope4 build() {
		Envelope4 envelope = buildPartialImpl();
		// Example: only setName called, bit 0x1 unset, so isInitialized is false and this throws.
		if (!envelope.isInitialized()) {
			throw newUninitializedMessageException(envelope);
		}
		return envelope;
	}

	private Envelope4 buildPartialImpl() {
		Envelope4 envelope = new Envelope4(this, (byte) 0);
		// Only presence bits are translated; header and name are copied regardless, so an unset
		// header passes along the default instance.
		int from_bitField = bitField;
		int to_bitField = 0;
		if (((from_bitField & 0x00000001) == 0x00000001)) {
			to_bitField |= 0x00000001;
		}
		if (headerBuilder == null) {
			envelope.header_ = header;
		} else {
			envelope.header_ = (TextQuadMessage) headerBuilder.build();
		}
		if (((from_bitField & 0x00000002) == 0x00000002)) {
			to_bitField |= 0x00000002;
		}
		envelope.name = name;
		envelope.bitField = to_bitField;
		onBuilt();
		return envelope;
	}

	private EnvelopeBuilder3 mergeFromMessage(Message other) {
		if (other instanceof Envelope4) {
			return mergeFromEnvelope((Envelope4)other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public final EnvelopeBuilder3 mergeFromEnvelope(Envelope4 other) {
		// The default instance has no fields set, so merging it changes nothing.
		if (other == Envelope4.getDefaultInstance()) return this;
		if (other.hasHeader()) {
			TextQuadMessage v = other.getHeader();
			if (headerBuilder == null) {
				// Merges into an existing non-default header; otherwise v simply replaces it.
				if (((bitField & 0x00000001) == 0x00000001) &&
						header != TextQuadMessage.getDefaultInstance()) {
					header =
						TextQuadMessage.newBuilderFrom( header ).mergeFromProto(v).buildPartial();
				} else {
					header = v;
				}
				onChanged();
			} else {
				headerBuilder.mergeFrom(v);
			}
			bitField |= 0x00000001;
		}
		if (other.hasName()) {
			bitField |= 0x00000002;
			// Name is replaced, not combined, and keeps the other message's String or ByteString
			// form.
			name = other.name;
			onChanged();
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
		// Checks whichever header holder is active.
		TextQuadMessage current = headerBuilder == null ? header : (TextQuadMessage) headerBuilder.getMessage();
		if (!current.isInitialized()) {
			return false;
		}
		return true;
	}

	private EnvelopeBuilder3 mergeFromStream(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) {
		try {
			Envelope4 parsedMessage = null;
			try {
				// On a parse error the partly read message is still merged in the finally block
				// before the exception propagates.
				parsedMessage =
					(Envelope4) Envelope4.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (Envelope4) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFromEnvelope(parsedMessage);
				}
			}
			return this;
		} catch (Throwable thrown) {
			// Rethrows unchanged, including the checked InvalidProtocolBufferException, since this
			// method declares no exceptions.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Null is rejected here only on the plain-field path; with headerBuilder active the value goes
	 * straight to setMessage.
	 */
	public final EnvelopeBuilder3 setHeader(TextQuadMessage value) {
		if (headerBuilder == null) {
			if (value == null) {
				throw new NullPointerException();
			}
			header = value;
			onChanged();
		} else {
			headerBuilder.setMessage(value);
		}
		bitField |= 0x00000001;
		return this;
	}
	
	public final EnvelopeBuilder3 setName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField |= 0x00000002;
		name = value;
		onChanged();
		return this;
	}

	@Override
	public final Message buildPartial() {
		return buildPartialImpl();
	}

	@Override
	public final EnvelopeBuilder3 mergeFrom(Message other) {
		return mergeFromMessage(other);
	}

	@Override
	public final EnvelopeBuilder3 mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final EnvelopeBuilder3 clear() {
		return clearFields();
	}

	@Override
	public final Message getDefaultInstanceForType() {
		return Envelope4.getDefaultInstance();
	}

	@Override
	public final EnvelopeBuilder3 clone() {
		return cloneBuilder();
	}

	static EnvelopeBuilder3 create() {
		return new EnvelopeBuilder3();
	}

	/**
	 * Package-visible entry for Envelope4.newBuilderForType; the byte is ignored.
	 */
	EnvelopeBuilder3(ProtoSupport.Parent parent, byte marker) {
		this(parent);
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown with its real type.
		throw (T) thrown;
	}
	
}
