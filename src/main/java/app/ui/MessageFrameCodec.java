package app.ui;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Message;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encodes and decodes frames.
 * The frame structure is:
 * <ol>
 * <li>4 bytes holding the frame length.</li>
 * <li>1 byte encoded packet type.</li>
 * <li>x bytes with the payload (the encoded protobuf message).</li>
 * </ol>
 * The most significant byte of the length field holds the number of bits
 * set in the remaining 24 bits, which encode the length.
 */
public final class MessageFrameCodec {
	private static final Logger log;
	private final int maxReadSize;
	private final int maxWriteSize;
	private final int maxSerializerSize;
	private final int chunkSize;

	static {
		log = LoggerFactory.getLogger(MessageFrameCodec.class);

	}
	
	/**
	 * Created lazily on first getInstance; configuration errors surface as
	 * ExceptionInInitializerError.
	 */
	private static MessageFrameCodec instance;

	private MessageFrameCodec() {
		try {
			Configuration2 cfg = ConfigManager.getConfiguration();
			// Defaults to 100000 bytes when not configured.
			this.maxReadSize = (int) cfg.getValue(Integer.class, Validators.greaterThanZero,
					"MessageMaxReadSize", Integer.valueOf(100000));
			// Each limit must fit the 24-bit length field of the header.
			validateMaxSize(this.maxReadSize);
			this.maxWriteSize = (int) cfg.getValue(Integer.class, Validators.greaterThanZero,
					"MessageMaxWriteSize", Integer.valueOf(100000));
			validateMaxSize(this.maxWriteSize);
			this.maxSerializerSize = (int) cfg.getValue(Integer.class, 
					Validators.greaterThanZero,
					"MessageMaxWriteSerializerSize",Integer.valueOf(16000000));
			validateMaxSize(this.maxSerializerSize);
			// Default 16000000 / 20 = 800000 bytes.
			this.chunkSize = this.maxSerializerSize / 20;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new ExceptionInInitializerError(e);
		}
	}
	
	/**
	 * Synchronized so the configuration is read by one instance only.
	 */
	public static synchronized MessageFrameCodec getInstance() {
		if(instance == null) {
			instance = new MessageFrameCodec();
		}
		return instance;
	}

    /**
     * Ensure that maxSize conforms to requirements of the length encoding scheme.
     * Throw an ExceptionInInitializerError otherwise.
     */
    private static void validateMaxSize(final int maxSize) {
        // Round-trips the value through the header encoding; anything above 16777215 (0xFFFFFF)
        // throws in encodeLength.
        AppUtils.requireTrueWithMessage(maxSize > 0, "max size invalid: " + maxSize);

        final byte[] buf = new byte[100];
        encodeLength(maxSize, buf);
        final int validatedSize = readLength(buf, 0);
        if (validatedSize != maxSize) {
            throw new ExceptionInInitializerError(
                    "invalid max size: " + maxSize);
        }
    }

	/**
	 * Initial buffer size of the serializer output, a twentieth of the maximum serializer size.
	 */
	public final int getChunkSize() {
		return this.chunkSize;
	}

	/**
	 * Maximum size of a serialized message.
	 */
	public final int getMaxSerializerSize() {
		return this.maxSerializerSize;
	}
	
	/**
	 * Maximum size of incoming messages.
	 */
	public final int getMaxReadSize() {
		return this.maxReadSize;
	}

	/**
	 * Maximum size of outgoing messages.
	 */
	public final int getMaxWriteSize() {
		return this.maxWriteSize;
	}


	/**
	 * Length of the frame header.
	 */
	public static int getHeaderLength() {
		// One bit-count marker byte plus three length bytes.
		return 4;
	}


	/**
	 * Validate that the length value is positive and does not exceed maxLen.
	 */
    private static void checkLength(final int len, final int maxLen) {
        // Zero is rejected as well as anything above maxLen.
        if ((len <= 0) || (len > maxLen)) {
            // Thrown unchecked so the IOException passes methods that do not declare it.
            throw sneakyThrow(new IOException("received bad length in header [" + maxLen + "]: "+ len));
        }
    }


	public final List decodeAll(final byte[] bytes) throws EOFException {
		final List packets = new ArrayList();
		decodeInto(packets, bytes);
		return packets;
	}


	/**
	 * Decode a byte buffer into a list of packets, each of them consisting of a frame (length + payload).
	 */
	private void decodeInto(final List packets, final byte[] bytes) throws EOFException {
		final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		// Frames are read back to back until the array is used up.
		while (bais.available() > 0) {
			final byte[] frame = readFrame(bais);
			packets.add(frame);
		}
	}


	/**
	 * Read a frame from an input stream. Mutates inputStream.
	 */
	public final byte[] readFrame(final InputStream inputStream) throws EOFException {
		final int headerLength = getHeaderLength();

		final byte[] headerBuf = new byte[headerLength];
		AppUtils.readFullyInto(inputStream, headerBuf, 0, headerLength);

		// The length field counts the type byte and message only, not the four header bytes.
		int payloadLength = readLength(headerBuf, 0);

		checkLength(payloadLength, this.maxReadSize);

		// The returned frame keeps the header in front of the payload.
		final byte[] frame = new byte[payloadLength + headerLength];
		System.arraycopy(headerBuf, 0, frame, 0, headerLength);
		AppUtils.readFullyInto(inputStream, frame, headerLength, payloadLength);
		return frame;
	}
	
	/*
	 * Decode a netty byte buffer into a Packet in our library.
	 */
	public final Packet decodeFrame(final ByteBuf frame) throws IOException {
	    // Null while the header is incomplete; the caller retries once more bytes arrive.
	    if (frame.readableBytes() < getHeaderLength()) {
	        return null;
	    }
	    
	    // Mark so the header stays in the buffer; the parsed packet starts at the header.
	    frame.markReaderIndex();
        int payloadLength = decodeLength(frame.readInt());
        
        // Checked before the whole frame arrives, so an oversized length fails at once.
        checkLength(payloadLength, this.maxReadSize);
        
        frame.resetReaderIndex();
        
        byte[] packetBytes;
        int len = payloadLength + getHeaderLength();
        // Incomplete frame: the reader index is back at the header, so the next call rereads it.
        if (frame.readableBytes() < len) {
            return null;
        }
        // Zero-copy only when readable data starts at index 0 of the backing array; arrayOffset is
        // then 0 too.
        if (frame.hasArray() && frame.arrayOffset() + frame.readerIndex() == 0) {
            packetBytes = frame.array();
            Packet pkt = PacketCodec.parseRange(packetBytes, frame.arrayOffset(), len);
            // Advance past this frame so the next call starts at the following header.
            frame.skipBytes(len);
            return pkt;
        } else {
            packetBytes = new byte[len];
            // Otherwise copy exactly one frame; readBytes advances the reader index.
            frame.readBytes(packetBytes);
            return PacketCodec.parse(packetBytes);
        }
	}

	/**
	 * Reads the four big-endian header bytes at offset and checks their bit-count marker.
	 */
	public static int readLength(final byte[] frame, final int offset) {
		int rawLength = ((frame[offset] & 0xFF) << 24)
		                + ((frame[offset +1] & 0xFF) << 16)
		                + ((frame[offset + 2] & 0xFF) << 8)
		                + (frame[offset + 3] & 0xFF);
		
		return decodeLength(rawLength);
	}

	
	private static int decodeLength(int rawLength) {
	    // The top byte must equal the bit count of the low 24 bits, e.g. length 5 (binary 101) is
	    // sent as 0x02000005.
	    int marker = rawLength >>> 24;
		int length = rawLength & 0x00FFFFFF;

		// Unlike checkLength, a mismatch throws IllegalArgumentException.
		if (marker != Integer.bitCount(length))
			throw (new IllegalArgumentException("received bad length in header: "+ rawLength));

		return length;
	}

	
	private static void encodeLength(int len, byte[] buf) {
		buf[0] = (byte) (len >>> 24);
		buf[1] = (byte) (len >>> 16);
		buf[2] = (byte) (len >>> 8);
		buf[3] = (byte) len;
		
		// A nonzero top byte means len needs more than 24 bits; negative values fail here too.
		if (buf[0] != 0) {
			throw new IllegalArgumentException("len too high: " + len);
		}

		// Replace the top byte with the bit count, e.g. 100000 is written as 06 01 86 A0.
		buf[0] = (byte) Integer.bitCount(len);
	}


  	public final byte[] encodeMessage(final Packet packet) throws IOException {
	    Message msg = packet.toMessage();
	    
		// The write limit covers the whole frame including the header, while readFrame checks only
		// the length field.
		int packetSize = msg.getSerializedSize() + 1 + 4; // + 1 for packet type header; + 4 for frame header
		int len = msg.getSerializedSize() + 1; // + 1 for packet type header
		checkLength(packetSize, this.maxWriteSize);
		
		byte[] frame = new byte[packetSize];
		
		encodeLength(len,  frame);
		// The message goes after header and type byte: offset 5, length len - 1, the serialized
		// size.
		CodedOutputStream cos = CodedOutputStream.newInstance(frame, MessageFrameCodec.getHeaderLength() + 1, len - 1 );
		msg.writeTo(cos);

		// The type byte is the enum ordinal, so reordering packet type constants changes the wire
		// format.
		frame[MessageFrameCodec.getHeaderLength()] = (byte) packet.getType().ordinal();
		return frame;
	}

	/**
	 * Throws the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
