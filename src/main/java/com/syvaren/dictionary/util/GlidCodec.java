/*
 * Converts GLIDs among an int array of four parts, a long that packs those parts into decimal
 * fields 4, 2, 3 and 3 digits wide, and two strings: a dot-separated display form and a fixed
 * 12-character compact form. Every conversion passes through the long, built by packGlid or the
 * parsers and read back by extractPart. A part of -1 (FILL_VALUE) is stored as its field's maximum
 * and reads back as -1. packKey and its callers compare GLIDs by the exchange and market parts
 * alone.
 */
package com.syvaren.dictionary.util;

import app.ui.AppUtils;
import app.ui.Strings;
import app.ui.Values;

import java.util.Arrays;

/**
 * Provides methods for GLID parsing and formatting.
 */
final class GlidCodec {

    /**
     * Place value of each part: [a, b, c, d] packs to a*100000000 + b*1000000 + c*1000 + d.
     */
    private static final long[] multipliers = {
            100000000L, 1000000L, 1000L, 1
    };

    private static final int[] digitWidths = {4, 2, 3, 3};
    private static final int[] maxValues = {9999, 99, 999, 999};

    static boolean sameKey(long key1, long key2) {
        return packKey(key1) == packKey(key2);
    }

    static int compareKeys(long key1, long key2) {
        return AppUtils.compareInts(packKey(key1), packKey(key2));
    }

    static int exchangeKey(long compactGlid) {
        return packKey(compactGlid);
    }

    // Combines the exchange and market parts of the GLID into one key.
    private static int packKey(long compactGlid) {
        // Ignores parts 1 and 3, so 1200004000 and 1201004005 both give key 12004 and sameKey
        // treats them as equal.
        return extractPart(PART_EXCHANGE_LICSYM, compactGlid) * 1000
                + extractPart(PART_MARKET_LICSYM, compactGlid);
    }

    private static final int PART_MARKET_LICSYM = 2;
    private static final int PART_EXCHANGE_LICSYM = 0;

    // Returns the part at the given position; a part holding its maximum value yields FILL_VALUE.
    static int extractPart(int position, long compactGlid) {
        // Part 0 is everything from 10^8 upward, with no upper cut; each later part is the
        // remainder under the previous multiplier divided by its own, e.g. part 2 of 1200004000 is
        // (1200004000 % 1000000) / 1000 = 4.
        int value = (position == 0) ? (int) (compactGlid / multipliers[position]) :
                (int) ((compactGlid % multipliers[position - 1]) / multipliers[position]);

        // Undoes partValue's mapping of -1, so a stored 999 in part 2 reads back as -1, never as
        // 999.
        if (value == maxValues[position]) {
            return FILL_VALUE;
        } else {
            return value;
        }
    }


    // Parses a dot-separated display GLID of four parts into its packed form.
    static long parseDisplayGlid(String displayGlid) {
        String[] perPartArr = AppUtils.splitOnChar(displayGlid, '.');

        if (Values.arrayLength(perPartArr) != 4) {
            throw new IllegalArgumentException("invalid display glid: " + displayGlid);
        }
        try {
            long result = 0L;

            for (int i = 0; i < 4; i++) {
                result += parsePart(perPartArr[i], i);
            }
            return result;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("invalid glid format: " + displayGlid, e);
        }
    }


    // Formats a packed GLID as four dot-separated parts.
    static String formatDisplayGlid(long compactGlid) {
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            buff.append(extractPart(i, compactGlid));
            if (i < 3) {
                buff.append('.');
            }
        }
        return buff.toString();
    }

    /**
     * Fields are not range-checked here, so callers must keep each part between 0 and its maximum
     * or at -1; otherwise it carries into the next field, e.g. part 3 of 1000 adds 1 to part 2.
     */
    static long packGlid(int[] displayGlid) {
        if (Values.arrayLength(displayGlid) != 4) {
            throw new IllegalArgumentException("invalid glid: " + Arrays.toString(displayGlid));
        }

        long packedGlid = 0L;

        for (int i = 0; i < 4; i++) {
            packedGlid += partValue(displayGlid[i], i);
        }

        return packedGlid;
    }

    static int[] unpackGlid(long compactGlid) {
        int[] displayGlid = new int[4];

        for (int i = 0; i < 4; i++) {
            displayGlid[i] = extractPart(i, compactGlid);
        }

        return displayGlid;
    }

    // Stands for a part stored at its maximum value.
    private final static int FILL_VALUE = -1;

    static long parseCompactGlid(String strRep) {
        long compactGlid = 0;
        if (Values.textLength(strRep) != 12) {
            throw new IllegalArgumentException(
                    "invalid glid format [should be: [plc:4][src:2][mkt:3][ssm:3]]: " + strRep);
        }

        for (int i = 0; i < 4; i++) {
            int startPos;
            int endPos;

            switch (i) {
                case 0:
                    startPos = 0;
                    endPos = 4; // exclusive
                    break;
                case 1:
                    startPos = 4;
                    endPos = 6; // exclusive
                    break;
                case 2:
                    startPos = 6;
                    endPos = 9; // exclusive
                    break;
                case 3:
                    startPos = 9;
                    endPos = 12; // exclusive
                    break;
                default:
                    throw new IllegalArgumentException("invalid glid pos: " + i);

            }
            String digit = strRep.substring(startPos, endPos);
            // Each fixed-width slice is parsed as a signed integer, so "-01" in the market field
            // reads as -1 and is stored as 999; a non-numeric slice throws NumberFormatException,
            // which is an IllegalArgumentException.
            compactGlid += parsePart(digit, i);
        }
        return compactGlid;
    }

    static String formatCompactGlid(long compactGlid) {
        StringBuilder buff = new StringBuilder(12);

        for (int i = 0; i < 4; i++) {
            int digit = extractPart(i, compactGlid);
            if (digit > maxValues[i]) {
                throw new IllegalArgumentException("invalid glid: " + compactGlid);
            }

            // A fill part keeps the field width by spending one character on the sign: -1 in the
            // market field prints as "-01", so the result stays 12 characters.
            int width = digit < 0 ? digitWidths[i] - 1 : digitWidths[i];
            String pad = Strings.padLeft(String.valueOf(Math.abs(digit)), width, '0');
            if (digit < 0) {
                pad = "-" + pad;
            }

            buff.append(pad);
        }
        return buff.toString();
    }

    private static long parsePart(String strPart, int index) {
        int digit = Integer.parseInt(Values.trimToNull(strPart));
        return partValue(digit, index);
    }

    private static long partValue(int digit, int index) {
        // Maps FILL_VALUE to the field maximum, e.g. -1 at index 2 becomes 999 * 1000 = 999000;
        // the int-times-long product is computed in long.
        int intValue = (digit == FILL_VALUE) ?
                maxValues[index]
                : digit;
        long value = intValue * multipliers[index];
        return value;
    }
}
