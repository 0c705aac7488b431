package com.caldalix.sclib.codec;

import app.ui.ByteArrays;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Decoder for the dense variable-length value encoding.
 * <p>
 * The high nibble of a value's lead byte selects the layout of the value: small and scaled
 * integers, fixed point numbers with a precision, or (for 0x0F) text, raw bytes and
 * nibble-encoded digit strings selected by the low nibble.
 */
public final class PackedNumberDecoder extends CodecBase2 {
  /**
   * Mask for the three value bits at the bottom of the lead byte.
   */
  private static final int _3BITS = 0x07;

  /**
   * Set scratch[0] = next byte as unsigned
   *
   * @return bytes consumed, which is always 1
   */
  public static final int readPackedInt1(byte[] pb, int offs, int[] scratch) {
    int b0 = (int) pb[offs++] & 0x0FF;
    // Bytes 250 to 255 are mapped through escapeTable; lower bytes stand for themselves.
    scratch[0] = (b0 < 250) //
        ? b0 //
        : escapeTable[b0 - 250]; //
    return 1;
  }

  /**
   * Set scratch[0] = next 2 bytes interpreted as unsigned base-250
   *
   * @return bytes consumed, which is always 2
   */
  public static final int readPackedInt2(byte[] pb, int offs, int[] scratch) {
    int b0 = (int) pb[offs++] & 0x0FF;
    int b1 = (int) pb[offs++] & 0x0FF;
    // Base-250 digits, most significant first. Example: bytes 2 and 3 give 2 * 250 + 3 = 503. The
    // multiplication is done in long before the cast back to int.
    scratch[0] = (int) ( //
             ( //
            (b0 < 250) //
                ? b0 //
                : escapeTable[b0 - 250] //
            ) * 250L + //
            ((b1 < 250) //
                ? b1 //
                : escapeTable[b1 - 250])); //
    return 2;
  }

  /**
   * Set scratch[0] = next 3 bytes interpreted as unsigned base-250
   *
   * @return bytes consumed, which is always 3
   */
  public static final int readPackedInt3(byte[] pb, int offs, int[] scratch) {
    int b0 = (int) pb[offs++] & 0x0FF;
    int b1 = (int) pb[offs++] & 0x0FF;
    int b2 = (int) pb[offs++] & 0x0FF;
    scratch[0] = ( //
             ( //
            (b0 < 250) //
                ? b0 //
                : escapeTable[b0 - 250] //
            ) * 250 + //
            ((b1 < 250) //
                ? b1 //
                : escapeTable[b1 - 250]) //
            ) * 250 + //
            ((b2 < 250) //
                ? b2 //
                : escapeTable[b2 - 250]); //
    return 3;
  }

  /**
   * Set scratch[0] = next 4 bytes interpreted as unsigned base-250
   *
   * @return bytes consumed, which is always 4
   */
  public static final int readPackedInt4(byte[] pb, int offs, int[] scratch) {
    int b0 = (int) pb[offs++] & 0x0FF;
    int b1 = (int) pb[offs++] & 0x0FF;
    int b2 = (int) pb[offs++] & 0x0FF;
    int b3 = (int) pb[offs++] & 0x0FF;
    scratch[0] = ( //
             ( //
            ( //
            (b0 < 250) //
                ? b0 //
                : escapeTable[b0 - 250] //
            ) * 250 + //
            ((b1 < 250) //
                ? b1 //
                : escapeTable[b1 - 250]) //
            ) * 250 + //
            ((b2 < 250) //
                ? b2 //
                : escapeTable[b2 - 250]) //
            ) * 250 + //
            ((b3 < 250) //
                ? b3 //
                : escapeTable[b3 - 250]); //
    return 4;
  }

  /**
   * Copies {@code length} bytes from the source buffer to the output buffer (or in place if no output
   * buffer is given), restoring escaped bytes.
   * <p>
   * Bytes of 250 and above may be escaped. Their escape flags are stored seven per byte in flag bytes
   * taken from the end of the source range; a set flag means the byte is looked up in the escape table.
   * @param buffer source buffer
   * @param pos start of the source range
   * @param length length of the source range including flag bytes
   * @param outBuf output buffer, or null to write into the source buffer
   * @param outPos start position in the output buffer
   * @return Number of bytes written to buffer.
   */
  public static final int unpackEscapedBytes(byte[] buffer, int pos, int length, byte[] outBuf, int outPos) {
    int bitPos = 0;
    byte bits = 0;
    // When writing in place, outPos must not exceed pos, or output would overwrite bytes not yet
    // read.
    if (outBuf == null) {
      outBuf = buffer;
    }
    int tailPos = pos + length;
    for (int i = 0; i < length; i++) {
      // Read next byte in presentation buffer.
      int b0 = (int) buffer[pos++] & 0x0FF;
      // Only bytes in the escape range carry a flag.
      if (b0 >= 250) {
        // A new flag byte is fetched only when the first of its seven flag bits is needed; bits 0
        // to 6 are used and bit 7 is never read.
        if (bitPos == 0) {
          // Take the next flag byte from the end of the range
          --tailPos;
          bits = buffer[tailPos];
          // Taking a flag byte also shrinks length, which is the loop bound, so the flag bytes at
          // the tail are never copied as data and the return value counts data bytes only.
          // Example: length 5 with one byte of 250 or above uses one flag byte and returns 4.
          --length;
        }
        // The current flag bit tells whether this byte was escaped.
        if ((bits & (1 << bitPos)) != 0) {
          // Use the escape table to fetch it back to its original value
          b0 = escapeTable[b0 - 250];
        }
        // Increase the bit offset and check if all 7 flags of the flag byte are used
        if (++bitPos == 7) {
          bitPos = 0;
        }
      }
      // Store this byte, no matter what
      outBuf[outPos++] = (byte) (b0);
    }
    return length;
  }

  /**
   * Reads the low 3 bits of the lead byte.
   * @return (int) the low 3 bits of the lead byte
   */
  private static int readBits3(byte[] pb, int offs) {
    return ((int) pb[offs] & 0x0FF) & _3BITS;
  }

  /**
   * Reads the low 3 bits of the lead byte followed by the next byte, most significant first.
   * @return (int) the 11-bit value
   */
  private static int readBits11(byte[] pb, int offs) {
    int b0 = (int) pb[offs] & 0x0FF;
    int b1 = (int) pb[offs + 1] & 0x0FF;
    // The 3 lead-byte bits are the most significant. Example: lead 0x15 and next byte 0x02 give (5
    // << 8) | 2 = 1282.
    return b1 | ((b0 & _3BITS) << 8);
  }

  /**
   * Reads the low 3 bits of the lead byte followed by the next 2 bytes, most significant first.
   * @return (int) the 19-bit value
   */
  private static int readBits19(byte[] pb, int offs) {
    int b0 = (int) pb[offs] & 0x0FF;
    int b1 = (int) pb[offs + 1] & 0x0FF;
    int b2 = (int) pb[offs + 2] & 0x0FF;
    return ( b1 << 8) | b2 | ((b0 & _3BITS) << 16);
  }

  /**
   * Reads the low 3 bits of the lead byte followed by the next 3 bytes, most significant first.
   * @return (int) the 27-bit value
   */
  private static int readBits27(byte[] pb, int offs) {
    int b0 = (int) pb[offs] & 0x0FF;
    int b1 = (int) pb[offs + 1] & 0x0FF;
    int b2 = (int) pb[offs + 2] & 0x0FF;
    int b3 = (int) pb[offs + 3] & 0x0FF;
    return  ( b2 << 8) | b3 | ((b1) << 16) | ((b0 & _3BITS) << 24);
  }

  /**
   * Set dblScratch0[0] = next number in dense var-length format as a double.
   * Set intScratch1[0] = precision of value if number is a fixed point type; 0 otherwise
   * @param offs offset of the lead byte
   * @return (int) bytes consumed, or 0 for an unknown layout
   */
  public static final int readDouble(
      byte[] pb,
      int offs,
      double[] dblScratch0,
      int[] intScratch1,
      ByteArrayPool poolRef) {
    // The high nibble of the lead byte selects the layout.
    int b0 = (int) pb[offs] & 0x0FF;
    // Each case returns the byte count measureValue gives for the same nibble; the two switches
    // must stay in step.
    switch ((((b0) >> 4) & 0x0F)) {
      case 0x00:
        // Layouts 0x00 to 0x03 store a positive integer minus one, so lead byte 0x00 decodes to 1
        // and zero has no encoding here.
        dblScratch0[0] = readBits3(pb, offs) + 1;
        intScratch1[0] = 0;
        return 1;
      case 0x01:
        dblScratch0[0] = readBits11(pb, offs) + 1;
        intScratch1[0] = 0;
        return 2;
      case 0x02:
        dblScratch0[0] = readBits19(pb, offs) + 1;
        intScratch1[0] = 0;
        return 3;
      case 0x03:
        dblScratch0[0] = readBits27(pb, offs) + 1;
        intScratch1[0] = 0;
        return 4;
      case 0x04: {
          long i = readBits19(pb, offs);
          // Scaled integer: the last decimal digit of the field picks the scale and the rest is
          // the mantissa. Example: field 1234 gives 123 * scales[4].
          dblScratch0[0] = (double) ((i / 10L) * (scales[(int) (i % 10L)]));
          intScratch1[0] = 0;
          return 3;
        }
      case 0x05: {
          long i = readBits27(pb, offs);
          dblScratch0[0] = (double) (i / 10L) * (scales[(int) (i % 10L)]);
          intScratch1[0] = 0;
          return 4;
        }
      case 0x06: {
          long l = readBits11(pb, offs);
          long sc = l % 10L;
          // Fixed point: the last decimal digit is the precision and the mantissa is divided by
          // scales[sc]. An 11-bit field is at most 2047, so the mantissa is at most 204.
          dblScratch0[0] = (double) (l / 10L) / (scales[(int) (sc)]);
          intScratch1[0] = (int) (sc);
          return 2;
        }
      case 0x07: {
          long l = readBits19(pb, offs);
          // Unlike 0x06 and 0x08, this layout keeps the precision above five mantissa digits.
          // Example: field 312345 gives precision 3 and mantissa 12345; the 19-bit maximum 524287
          // limits the precision to 5.
          long sc = l / 100000L;
          dblScratch0[0] = (double) (l % 100000L) / (scales[(int) (sc)]);
          intScratch1[0] = (int) (sc);
          return 3;
        }
      case 0x08: {
          long i = readBits27(pb, offs);
          long sc = i % 10L;
          dblScratch0[0] = (double) (i / 10L) / (scales[(int) (sc)]);
          intScratch1[0] = (int) (sc);
          return 4;
        }
      case 0x09:
        // Lead byte 0x90 yields -0.0, which compares equal to 0.0.
        dblScratch0[0] = -(double) readBits3(pb, offs);
        intScratch1[0] = 0;
        return 1;
      case 0x0A:
        dblScratch0[0] = -(double) readBits11(pb, offs);
        intScratch1[0] = 0;
        return 2;
      case 0x0B: {
          long i = readBits19(pb, offs);
          dblScratch0[0] = -(double) ((i / 10) * scales[(char) (i % 10)]);
          intScratch1[0] = 0;
          return 3;
        }
      case 0x0C: {
          long l = readBits11(pb, offs);
          long sc = l % 10L;
          dblScratch0[0] = -(double) (l / 10L) / (scales[(int) (sc)]);
          intScratch1[0] = (int) (sc);
          return 2;
        }
      case 0x0D: {
          long l = readBits19(pb, offs);
          long sc = l / 100000L;
          dblScratch0[0] = -(double) (l % 100000L) / (scales[(int) (sc)]);
          intScratch1[0] = (int) (sc);
          return 3;
        }
      case 0x0E: {
          long i = readBits27(pb, offs);
          long sc = i % 10L;
          dblScratch0[0] = -(double) (i / 10L) / (scales[(int) (sc)]);
          intScratch1[0] = (int) (sc);
          return 4;
        }
      case 0x0F: {
          // 256 bytes with a capacity of 255 leaves one byte free past the text.
          byte[] valueBytes = poolRef.allocate(256);
          int[] outSz = new int[1];
          int remsz;
          int y;
          if (((b0) & 0x0F) != 0x01) {
            // Number stored as text
            outSz[0] = 255;
            remsz = readBytes(pb, offs, outSz, valueBytes, poolRef);
            y = outSz[0];
          } else {
            // Digit count is in the low nibble of the second byte; digits follow as nibbles.
            outSz[0] = (pb[offs + 1] & 0x0F) + 1;
            int a = 3;
            y = 0;
            for (int i = 0; i < outSz[0]; i++, a++) {
              int bndx = a / 2;
              int sh = (a % 2) << 2;
              int ch = ((int) pb[offs + bndx] >> sh) & 0x0f;
              // digitChars is indexed by the full nibble, 0 to 15.
              valueBytes[y++] = digitChars[ch];
            }
            // a is one past the last nibble read. Example: 4 digits read nibbles 3 to 6, so a ends
            // at 7 and 4 bytes are consumed.
            remsz = (a + 1) / 2;
          }
          // valueBytes contains representation. Find a '.' and determine afterscript precision
          boolean hasDot = false;
          int precLoc = 0;
          for (; precLoc < y; ++precLoc) {
            if (valueBytes[precLoc] == '.') {
              hasDot = true;
              break;
            }
          }
          if (hasDot) {
            // Precision counts the characters after the first '.'. Example: "12.345" has y 6 and
            // precLoc 2, giving 3.
            intScratch1[0] = y - precLoc - 1;
          } else {
            // Integer.
            intScratch1[0] = 0;
          }
          // Parse value
          String sval = new String(valueBytes, 0, y);
          // parseDouble throws NumberFormatException if the text is not a number.
          dblScratch0[0] = Double.parseDouble(sval);
          poolRef.recycle(valueBytes);
          return remsz;
        }
      default:
        // Cannot get here
        return 0;
    }
  }

  /*
   * Set scratch0 = next number in dense var-length format as an int.
   *	@return (int) bytes consumed, or 0 for an unknown layout
   */
  public static final int readInt(byte[] pb, int offs, int[] intScratch0, ByteArrayPool poolRef) {
    // The high nibble of the lead byte selects the layout.
    int b0 = (int) pb[offs] & 0x0FF;
    switch ((((b0) >> 4) & 0x0F)) {
      case 0x00:
        intScratch0[0] = readBits3(pb, offs) + 1;
        return 1;
      case 0x01:
        intScratch0[0] = readBits11(pb, offs) + 1;
        return 2;
      case 0x02:
        intScratch0[0] = readBits19(pb, offs) + 1;
        return 3;
      case 0x03:
        intScratch0[0] = readBits27(pb, offs) + 1;
        return 4;
      case 0x04: {
          int i = readBits19(pb, offs);
          intScratch0[0] = ((i / 10)) * (int) scales[i % 10];
          return 3;
        }
      case 0x05: {
          int i = readBits27(pb, offs);
          intScratch0[0] = (i / 10) * (int) scales[i % 10];
          return 4;
        }
      case 0x06: {
          int l = readBits11(pb, offs);
          // Fixed point layouts keep only their whole part here, because the division is done in
          // int arithmetic.
          intScratch0[0] = (l / 10) / (int) (scales[l % 10]);
          return 2;
        }
      case 0x07: {
          int l = readBits19(pb, offs);
          intScratch0[0] = (int) (l % 100000L) / (int) (scales[(int) (l / 100000L)]);
          return 3;
        }
      case 0x08: {
          int i = readBits27(pb, offs);
          intScratch0[0] = (i / 10) / (int) (scales[(char) (i % 10)]);
          return 4;
        }
      case 0x09: {
          int i = readBits3(pb, offs);
          if (i == 0) {
            intScratch0[0] = 0;
          } else {
            intScratch0[0] = -i;
          }
          return 1;
        }
      case 0x0A:
        intScratch0[0] = -readBits11(pb, offs);
        return 2;
      case 0x0B: {
          int i = readBits19(pb, offs);
          intScratch0[0] = -(((i / 10)) * (int) scales[i % 10]);
          return 3;
        }
      case 0x0C: {
          int l = readBits11(pb, offs);
          intScratch0[0] = -(((l / 10)) / (int) scales[l % 10]);
          return 2;
        }
      case 0x0D: {
          int l = readBits19(pb, offs);
          intScratch0[0] = -(int) (l % 100000L) / (int) (scales[(int) (l / 100000L)]);
          return 3;
        }
      case 0x0E: {
          int i = readBits27(pb, offs);
          intScratch0[0] = -(((i / 10)) / (int) scales[i % 10]);
          return 4;
        }
      case 0x0F: {
          int[] tot = new int[1];
          double[] dtot = new double[1];
          byte[] valueBytes = poolRef.allocate(256);
          switch (((b0) & 0x0F)) {
            case 0x01: {
              int sz = readDouble(pb, offs, dtot, tot, poolRef);
              // The cast truncates toward zero.
              intScratch0[0] = (int) dtot[0];
              poolRef.recycle(valueBytes);
              return sz;
              }
            default: {
              // Read the value's bytes and take the first four as a little-endian int.
              int []outSzRef = { 255 };
              int sz = readBytes(pb, offs, outSzRef, valueBytes, poolRef);
              // outSzRef[0] must be at most 255 so the terminator index fits in the 256-byte
              // array.
              valueBytes[outSzRef[0]] = 0;
              int r = 0;
              r |= (valueBytes[0] & 0x0ff);
              r |= (valueBytes[1] & 0x0ff) << 8;
              r |= (valueBytes[2] & 0x0ff) << 16;
              r |= (valueBytes[3] & 0x0ff) << 24;
              intScratch0[0] = r;
              poolRef.recycle(valueBytes);
              return sz;
            }
          }
        }
      default:
        // Cannot get here
        return 0;
    }
  }

  /**
   * Reads one value of up to four nibbles. Each nibble holds three value bits above a continuation
   * flag in its low bit; later nibbles hold the higher bits.
   * @param pb			buffer input
   * @param offs		buffer offset
   * @param scratch1	running nibble index, advanced for each nibble read
   * @return			decoded value, or 0 if the fourth nibble still has its flag set
   */
  private static int readNibbleIndex(byte[] pb, int offs, int[] scratch1) {
    int nibble1;
    int nibble2;
    int nibble3;
    int nibble4;

    // First nibble; odd indexes use the high nibble of a byte
    ++scratch1[0];
    // Even nibble indexes read the low nibble of the byte and odd ones the high nibble, so each
    // byte gives its low nibble first.
    if (((scratch1[0]) % 2) != 0) {
      nibble1 = ((int) pb[offs + scratch1[0] / 2] >> 4) & 0xf;
    } else {
      nibble1 = ((int) pb[offs + scratch1[0] / 2]) & 0xf;
    }
    // If the flag is not set, the value ends here
    if ((nibble1 & 1) == 0) {
      // Example: nibbles 0x3 then 0x4 give 1 from the first (flag set) and 2 from the second (flag
      // clear), so the value is (2 << 3) | 1 = 17.
      return (nibble1 >> 1) & 0x07;
    }

    // Second nibble
    ++scratch1[0];
    if (((scratch1[0]) % 2) != 0) {
      nibble2 = ((int) pb[offs + scratch1[0] / 2] >> 4) & 0xf;
    } else {
      nibble2 = ((int) pb[offs + scratch1[0] / 2]) & 0xf;
    }
    if ((nibble2 & 1) == 0) {
      return (((nibble2 >> 1) & 0x07) << 3) | (((nibble1 >> 1) & 0x07));
    }

    // Third nibble
    ++scratch1[0];
    if (((scratch1[0]) % 2) != 0) {
      nibble3 = ((int) pb[offs + scratch1[0] / 2] >> 4) & 0xf;
    } else {
      nibble3 = ((int) pb[offs + scratch1[0] / 2]) & 0xf;
    }
    if ((nibble3 & 1) == 0) {
      return (((nibble3 >> 1) & 0x07) << 6)
          | (((nibble2 >> 1) & 0x07) << 3)
          | (((nibble1 >> 1) & 0x07));
    }

    // Fourth nibble
    ++scratch1[0];
    if (((scratch1[0]) % 2) != 0) {
      nibble4 = ((int) pb[offs + scratch1[0] / 2] >> 4) & 0xf;
    } else {
      nibble4 = ((int) pb[offs + scratch1[0] / 2]) & 0xf;
    }
    if ((nibble4 & 1) == 0) {
      return (((nibble4 >> 1) & 0x07) << 9)
          | (((nibble3 >> 1) & 0x07) << 6)
          | (((nibble2 >> 1) & 0x07) << 3)
          | (((nibble1 >> 1) & 0x07));
    } else {
      // Four nibbles have been consumed even though 0 is returned.
      return 0;
    }
  }

  /**
   * Decodes four nibble-encoded index values.
   * <p>
   * Each value is stored plus one; the reserved values (0xFFC for the first, 0xFC for the others)
   * are returned as -2.
   * @param pb				buffer input
   * @param offs			buffer offset of the first nibble
   * @param indexScratch	output 4-length scratch buffer for the index values
   * @return				bytes consumed
   */
  public static final int readIndexTable(byte[] pb, int offs, int[] indexScratch) {
    // Results set here
    int decodedTableRslt;
    // Starting at -1 makes the first pre-increment read nibble 0, the low nibble of pb[offs].
    int[] scratch1 = { -1 }; // nibble index before the first nibble
    decodedTableRslt = readNibbleIndex(pb, offs, scratch1) - 1;
    // Values are stored plus one, so a stored 0 decodes to -1. Here 0xFFB is a stored 0xFFC,
    // inside the 12-bit range of the first value.
    if (decodedTableRslt == 0xFFB) {
      indexScratch[0] = -2;
    } else {
      indexScratch[0] = decodedTableRslt;
    }
    decodedTableRslt = readNibbleIndex(pb, offs, scratch1) - 1;
    // The other three values use the smaller reserved value 0xFC, which is 0xFB after the minus
    // one.
    if (decodedTableRslt == 0xFB) {
      indexScratch[1] = -2;
    } else {
      indexScratch[1] = decodedTableRslt;
    }
    decodedTableRslt = readNibbleIndex(pb, offs, scratch1) - 1;
    if (decodedTableRslt == 0xFB) {
      indexScratch[2] = -2;
    } else {
      indexScratch[2] = decodedTableRslt;
    }
    decodedTableRslt = readNibbleIndex(pb, offs, scratch1) - 1;
    if (decodedTableRslt == 0xFB) {
      indexScratch[3] = -2;
    } else {
      indexScratch[3] = decodedTableRslt;
    }
    // After four values, scratch1 holds the index of the last nibble read. Rounding an even index
    // up to odd makes (a + 1) / 2 count the byte holding it: last index 4 gives 3 bytes, while 4
    // without the bump would give 2.
    if (((scratch1[0]) % 2) == 0) {
      ++scratch1[0];
    }
    int a = scratch1[0];
    return (a + 1) / 2;
  }

  /**
   * Read an index table and the text value that follows it.
   */
  private static int readNestedBlock(
      byte[] buf, byte[] text, int text_sizeRef[], int[] offsetRef, int offs, ByteArrayPool poolRef) {
    int tot;
    // The index table follows the lead byte, then comes the text value.
    tot = 1 + readIndexTable(buf, offs + 1, offsetRef);
    tot += readBytes(buf, offs + tot, text_sizeRef, text, poolRef);
    return tot;
  }

  /**
   * Set fltScratch0[0] = next number in dense var-length format as a float.
   * Set intScratch1[0] = precision of the value.
   * @return bytes consumed, or 0 for an unknown layout
   */
  private static int readFloat(
      byte[] pb, int offs, float[] fltScratch0, int[] intScratch1, ByteArrayPool poolRef) {
    int b0 = (int) pb[offs] & 0x0FF;
    switch ((((b0) >> 4) & 0x0F)) {
      case 0x00:
        fltScratch0[0] = readBits3(pb, offs) + 1;
        intScratch1[0] = 0;
        return 1;
      case 0x01:
        fltScratch0[0] = readBits11(pb, offs) + 1;
        intScratch1[0] = 0;
        return 2;
      case 0x02:
        fltScratch0[0] = readBits19(pb, offs) + 1;
        intScratch1[0] = 0;
        return 3;
      case 0x03:
        fltScratch0[0] = readBits27(pb, offs) + 1;
        intScratch1[0] = 0;
        return 4;
      case 0x04: {
          int i = readBits19(pb, offs);
          fltScratch0[0] = (i / 10) * scales[i % 10];
          intScratch1[0] = 0;
          return 3;
        }
      case 0x05: {
          int i = readBits27(pb, offs);
          fltScratch0[0] = (float) (i / 10) * scales[i % 10];
          intScratch1[0] = 0;
          return 4;
        }
      case 0x06: {
          int l = readBits11(pb, offs);
          int sc = l % 10;
          fltScratch0[0] = (float) (l / 10) / scales[sc];
          intScratch1[0] = sc;
          return 2;
        }
      case 0x07: {
          int l = readBits19(pb, offs);
          int sc = l / 100000;
          fltScratch0[0] = (float) (l % 100000L) / scales[sc];
          intScratch1[0] = sc;
          return 3;
        }
      case 0x08: {
          int i = readBits27(pb, offs);
          int sc = i % 10;
          fltScratch0[0] = (float) (i / 10) / scales[sc];
          intScratch1[0] = sc;
          return 4;
        }
      case 0x09:
        fltScratch0[0] = -(float) readBits3(pb, offs);
        intScratch1[0] = 0;
        return 1;
      case 0x0A:
        fltScratch0[0] = -(float) readBits11(pb, offs);
        intScratch1[0] = 0;
        return 2;
      case 0x0B: {
          int i = readBits19(pb, offs);
          fltScratch0[0] = -(float) ((i / 10) * scales[i % 10]);
          intScratch1[0] = 0;
          return 3;
        }
      case 0x0C: {
          int l = readBits11(pb, offs);
          int sc = l % 10;
          fltScratch0[0] = -(float) (l / 10) / scales[sc];
          intScratch1[0] = sc;
          return 2;
        }
      case 0x0D: {
          int l = readBits19(pb, offs);
          int sc = l / 100000;
          fltScratch0[0] = -(float) (l % 100000L) / scales[sc];
          intScratch1[0] = sc;
          return 3;
        }
      case 0x0E: {
          int i = readBits27(pb, offs);
          int sc = i % 10;
          fltScratch0[0] = -(float) (i / 10) / scales[sc];
          intScratch1[0] = sc;
          return 4;
        }
      case 0x0F: {
          byte[] valueBytes = poolRef.allocate(256);
          int sz;
          if ((b0 & 0x0F) == 0x01) {
            double[] dval = { 0.0 };
            // Digit-string values go through readDouble, which also sets the precision.
            sz = readDouble(pb, offs, dval, intScratch1, poolRef);
            fltScratch0[0] = (float) dval[0];
          } else {
            // Raw float bits, most significant byte first
            int[] outSzRef = { 255 };
            sz = readBytes(pb, offs, outSzRef, valueBytes, poolRef);
            valueBytes[outSzRef[0]] = 0;
            byte[] bits = new byte[4];
            System.arraycopy(valueBytes, 0, bits, 0, 4);
            // Each masked shift keeps exactly one byte; without the masks the sign extension of a
            // negative byte would spill into the higher bits.
            fltScratch0[0] = Float.intBitsToFloat(bits[0] << 24 & ~0xFFFFFF
                | bits[1] << 16 & 0xFF0000 | bits[2] << 8 & 0xFF00 | bits[3] & 0xFF);
            // Derive the precision from the printed value
            byte[] printed = String.format("%f", fltScratch0[0]).getBytes();
            int prec = 0;
            int pos;
            for (pos = 0; pos < printed.length && printed[pos] != '.'; pos++) {}
            // Once a '.' is found, the walk up to the last character and the walk back to the '.'
            // take the same number of steps, so prec ends at 4.
            if (printed[pos] == '.') {
              byte dot = printed[pos];
              pos++;
              prec = 4;
              while (pos != printed.length - 1) {
                pos++;
                prec += 4;
              }
              pos--;
              while (printed[pos] != dot && pos < printed.length) {
                pos--;
                prec -= 4;
              }
            }
            intScratch1[0] = prec;
          }
          poolRef.recycle(valueBytes);
          return sz;
        }
      default:
        return 0;
    }
  }

  /**
   * Return next value packed in dense format as text. Writes the text into szText. Return value is
   * the number of bytes consumed, or <b>0</b> on error.
   * @param pb			buffer input
   * @param offs		offset into the buffer
   * @param szTextRef	ref[0] gives the capacity on entry and the number of bytes written on exit;
   *       				if negative, nothing is read
   * @param szText		output target scratch buffer
   * @param poolRef		pool of scratch byte arrays
   * @return 0 on error; else the number of bytes consumed
   */
  public static final int readBytes(
      byte[] pb, int offs, int[] szTextRef, byte[] szText, ByteArrayPool poolRef) {
    // Cannot meaningfully read without sentry length
    if (szTextRef[0] < 0) {
      // szTextRef[0] is left unchanged on this early return.
      return 0;
    }
    // The high nibble of the lead byte selects the layout.
    int b0 = (int) pb[offs] & 0x0FF;
    switch ((((b0) >> 4) & 0x0F)) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 9:
      case 10:
      case 11:
        {
          // Integer value
          int outsize = 0;
          int[] orefNum = { outsize };
          outsize = readInt(pb, offs, orefNum, poolRef);
          // Write in place the bytes.
          szTextRef[0] = ByteArrays.writeIntAsBytes(orefNum[0], szTextRef[0], szText, 0, true);
          return outsize;
        }
      case 6:
      case 12:
      case 7:
      case 13:
      case 8:
      case 14:
        {
          // Fixed point value, printed with its precision
          int outsize = 0;
          int[] prec = { 0 };
          float[] orefRef = { 0 };
          outsize = readFloat(pb, offs, orefRef, prec, poolRef);
          // Widening the float gives its exact binary value, for example 0.1f becomes
          // 0.10000000149011612. setScale with the decoded precision rounds it back to 0.1;
          // HALF_UP turns 1.25 at precision 1 into 1.3.
          byte[] bytes = BigDecimal.valueOf((double) orefRef[0]).setScale(prec[0], RoundingMode.HALF_UP).toPlainString()
              .getBytes();
          // The whole printed value is copied whatever the capacity, so szText must be large
          // enough for it; only the reported length is clamped.
          System.arraycopy(bytes, 0, szText, 0, bytes.length);
          szTextRef[0] = (szTextRef[0] < bytes.length) ? szTextRef[0] : bytes.length;
          return outsize;
          }
      case 15: {
          switch ((b0 & 0x0F)) {
          case 0x01: {
            int[] outRef = { 0 };
            double[] ouRef = { 0.0 };
            int ret = readDouble(pb, offs, ouRef, outRef, poolRef);
            byte[] sbuf2 = ByteArrays.getFactory().allocate(7200);
            int sz = ByteArrays.writeDoubleAsBytes(ouRef[0], outRef[0], szTextRef[0], sbuf2, 0, false);
            szTextRef[0] = (sz >= szTextRef[0]) ? szTextRef[0] : sz;
            System.arraycopy(sbuf2, 0, szText, 0, sz);
            ByteArrays.getFactory();
            return ret;
          }
          case 0x09: {
            int[] mntRef = { 0, 0, 0, 0 };
            int szd0 = 0;
            byte[] txt = ByteArrays.getFactory().allocate(7200);
            szd0 = txt.length;
            int[] outSzRef = { szd0 };
            int ret = readNestedBlock(pb, txt, outSzRef, mntRef, offs, poolRef);
            szd0 = outSzRef[0];
            // Print the four index values in front of the text
            txt[szd0] = 0;
            // The four index values print as 4 + 2 + 3 + 3 = 12 digits when each fits its width,
            // plus one byte for the terminator.
            if (szTextRef[0] < (szd0 + 12 + 1)) {
              System.out.println("new byte[INT_MAXV35TXT_BUF + GLV35GLID_MNENO_FORMAT_GLID_SZ]");
              byte[] txt_tmp = poolRef.allocate(6212);
              formatCall(txt_tmp, 0, "%04d%02d%03d%03d%s", new Object[] { mntRef[0], mntRef[1], mntRef[2], mntRef[3], txt});
              txt_tmp[szTextRef[0] - 1] = 0;
              // Copy the truncated text through a little-endian buffer view
              int len = szTextRef[0];
              // Byte order only affects multi-byte reads, so get(byte[]) is a plain copy of the
              // first len bytes.
              ByteBuffer buffer = ByteBuffer.wrap(txt_tmp, 0, len);
              buffer.order(ByteOrder.LITTLE_ENDIAN);
              byte[] ordered = new byte[len];
              buffer.get(ordered);
              if (len > szText.length) {
                byte[] grown = new byte[len];
                System.arraycopy(ordered, 0, grown, 0, ordered.length);
              } else {
                System.arraycopy(ordered, 0, szText, 0, len);
              }
              poolRef.recycle(txt_tmp);
            } else {
              String scomb = new String(txt, 0, szd0);
              szTextRef[0] = formatCall(szText, 0, "%04d%02d%03d%03d%s", new Object[] { mntRef[0],mntRef[1],
                mntRef[2], mntRef[3], scomb});
            }
            ByteArrays.getFactory();
            return ret;
          }
          case 0x08: {
            // Raw bytes preceded by their length
            int[] binszRef = { 0 };
            // The length is itself a packed value right after the lead byte, and off is its size.
            // Example: 0xF8 0x02 decodes length 3, so the value takes 1 + 1 + 3 = 5 bytes.
            int off = readInt(pb, offs + 1, binszRef, poolRef);
            if (off <= 0) {
              return 0;
            }
            if (binszRef[0] < 0) {
              return 0;
            }
            offs += 1 + off;
            // Comparing against pb.length - offs avoids the int overflow that offs + length could
            // hit on a large decoded length.
            if (offs > pb.length || binszRef[0] > pb.length - offs) {
              return 0;
            }
            if (binszRef[0] < szTextRef[0]) {
              szTextRef[0] = binszRef[0];
            }
            // Put it in, the data itself..
            System.arraycopy(pb, offs, szText, 0, szTextRef[0]);
            // The count covers the full stored length even when fewer bytes were copied, so the
            // caller still skips the whole value.
            return 1 + off + binszRef[0];
          }
          case 0x04:
          case 0x05:
          case 0x06:
          case 0x07: {
            // Characters packed with as many bits each as the low nibble says, ended by a zero code
            byte[] cpufun = null;
            int alph = 0;
            if ((b0 & 0x0F) == 0x04) {
              cpufun = digitChars;
              alph = 0xF;
            } else if ((b0 & 0x0F) == 0x05) {
              cpufun = table5;
              alph = 0x1D;
            } else if ((b0 & 0x0F) == 0x06) {
              cpufun = table6;
              alph = 0x2B;
            } else if ((b0 & 0x0F) == 0x07) {
              cpufun = table7;
              alph = 0x61;
            } else {
              return 0;
            }
            // Extract string bitwise
            int size = 0;
            // Codes start after the lead byte and are read least significant bit first, each as
            // wide as the low nibble (4 to 7 bits).
            int bitOff = 8;
            // At most 0x1801 codes are read; if no zero code appears, the text stops there.
            for (int n = 0; n <= 0x1800; ++n) {
              int ch = 0;
              for (int i = 0; i < (b0 & 0x0F); ++i, ++bitOff) {
                int byteref = bitOff / 8;
                int bitref = bitOff % 8;
                if ((pb[offs + byteref] & (1 << bitref)) != 0) {
                  ch |= (1 << i);
                }
              }
              // Code 0 ends the text; a code at or above alph makes the whole value invalid.
              if (ch == 0) {
                break;
              }
              if (ch < alph) {
                // Codes beyond the capacity are still decoded and then dropped, so the consumed
                // count stays right.
                if (size < szTextRef[0])
                  szText[size++] = cpufun[(char) ch];
              } else {
                return 0;
              }
            }
            szTextRef[0] = size;
            // The terminating code counts too. Example: 5-bit codes for three characters plus the
            // end code end at bit 28, so (28 + 7) / 8 = 4 bytes.
            return (bitOff + 7) / 8;
          }
          case 0x0: {
            // Empty text
            szTextRef[0] = 0;
            return 1;
          }
          }
        }
    }
    // Error.
    return 0;
  }

  /**
   * Returns the number of bytes taken by the value at {@code pb[offs]}, including its lead byte.
   * @param pb			buffer input
   * @param offs		index into buffer
   * @param poolRef		pool of scratch byte arrays
   * @return			bytes consumed, or 0 for an unknown layout
   */
  public static final int measureValue(byte[] pb, int offs, ByteArrayPool poolRef) {
    int b0 = (int) pb[offs] & 0x0FF;
    // Fixed sizes must match what readDouble returns for the same nibble.
    switch ((((b0) >> 4) & 0x0F)) {
      case 0x00:
      case 0x09:
        return 1;
      case 0x01:
      case 0x06:
      case 0x0A:
      case 0x0C:
        return 2;
      case 0x02:
      case 0x04:
      case 0x07:
      case 0x0B:
      case 0x0D:
        return 3;
      case 0x03:
      case 0x05:
      case 0x08:
      case 0x0E:
        return 4;
      // Layout 0x0F has no fixed size, so the value is decoded into scratch to learn its length.
      case 0x0F: {
          switch ((b0 & 0x0F)) {
            case 0x01: {
              int[] sz = { 0 };
              double[] val00 = { 0 };
              return readDouble(pb, offs, val00, sz, poolRef);
            }
            default: {
              byte[] txt = poolRef.allocate(6200);
              int[] outSz = { 0 };
              int amt = 0;
              if ((b0 & 0x0F) == 0x09) {
                outSz[0] = txt.length;
                amt = readNestedBlock(pb, txt, outSz, (new int[] { 0, 0, 0, 0 }), offs, poolRef);
              } else {
                outSz[0] = txt.length - 1;
                amt = readBytes(pb, offs, outSz, txt, poolRef);
              }
              poolRef.recycle(txt);
              return amt;
            }
          }
        }
      default:
        return 0;
    }
  }

  /**
   * Reads a text value that holds an index table followed by a nested value. Returns <b>0</b> on error.
   * <p>
   * Calls {@link #readBytes(byte[], int, int[], byte[], ByteArrayPool)} to handle the actual decoding.
   * @param pb			buffer input
   * @param offs		offset into the buffer
   * @param szText		output buffer to receive the nested value as text
   * @param szTextRef	capacity on entry, number of bytes written on exit
   * @param indexScratch output numeric scratch of length 4 containing the index values
   * @param poolRef		pool of scratch byte arrays
   * @return			bytes consumed, or 0 on error
   */

  public static final int readSequence(byte[] pb, int offs, byte[] szText, int[] szTextRef, int[] indexScratch, ByteArrayPool poolRef) {
	    byte[] txt = poolRef.allocate(6200);
	    int[] sz = { txt.length };
	    int amt = readBytes(pb, offs, sz, txt, poolRef);
	    if (amt <= 0) {
	      poolRef.recycle(txt);
	      return 0;
	    }
	    // The outer value's text holds an index table followed by another packed value, which is
	    // decoded from the scratch copy.
	    int tableLen = readIndexTable(txt, 0, indexScratch);
	    readBytes(txt, tableLen, szTextRef, szText, poolRef);
	    poolRef.recycle(txt);
	    // The return counts the outer value in pb; the inner readBytes result only concerns the
	    // scratch copy.
	    return amt;
  }
}
