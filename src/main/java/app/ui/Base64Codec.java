package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

public final class Base64Codec
{
	private static byte[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};
	// -1 = invalid, -2 = whitespace, -3 = padding
	private static byte[] DECODE_TABLE = new byte[256];
	static
	{
		for(int i = 0; i < DECODE_TABLE.length; i++)
		{
			DECODE_TABLE[i] = -1;
		}
		for(byte i = 0; i < ALPHABET.length; i++)
		{
			DECODE_TABLE[ALPHABET[i]] = i;
		}
		DECODE_TABLE[(byte)' '] = -2;
		DECODE_TABLE[(byte)'\n'] = -2;
		DECODE_TABLE[(byte)'\r'] = -2;
		DECODE_TABLE[(byte)'\t'] = -2;
		DECODE_TABLE[(byte)'\u000c'] = -2;
		DECODE_TABLE['='] = -3;
	}
	public static String encodeString(final String decoded)
	{
		return new String(encodeBytes(decoded.getBytes(), false));
	}
	public static byte[] encode(final byte[] input)
	{
		return encodeBytes(input, false);
	}
	private static byte[] encodeBytes(final byte[] input, final boolean isCompactHint)
	{
		final ByteArrayInputStream inputStream = new ByteArrayInputStream(input);
		int len43 = input.length;
		final int remainder = len43 % 3;
		if(remainder != 0)
		{
			len43 += 3 - remainder;
		}
		final int len44 = len43 * 4 / 3;
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(len44);
		try
		{
			encodeStream(inputStream, outputStream, isCompactHint);
		}
		catch(IOException e)
		{
			throw new RuntimeException(e.getMessage());
		}
		return outputStream.toByteArray();
	}
	private static void encodeStream(final InputStream inputStream, final OutputStream outputStream, final boolean isCompactHint) throws IOException
	{
		final int[] buf = new int[3];
		int charCount = 0;
		boolean isDone = false;
		while(!isDone && (buf[0] = inputStream.read()) != -1)
		{
			buf[1] = inputStream.read();
			buf[2] = inputStream.read();
			outputStream.write(ALPHABET[buf[0] >> 2]);
			if(buf[1] != -1)
			{
				outputStream.write(ALPHABET[(buf[0] << 4 & 0x30) | (buf[1] >> 4)]);
				if(buf[2] != -1)
				{
					outputStream.write(ALPHABET[(buf[1] << 2 & 0x3C) | (buf[2] >> 6)]);
					outputStream.write(ALPHABET[buf[2] & 0x3F]);
				}
				else
				{
					outputStream.write(ALPHABET[buf[1] << 2 & 0x3C]);
					outputStream.write('=');
					isDone = true;
				}
			}
			else
			{
				outputStream.write(ALPHABET[buf[0] << 4 & 0x30]);
				outputStream.write('=');
				outputStream.write('=');
				isDone = true;
			}
			charCount += 4;
			if(isCompactHint && charCount >= 76)
			{
				outputStream.write(10);
				charCount = 0;
			}
		}
		if(isCompactHint && charCount > 0)
		{
			outputStream.write(10);
		}
		outputStream.flush();
	}
	public static String decodeString(final String encoded)
	{
		return new String(decode(encoded.getBytes()));
	}
	public static String decodeToString(final byte[] encoded)
	{
		return new String(decode(encoded));
	}
	public static byte[] decode(final byte[] input)
	{
		final ByteArrayInputStream inputStream = new ByteArrayInputStream(input);
		int len34 = input.length;
		final int remainder = len34 % 4;
		if(remainder != 0)
		{
			len34 += 4 - remainder;
		}
		final int len35 = len34 * 3 / 4;
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(len35);
		try
		{
			decodeStream(inputStream, outputStream, false);
		}
		catch(IOException e)
		{
			throw new RuntimeException(e.getMessage());
		}
		return outputStream.toByteArray();
	}
	private static final int readDecodedByte(final InputStream inStream, final boolean skipWhiteSpace) throws IOException
	{
		int paddingCount = 0;
		byte decoded;
		do
		{
			int ch;
			if((ch = inStream.read()) == -1)
			{
				return -1;
			}
			decoded = DECODE_TABLE[ch & 0xFF];
			if(skipWhiteSpace && (decoded == -1 || paddingCount > 0 && decoded >= 0))
			{
				throw new CodecException(MessageFormat.format("unexpectedchar", (Object[]) new String[] {"'" + (char) decoded + "' (0x" + Integer.toHexString(decoded) + ")"}), (char) decoded);
			}
			if(decoded == -3)
			{
				paddingCount++;
			}
		}
		while(decoded < 0);
		return decoded;
	}
	private static void decodeStream(final InputStream inStream, final OutputStream outStream, final boolean skipWhiteSpace) throws IOException
	{
		final int[] buf = new int[4];
		boolean isDone = false;
		while(!isDone && (buf[0] = readDecodedByte(inStream, false)) != -1 && (buf[1] = readDecodedByte(inStream, false)) != -1)
		{
			buf[2] = readDecodedByte(inStream, false);
			buf[3] = readDecodedByte(inStream, false);
			outStream.write(buf[0] << 2 | buf[1] >> 4);
			if(buf[2] != -1)
			{
				outStream.write(buf[1] << 4 | buf[2] >> 2);
				if(buf[3] != -1)
				{
					outStream.write(buf[2] << 6 | buf[3]);
				}
				else
				{
					isDone = true;
				}
			}
			else
			{
				isDone = true;
			}
		}
		outStream.flush();
	}
}
