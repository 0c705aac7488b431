/*
 * Packs numbers and text into printable byte fields and reads them back: each field is a tag byte
 * followed by a payload whose bytes mostly carry a value plus 32. encodeInt and encodeSmallInt
 * pick a tag from the value's range and hand it to encodeTyped, which splits numbers into 7-bit
 * groups through write2Bytes, write3Bytes and write4Bytes. decodeValue and decodeDouble reverse
 * this with the matching read helpers. encodedLength gives a field's size so a reader can step
 * from one field to the next. All methods are static and share no state, writing into caller-sized
 * arrays at a given index.
 */
package com.caldalix.sclib.codec;

import app.ui.AppUtils;
import app.ui.LogFactory;

public final class ValueCodec {

    static {
        LogFactory.getLogger(Record.class.getName());
    }

    /**
     * Picks the narrowest tag that can hold the value: 0 to 222 as 'D', up to 28670 as 'E', up to
     * 3670014 as 'A', up to 469762040 as 'L', and anything negative or larger as text under 'T'.
     * For example 500 is at least 223 but under 28671, so it takes the three-byte 'E' form.
     */
    public static void encodeInt(byte[] data, int index, int value) {
        Integer i = value;
        long lValue = (long)value;

        if(lValue < 0 || lValue >= 469762041) {
            encodeTyped((byte)'T', data, index, i);
        } else if(lValue < 223) {
            encodeTyped((byte)'D', data, index, i);
        } else if(lValue < 28671) {
            encodeTyped((byte)'E', data, index, i);
        } else if(lValue < 3670015) {
            encodeTyped((byte)'A', data, index, i);
        } else {
            encodeTyped((byte)'L', data,index, i);
        }
    }

    /**
     * Writes raw at fixed[index] and returns the number of bytes written. Text made only of digits
     * and spaces that does not begin with '0' is first tested for the compact four-byte 'd' form;
     * otherwise the field is a length byte followed by the text up to its last non-space.
     */
    public static int encodeString(byte[] raw, byte[] fixed, int index)
    {
        boolean isNumeric = true;
        int rawLength = raw.length;

        if(rawLength > 0) {

            // A leading '0' rules out the numeric form outright; past that, spaces anywhere are
            // allowed and any other non-digit clears the flag. Empty input skips the scan and
            // stays numeric.
            if(raw[0] != '0') {
                for (int i = 0; i < rawLength; i++) {
                    if (raw[i] > '9' || raw[i] < '0') {
                        if (raw[i] != ' ') {
                            isNumeric = false;
                        }
                    }
                }
            } else {
                isNumeric = false;
            }
        }

        // end stops just past the last non-space byte, so "ab  " gives 2 and an all-space input
        // gives 0.
        int end = rawLength;
        for (; end > 0 && raw[end - 1] == ' '; end--) ;

        // Leading spaces are skipped only for the digit count below; the stored text in the
        // fallback still starts at raw[0].
        int firstNonSpace = 0;
        for (; firstNonSpace < end && raw[firstNonSpace] == ' '; firstNonSpace++) ;

        // At most seven digits qualify, counted from the first non-space, so " 1234567" counts 7.
        if (isNumeric && end - firstNonSpace < 8) {
            byte[] b = new byte[raw.length];
            System.arraycopy(raw, firstNonSpace, b, 0, raw.length - firstNonSpace);
            Long l;
            if((l = Long.getLong(b.toString())) != null && l < 3670015) {
                fixed[index] = (byte)'d';
                write3Bytes(l.byteValue(), fixed, index + 1);
                return 4;
            }
        }
        // Fallback layout is one byte of end + 32 and then end bytes, so "ab  " is stored as 34,
        // 'a', 'b' and 3 is returned; decodeString subtracts the 32 again.
        fixed[index] = (byte)(end + 32);
        System.arraycopy(raw, 0, fixed, index + 1, end);
        return end + 1;
    }

    /**
     * Writes tag at data[index] and its payload right after it, with the payload length per tag
     * matching encodedLength. A tag not listed leaves only the tag byte. The caller sizes data for
     * the tag's payload.
     */
    public static void encodeTyped(byte tag, byte[] data, int index, Object value) {
        int length;
        String tmp = "";
        String s;

        data[index] = tag;
        switch (tag) {
            case ' ':
                length = (s = (tmp = AppUtils.toStringValue(value)).trim()).length();

                // Text over 222 bytes cannot fit a single length byte, so the tag becomes 255,
                // then the length as five ASCII digits, then the text: 300 characters give 255,
                // "00300" and 300 bytes, six plus the length in all. Shorter text overwrites the
                // tag with length + 32, so the ' ' tag itself is never kept.
                if (length > 222) {
                    // long text: marker byte followed by a five-digit length
                    byte[] newD = new byte[6];
                    data[index] = (byte)255;
                    String strLen = String.format("%05d", length);
                    System.arraycopy(strLen.getBytes(), 0, newD, 0, 5);
                    System.arraycopy(newD, 0, data, index + 1, 5);
                    System.arraycopy(s.getBytes(), 0, data, index + 6, length);
                } else {
                    data[index] = (byte)(length + 32);
                    System.arraycopy(s.getBytes(), 0, data, index + 1, length);
                }
                break;
            // encodeInt routes only values below 28671 here, so the high 7-bit group stays at most
            // 223 and fits in a byte after adding 32.
            case 'E':
                AppUtils.toShort(value);
                int theInt = AppUtils.toInt(value);
                int shortIndex = index + 1;
                write2Bytes(theInt, data, shortIndex);
                break;
            // Three 7-bit groups; encodeInt sends only values below 3670015, which keeps the top
            // group at most 223.
            case 'A':
                write3Bytes(AppUtils.toLong(value), data, index + 1);
                break;
            // One byte of value + 32: encodeInt's range 0 to 222 maps to 32 to 254, so this case
            // never produces 255, the long-text marker.
            case 'D':
                int i = AppUtils.toByte(value);
                data[index + 1] = (byte) (i + 32);
                break;
            // The byte goes in without the 32 offset; encodeSmallInt sends here only values whose
            // low byte lies in 32 to 127.
            case 'U':
                data[index + 1] = AppUtils.toByte(value);
                break;
            // Drops low digits until at most six remain, lowering a decimal count that starts at
            // 2, then stores count * 1000000 + digits. 5000 becomes 2005000, which decodeValue's
            // 'C' case reads through scaleToFloat as 5000 / 100 = 50.0; 12345678 becomes 123456
            // with count 0. Values above 99999999 are stored as 0.
            case 'C':
                long l = AppUtils.toLong(value);
                long perDlrVarInt = 0;
                short perDlrBase = 2;

                if(l > 99999999) {
                    perDlrVarInt = 0;
                } else {
                    while(l > 999999) {
                        l /= 10;
                        perDlrBase--;
                    }
                    perDlrVarInt = l + (perDlrBase * 1000000);
                }
                write3Bytes(perDlrVarInt, data, index+1);

                break;
            // Length byte at index + 1 and text from index + 2, two bytes plus the text in all,
            // matching encodedLength and decodeValue's 'T' case.
            case 'T':
                tmp = AppUtils.toStringValue(value);
                length = (s = tmp.trim()).length();
                data[index + 1] = (byte)(length + 32);
                if(length > 0) {
                    System.arraycopy(s.getBytes(), 0, data, index + 2, length);
                }
                break;
            // Four 7-bit groups; values from encodeInt stay below 469762041, under write4Bytes'
            // top-group limit.
            case 'L':
                write4Bytes(AppUtils.toLong(value), data, index + 1);
                break;
            // The float is rounded by adding 0.1 and truncating, so 12.95 gives 13, and values
            // above 99999999 become 0. Stored values stay below 100000000, so decodeValue's 'M'
            // case finds a decimal count of 0 and returns the whole number.
            case 'M': {
                float f = AppUtils.toFloat(value);
                long varFloat = 0;
                varFloat = (long)(f + .1);

                if(varFloat > 99999999) {
                    varFloat = 0;
                }

                write4Bytes(varFloat, data, index + 1);
                break;
            }
            // Stores hundredths of the magnitude, capped at 99999, around a base of 100000 (added
            // for positive, subtracted from for negative), plus 2000000 as a decimal count of 2.
            // 12.5 gives 1250, 101250, then 2101250; decodeValue's 'V' case takes count 2,
            // computes 101250 - 100000 = 1250 and divides by 100 to return 12.5. -12.5 gives
            // 98750, read back as -1250 / 100.
            case 'V':
                float f = AppUtils.toFloat(value);
                Float thePercent = f;
                long perCentVarFloat = 0;

                perCentVarFloat = (long)(Math.abs(thePercent) * 100.0 + .1);
                if(perCentVarFloat > 99999) {
                    perCentVarFloat = 99999;
                }

                if(f < 0) {
                    perCentVarFloat = 100000 - perCentVarFloat;
                } else {
                    perCentVarFloat += 100000;
                }
                perCentVarFloat += 2000000;
                write3Bytes(perCentVarFloat, data, index + 1);
                break;
            // decodeValue's 'W' case restores the magnitude with shiftDecimal, losing the dropped
            // low digits.
            case 'W':
                long perDlrL = AppUtils.toLong(value);
                writeLongWithExponent(perDlrL, data, index + 1);
                break;
            default:
        }
    }

    /**
     * Only the low byte of value is tested: when it lies in 32 to 127 the value goes out as 'U'
     * with that byte as is, and anything else takes encodeInt's range-based choice.
     */
    public static void encodeSmallInt(byte[] data, int index, int value) {
        byte b = (byte)value;
        if(b < 32 || b >= 128) {
            encodeInt(data, index, value);
        } else {
            encodeTyped((byte)'U', data, index, new Integer(value));
        }
    }

    // reduces the value to at most CIL_CONVERT_LIMIT and appends the number of dropped digits
    private static void writeLongWithExponent(long value, byte[] data, int index) {
        // 1234567 is divided once to 123456 with 1 dropped digit, giving 1234561, which
        // shiftDecimal reads back as 1234560. The stored number is at most 350000 * 10 + 9 =
        // 3500009, within the three-byte limit. Values at or below the limit, negatives included,
        // keep a count of 0.
        final long CIL_CONVERT_LIMIT = 350000;
        long decimals = 0;

        while(value > CIL_CONVERT_LIMIT) {
            value /= 10;
            decimals++;
        }

        long b = value * 10 + decimals;
        write3Bytes(b, data, index);
    }

    /**
     * The low byte carries 7 bits plus 32 and the high byte the remaining bits plus 32. For
     * example 300 gives 44 + 32 = 76, then 2 + 32 = 34.
     */
    public static void write2Bytes(int value, byte[] data, int start) {
        // read2Bytes reverses this; the high group must stay at most 223, so value may be at most
        // 28671.
        data[start] = (byte)((value & 0x7f) + 32);
        data[start + 1] = (byte)((value >> 7) + 32);
    }

    /**
     * Little-endian 7-bit groups, the last byte holding all bits above 14. The three bytes for
     * 2101250 decode back to 2101250 in read3Bytes.
     */
    public static void write3Bytes(long value, byte[] data, int start) {
        // The mask 0x3f80 keeps bits 7 to 13 for the middle byte; the top byte takes every bit
        // from 14 up, so the value must stay below 224 * 16384 = 3670016 to fit after adding 32.
        data[start] = (byte)((value & 0x7f) + 32);
        data[start+1] = (byte)(((value & 0x3f80) >> 7) + 32);
        data[start+2] = (byte)((value >> 14) + 32);
    }

    /**
     * Four groups, lowest group first, the last holding all bits above 21.
     */
    private static void write4Bytes(long value, byte[] data, int start)
    {
        // Mask 0x1fc000 keeps bits 14 to 20; the top byte takes every bit from 21 up, which limits
        // values to below 224 * 2097152 = 469762048.
        data[start] = (byte)((value & 0x7f) + 32);
        data[start + 1] = (byte)(((value & 0x3f80) >> 7) + 32);
        data[start + 2] = (byte)(((value & 0x1fc000) >> 14) + 32);
        data[start + 3] = (byte)((value >> 21) + 32);
    }

    public static int read2Bytes(byte[] data, int start) {
        // Masking with 255 turns a byte above 127 back into its unsigned value before 32 is
        // removed; bytes 76 and 34 give (2 << 7) + 44 = 300.
        int high = (data[start + 1] & 255) - 32;
        int value = high << 7;
        value += (data[start] & 255) - 32;
        return value;
    }

    public static long read3Bytes(byte[] data, int start) {
        // Reassembles the groups written by write3Bytes, highest first, each less its 32 offset.
        long high = (data[start + 2] & 255) - 32;
        long value = high << 14;
        value += ((data[start + 1] & 255) - 32) << 7;
        value += (data[start] & 255) - 32;
        return value;
    }

    private static long read4Bytes(byte[] data, int start) {
        long high = (data[start + 3] & 255) - 32;
        long value = high << 21;
        value += ((data[start + 2] & 255) - 32) << 14;
        value += ((data[start + 1] & 255) - 32) << 7;
        value += (data[start] & 255) - 32;
        return value;
    }

    /**
     * Reads a field written by encodeString and returns how many bytes it took, so the caller can
     * move to the next field. The 'd' form becomes decimal text and takes 4 bytes; otherwise the
     * length byte less 32 gives the text size, and the field takes that plus one. At most 20 bytes
     * go into target, followed by a 0 terminator, so target needs room for 21.
     */
    public static int decodeString(byte[] source, int start, byte[] target) {
        byte[] text = new byte[256];
        int length;
        int offsetDiff;
        if(source[start] == 'd') {
            Long value = new Long(read3Bytes(source, start + 1));
            text = value.toString().getBytes();
            length = text.length;
            offsetDiff = 4;
        } else {
            // The 256-byte buffer holds any length a single byte can give, at most 223.
            length = (source[start] & 255) - 32;
            System.arraycopy(source, start + 1, text, 0, length);
            offsetDiff = 1 + length;
        }
        if (length < 20) {
            System.arraycopy(text, 0, target, 0, length);
            target[length] = 0;
        } else {
            System.arraycopy(text, 0, target, 0, 20);
            target[20] = 0;
        }

        if(target.equals("0")) {
            target[0] = 0;
        }

        return offsetDiff;
    }

    /**
     * Turns the field at source[start] into a boxed value chosen by its tag. typeCode matters only
     * for the 'U' case and for length-prefixed text, which it parses into the matching number
     * type. A first byte of 32 or less that is not a tag yields null.
     */
    public static Object decodeValue(byte[] source, int start, int typeCode) {
        Object value = null;

        switch(source[start]) {
            case 'A':
                value = new Long(read3Bytes(source, start + 1));
                break;
            case 'B':
                // One byte read as a negated whole number: byte 37 gives -5.0.
                value = new Float(-1 * ((source[start + 1] & 255) - 32));
                break;
            case 'C':
            case 'Y':
                if (source[start] == 'C') {
                    value = new Float(scaleToFloat(read3Bytes(source, start + 1)));
                } else {
                    value = new Float(-1.0F * scaleToFloat(read3Bytes(source, start + 1)));
                }
                break;
            case 'D':
                // Yields the number as text rather than a number: byte 39 gives "7".
                value = new String(Integer.valueOf((source[start + 1] & 255) - 32).toString());
                break;
            case 'E':
                value = new Integer(read2Bytes(source, start + 1));
                break;
            case 'L':
                value = new Long(read4Bytes(source, start + 1));
                break;
            case 'M':
                // The part from 100000000 up gives the decimal count, and the rest is divided by
                // that power of ten.
                long l = read4Bytes(source, start + 1);
                long s = l / 100000000;
                float floatValue = (l % 100000000);
                floatValue = floatValue / powerOfTen(s);
                value = new Float(floatValue);
                break;
            case 'N':
                // Four groups less a base of 100000, in hundredths: 101250 gives 12.5.
                value = new Float((float) ((read4Bytes(source, start + 1) - 100000) / 100.0));
                break;
            case 'T':
                value = new String(source, start + 2, (source[start + 1] & 255) - 32);
                break;
            case 'U': {
                int code = source[start + 1] & 255;
                // When typeCode is not 'c' or 't', an ASCII digit byte gives its digit, so '7'
                // becomes 7 for 'd' but 55 for 'c'.
                if (typeCode != 'c' && typeCode != 't' && '0' <= code && code <= '9') {
                    value = new Integer(code - '0');
                } else {
                    value = new Integer(code);
                }
                break;
            }
            case 'W':
                value = new Long(shiftDecimal(read3Bytes(source, start + 1)));
                break;
            case 'V':
                // Reverses encodeTyped's 'V' form: the millions give the decimal count, and the
                // rest less 100000 is divided by that power of ten.
                l = read3Bytes(source, start + 1);
                s = l / 1000000;
                floatValue = (l % 1000000 - 100000);
                floatValue = floatValue / powerOfTen(s);
                value = new Float(floatValue);
                break;
            case 'X':
                value = new Float(-1 * shiftDecimal(read3Bytes(source, start + 1)));
                break;
            default:
                // Any other first byte above 32 is a length byte; 255 instead marks a five-digit
                // decimal length and moves the text start to byte 6. A typeCode of 'd', 'f', 'i',
                // 'l' or 's' parses the text, throwing NumberFormatException when it is not a
                // number of that kind, and any other code returns the String.
                if ((source[start] & 255) - 32 > 0) {
                    int length = (source[start] & 255) - 32;
                    int offset = 1;
                    if((source[start] & 255) == 255) {
                        //Long overflow fields
                        length = Integer.parseInt(new String(source, start + 1, 5));
                        offset += 5;
                    }
                    String text = new String(source, start + offset, length);
                    switch(typeCode) {
                        case 'd':
                            value = Double.parseDouble(text);
                            break;
                        case 'f':
                            value = Float.parseFloat(text);
                            break;
                        case 'i':
                            value = Integer.parseInt(text);
                            break;
                        case 'l':
                            value = Long.parseLong(text);
                            break;
                        case 's':
                            value = Short.parseShort(text);
                            break;
                        default:
                            value = text;
                    }
                }
        }

        return value;
    }


    /**
     * Decodes one field as a double into target[0]. Fields other than 'T' go through decodeValue
     * with typeCode 'd' and take a scale of 4; 'T' fields are decoded with typeCode 'c', and their
     * scale is taken from the characters after the decimal point, capped at 9.
     */
    public static void decodeDouble(byte[] source, int start, double[] target) {
        ScaledValue value = new ScaledValue();
        if (source[start] != (byte) 'T') {
            value.value = AppUtils.toDouble(decodeValue(source, start, 'd'));
            value.scale = 4;
        }
        else {
            int length = (source[start + 1] & 255) - 32;

            Object newObj = decodeValue(source, start, 'c');

            // Boxed numbers are rendered to text so the decimal point can be located below; a
            // byte[] is used directly.
            byte[] text = new byte[255];
            Class myCls = newObj.getClass();;
            if (myCls == Byte.class) {
                text[0] = ((Byte)newObj).byteValue();
            } else if (myCls == Short.class) {
                text = ((Short)newObj).toString().getBytes();
            } else if (myCls == Integer.class) {
                text = ((Integer)newObj).toString().getBytes();
            } else if (myCls == Long.class) {
                text = ((Long)newObj).toString().getBytes();
            } else if (myCls == Float.class) {
                text = ((Float)newObj).toString().getBytes();
            } else if (myCls == Double.class) {
                text = ((Double)newObj).toString().getBytes();
            } else if(myCls == byte[].class) {
                text = (byte[])newObj;
            }

            // decPi ends at the last '.' within the first length bytes, or length - 1 when none is
            // found, so "12.345" gives decPi 2 and scale 6 - 2 - 1 = 3, and text without a point
            // gives 0.
            int decPi = length - 1;
            for (int i = 0; i < length; i++) {
                if ((char) text[i] == '.') {
                    decPi = i;
                }
            }
            value.scale = length - decPi - 1;
            value.value = AppUtils.toDouble(newObj);

            if(value.scale > 9) {
                value.scale = 9;
            }
        }
        target[0] = value.value;
    }

    private static float scaleToFloat(long v) {
        // The millions part is the decimal count: 2005000 gives count 2 and 5000 / 100 = 50.0.
        long s = v / 1000000;
        float floatValue = (float) (v % 1000000);
        floatValue /= powerOfTen(s);
        return floatValue;
    }

    private static long powerOfTen(long pow) {
        // Multiplies up from 1, so a pow of 0 or less returns 1.
        long powResult = (long) 1;
        for(long i = 0; i < pow;i++) {
            powResult *= 10;
        }
        return powResult;
    }

    // the last decimal digit gives the number of zeros to append to the rest
    private static long shiftDecimal(long value) {
        // 1234561 gives quotient 123456 and remainder 1, so the result is 1234560.
        long quotient = value / 10;
        long remainder = value % 10;
        for (long i = 0; i < remainder; i++) {
            quotient *= 10;
        }

        return quotient;
    }

    /**
     * Returns the total bytes of the field at source[start], tag included, matching the layout
     * encodeTyped writes for each tag. Unlisted first bytes count as a length byte: 255 means six
     * header bytes plus the five-digit length, and anything else means one byte plus its value
     * less 32.
     */
    public static int encodedLength(byte[] source, int start) {
        switch (source[start])
        {
            case 'A':
                return 4;
            case 'C':
                return 4;
            case 'D':
                return 2;
            case 'E':
                return 3;
            case 'L':
                return 5;
            case 'M':
                return 5;
            case 'T':
                int stringLength = (source[start+1] & 255) - 32;
                return stringLength + 2;
            case 'U':
                return 2;
            case 'V':
                return 4;
            case 'W':
                return 4;
            default:
                if ((source[start] & 255) == 255) {
                    return 6 + Integer.parseInt(new String(source, start + 1, 5));
                }
                return 1 + (source[start] & 255) - 32;
        }
    }

    /**
     * Maps an index to a type code character: negative indices give '*', indices above 469 give
     * 's', and 0 to 469 are looked up in a 470-entry table, so typeForIndex(5) returns 'd'.
     */
    public static int typeForIndex(int cIndex) {
        int typeCode;

        if(cIndex < 0) {
            typeCode = '*';
        } else if(cIndex > 469) {
            typeCode = 's';
        } else {
            // Eight entries per row, and every index of the form 8k + 7 holds '*'. The array is
            // rebuilt on each call.
            int[] si_fieldTypes = new int[] {
                    'c', 'f', 'c', 'p', 'c', 'd', 'd', '*',
                    'f', 'f', 's', 's', 's', 's', 'c', '*',
                    'c', 'c', 'c', 's', 's', 'c', 'c', '*',
                    'c', 'c', 'p', 's', 'c', 'c', 's', '*',
                    'd', 'd', 'd', 'd', 's', 'f', 'd', '*',
                    'p', 's', 's', 's', 'f', 'c', 'c', '*',
                    'p', 'f', 's', 's', 's', 'c', 'c', '*',
                    's', 'c', 's', 'c', 'f', 'p', '*', '*',
                    'c', 's', 's', 'c', '*', '*', 'd', '*',
                    'c', 's', 's', '*', '*', '*', '*', '*',
                    'd', 's', 's', 's', 's', 's', 's', '*',
                    's', 's', 's', 'c', 's', 's', 's', '*',
                    'c', 's', 'c', 's', 's', 'd', 'd', '*',
                    's', 's', 's', 's', 'd', 'd', 'u', '*',
                    's', 'p', 's', 'c', 'f', 'f', 'c', '*',
                    'd', 'c', 's', 'c', 's', 's', 'c', '*',
                    'f', 'f', 'p', 'c', 's', 's', 's', '*',
                    's', 's', 'p', 'p', 'c', 'p', 's', '*',
                    'd', 'p', 's', 's', 's', 's', 's', '*',
                    'c', 's', 'c', 's', 'd', 's', 's', '*',
                    'c', 'd', 'd', 'c', 's', 's', 'b', '*',
                    's', 's', 's', 's', 'p', 'c', 's', '*',
                    's', 's', 's', 's', 'c', 's', 'c', '*',
                    'f', 'd', 's', 'p', 'p', 'p', 'f', '*',
                    's', 's', 'c', 'd', 's', 'f', 'd', '*',
                    'p', 'c', 's', 'f', 'd', 'f', 's', '*',
                    's', 'd', 's', 'c', 'f', 's', 's', '*',
                    'c', 'p', 'c', 's', 's', 'd', 'c', '*',
                    'c', 's', 'd', 's', 's', 'd', 'd', '*',
                    'f', 'f', 'd', 'c', 's', 'd', 's', '*',
                    'p', 's', 's', 's', 'p', 'c', 'p', '*',
                    'f', 'd', 'd', 'c', 's', 'c', 's', '*',
                    'd', 'd', 'd', 's', 's', 's', 'c', '*',
                    's', 's', 's', 'f', 's', 'd', 's', '*',
                    's', 's', 'f', 's', 's', 'c', 's', '*',
                    's', 's', 'f', 'p', 's', 's', 's', '*',
                    'c', 'c', 'f', 'f', 's', 'd', 'p', '*',
                    'f', 'f', 's', 's', 'f', 'c', 's', '*',
                    's', 'f', 'c', 's', 's', 's', 'd', '*',
                    's', 's', 'c', 'c', 's', 's', 's', '*',
                    'c', 'f', 's', 'f', 's', 's', 'c', '*',
                    'c', 'f', 'c', 'f', 'f', 'c', 'f', '*',
                    'c', 's', 's', 'd', 's', 's', 'c', '*',
                    's', 'd', 's', 's', '*', 's', 's', '*',
                    's', 'c', '*', 'f', 'd', 's', 'p', '*',
                    'f', 'd', 'c', 'f', 'f', 'f', 'f', '*',
                    'f', 'f', 'd', 's', 's', 's', 'd', '*',
                    'f', 's', 's', 'd', 's', 's', 's', '*',
                    'p', 's', 'p', 'c', 'd', 's', 'c', '*',
                    'd', 'd', 'd', 's', 's', 'd', 'f', '*',
                    'f', 'f', 'd', 'd', 'f', 's', 's', '*',
                    's', 'd', 'f', 'f', 'p', 's', 'f', '*',
                    'd', 'c', 's', 's', 's', 's', 'f', '*',
                    'f', 'f', 'f', 'f', 'f', 'f', 'f', '*',
                    'f', 'f', 's', 's', 'f', '*', '*', '*',
                    's', 'd', 's', 's', 'c', 's', 'f', '*',
                    'f', 's', 'c', 'd', 'd', 's', 'p', '*',
                    'f', 'p', 'f', 's', 's', 's', 'd', '*',
                    'd', 'f', '*', '*', '*', 'd'
            };
            typeCode = si_fieldTypes[cIndex];
        }
        return typeCode;
    }

}
