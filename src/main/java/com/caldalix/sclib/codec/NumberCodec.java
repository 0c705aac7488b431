package com.caldalix.sclib.codec;

import app.ui.ByteArrays;
import app.ui.LogFactory;

public final class NumberCodec extends CodecBase2 {

    static {
        LogFactory.getLogger(Record.class.getName());
    }

    public static final int encodeInt3(int n, byte[] t, int off) {
        int n2;
        if (n < 0) {
            n2 = 0;
        } else {
            n2 = n;
            if (n > 15624999L) {
                n2 = 15624999;
            }
        }
        n = n2 % 250;
        int n3 = n2 / 250;
        int n4 = n3 % 250;
        n2 = n3 / 250;
        n3 = n2;
        if (n2 < 28) {
            n3 = n2;
            if (escapeChars[n2] != '\u0000') {
                n3 = escapeChars[n2] & 0xFF;
            }
        }
        t[off] = (byte) n3;
        n2 = n4;
        if (n4 < 28) {
            n2 = n4;
            if (escapeChars[n4] != '\u0000') {
                n2 = escapeChars[n4];
            }
        }
        t[off + 1] = (byte) n2;
        n2 = n;
        if (n < 28) {
            n2 = n;
            if (escapeChars[n] != '\u0000') {
                n2 = escapeChars[n] & 0xFF;
            }
        }
        t[off + 2] = (byte) n2;
        return 3;
    }

    public static final int encodeSmallInt(int n, byte[] t, int off) {
        int n2;
        if (n < 0) {
            n2 = 0;
        } else {
            n2 = n;
            if (n > 249L) {
                n2 = 249;
            }
        }
        n = n2;
        if (n2 < 28) {
            n = n2;
            if (escapeChars[n2] != '\u0000') {
                n = escapeChars[n2] & 0xFF;
            }
        }
        t[off] = (byte) n;
        return 1;
    }

    public static final int encodeInt2(int n, byte[] t, int off) {
        int n2;
        if (n < 0) {
            n2 = 0;
        } else {
            n2 = n;
            if (n > 62499L) {
                n2 = 62499;
            }
        }
        n = n2 % 250;
        int n3 = n2 / 250;
        n2 = n3;
        if (n3 < 28) {
            n2 = n3;
            if (escapeChars[n3] != '\u0000') {
                n2 = escapeChars[n3] & 0xFF;
            }
        }
        t[off] = (byte) n2;
        n2 = n;
        if (n < 28) {
            n2 = n;
            if (escapeChars[n] != '\u0000') {
                n2 = escapeChars[n] & 0xFF;
            }
        }
        t[off + 1] = (byte) n2;
        return 2;
    }

    public static final int encodeInt4(int n, byte[] t, int off) {
        int n2;
        if (n < 0) {
            n2 = 0;
        } else {
            n2 = n;
            if (n > 2000000000L) {
                n2 = 2000000000;
            }
        }
        n = n2 % 250;
        int n3 = n2 / 250;
        int n4 = n3 % 250;
        n2 = n3 / 250;
        n3 = n2 % 250;
        n2 /= 250;
        int n5 = n2;
        if (n2 < 28) {
            n5 = n2;
            if (escapeChars[n2] != '\u0000') {
                n5 = escapeChars[n2] & 0xFF;
            }
        }
        t[off] = (byte) n5;
        n2 = n3;
        if (n3 < 28) {
            n2 = n3;
            if (escapeChars[n3] != '\u0000') {
                n2 = escapeChars[n3] & 0xFF;
            }
        }
        t[off + 1] = (byte) n2;
        n2 = n4;
        if (n4 < 28) {
            n2 = n4;
            if (escapeChars[n4] != '\u0000') {
                n2 = escapeChars[n4] & 0xFF;
            }
        }
        t[off + 2] = (byte) n2;
        n2 = n;
        if (n < 28) {
            n2 = n;
            if (escapeChars[n] != '\u0000') {
                n2 = escapeChars[n] & 0xFF;
            }
        }
        t[off + 3] = (byte) n2;
        return 4;
    }

    private static int packHeader1(int n, int dist, int type, byte[] t, int off) {
        t[off] = (byte) ((n & 0xF) << 4 | dist | type << 3);
        return 1;
    }

    private static int packHeader2(int n, int dist, int type, byte[] t, int off) {
        t[off] = (byte) (((n & 0xF) << 4 | dist >> 8) | type << 3);
        t[off + 1] = (byte) dist;
        return 2;
    }

    private static int packHeader3(int n, int dist, int type, byte[] t, int off) {
        t[off] = (byte) (((n & 0xF) << 4 | dist >> 16) | type << 3);
        t[off + 1] = (byte) (dist >> 8);
        t[off + 2] = (byte) dist;
        return 3;
    }

    private static int packHeader4(int n, int dist, int type, byte[] t, int off) {
        t[off] = (byte) (((n & 0xF) << 4 | dist >> 24) | type << 3);
        t[off + 1] = (byte) (dist >> 16);
        t[off + 2] = (byte) (dist >> 8);
        t[off + 3] = (byte) dist;
        return 4;
    }

    private static int encodeScaledInt(int number, int type, byte[] to, int off) {
        if (number > 0) {
            if (number <= 8L) {
                return packHeader1(0, number - 1, type, to, off);
            }
            if (number <= 2048L) {
                return packHeader2(1, number - 1, type, to, off);
            }
            if (number <= 524288L) {
                return packHeader3(2, number - 1, type, to, off);
            }
            int tmp = number;
            for (int z = 1; z < 10 && tmp % 10 == 0; ++z) {
                tmp /= 10;
                int num = tmp * 10 + z;
                if (num <= 524287L) {
                    return packHeader3(4, num, type, to, off);
                }
            }
            if (number <= 134217728L) {
                return packHeader4(3, number - 1, type, to, off);
            }
            tmp = number;
            for (int a = 1; a < 10 && tmp % 10 == 0; ++a) {
                tmp /= 10;
                int num2 = tmp * 10 + a;
                if (num2 <= 134217727L) {
                    return packHeader4(5, num2, type, to, off);
                }
            }
            tmp = number;
            for (int b = 1; b < 10; ++b) {
                tmp /= 10;
                int num2 = tmp * 10 + b;
                if (num2 <= 134217727L) {
                    return packHeader4(5, num2, type, to, off);
                }
            }
            return 0;
        } else {
            int num = -number;
            if (num <= 7L) {
                return packHeader1(9, num, type, to, off);
            }
            if (num <= 2047L) {
                return packHeader2(10, num, type, to, off);
            }
            int tmp = num;
            for (int c = 1; c < 10 && tmp % 10 == 0; ++c) {
                tmp /= 10;
                int num3 = tmp * 10 + c;
                if (num3 <= 524287L) {
                    return packHeader3(11, num3, type, to, off);
                }
            }
            if (-number <= 13421772L) {
                num = -number * 10;
                return packHeader4(14, num, type, to, off);
            }
            tmp = -number;
            for (int d = 1; d < 10; ++d) {
                tmp /= 10;
                int num3 = tmp * 10 + d;
                if (num3 <= 524287L) {
                    return packHeader3(11, num3, type, to, off);
                }
            }
            return 0;
        }
    }

    public static final int encodeDouble(double dd, int sig, byte[] t, int off, ByteArrayPool tBP) {
        if (sig < 0) {
            return 0;
        }
        if (sig > 9) {
            return 0;
        }
        double ddABS;
        if (dd < 0.0) {
            ddABS = -dd;
        } else {
            ddABS = dd;
        }
        // values that fit the requested precision go through the compact float encoding
        if (!(ddABS > 999999.0)
                && (!(ddABS > 99999.9) || sig <= 0)
                && (!(ddABS > 9999.99) || sig < 2)
                && (!(ddABS > 999.999) || sig < 3)
                && (!(ddABS > 99.9999) || sig < 4)
                && (!(ddABS > 9.99999) || sig < 5)
                && (!(ddABS > 0.999999) || sig < 6)
                && sig < 7) {
            float fd = (float) dd;

            if (sig < 0) {
                return 0;
            }
            if (sig > 9) {
                return 0;
            }

            if (fd > 999999.9) {
                sig = 0;
            } else if ((fd > 99999.9) && (sig > 1)) {
                sig = 1;
            } else if ((fd > 9999.9) && (sig > 2)) {
                sig = 2;
            } else if ((fd > 999.9) && (sig > 3)) {
                sig = 3;
            } else if ((fd > 99.9) && (sig > 4)) {
                sig = 4;
            } else if ((fd > 9.9) && (sig > 5)) {
                sig = 5;
            } else if ((fd > 0.9) && (sig > 6)) {
                sig = 6;
            }

            double d = fd;
            if (d < 0.0) {
                d = -d;
            }

            for (int z = 0; z < sig; z++) {
                d *= 10;
            }
            if (d * 10.0 + sig >= 134217727.0) {
                byte[] bf = tBP.allocate(256);
                if (sig <= 0) {
                    sig = 1;
                }
                String sf = String.format("%.*f", Integer.valueOf(1), Float.valueOf(fd), "%1$e",
                        Integer.valueOf(sig), Integer.valueOf(sig));
                bf = sf.getBytes();

                int len = bf.length;

                while ((len > 0) && (bf[len - 1] == '0')) {
                    --len;
                }

                len = encodeBlob(bf, len, t, off);

                tBP.recycle(bf);
                return len;
            }
            for (int z = 0; z < sig; z++) {
                fd *= 10.0f;
            }

            int iii;
            if (fd < 0.0D) {
                iii = -(int) (-fd + 0.5D);
            } else {
                iii = (int) (fd + 0.5D);
            }

            int z = 1;
            while ((z < 10) && (sig != 0) && (iii % 10 == 0)) {
                iii /= 10;
                sig--;
                z++;
            }

            if (sig == 0) {
                return encodeScaledInt(iii, 0, t, off);
            }

            if (iii > 0) {
                if (10 * iii + sig <= 2047L) {
                    if (iii < 1000) {
                        return packHeader2(0x6, 10 * iii + sig, 0, t, off);
                    }
                }
                if (iii < 100000L) {
                    int n7 = 100000 * sig + iii;
                    if (n7 <= 524287L) {
                        return packHeader3(0x7, n7, 0, t, off);
                    }
                }
                if (iii < 100000000L) {
                    int n7 = 10 * iii + sig;
                    if (n7 <= 134217727L) {
                        return packHeader4(0x8, n7, 0, t, off);
                    }
                }

                for (int a = 2; a < 10; a++) {
                    if (sig <= 0) {
                        break;
                    }
                    iii /= 10;
                    sig--;

                    if (iii < 100000000L) {
                        int n7 = 10 * iii + sig;
                        if (n7 <= 134217727L) {
                            return packHeader4(0x8, n7, 0, t, off);
                        }
                    }
                }
                return 0;
            } else {
                iii = -iii;

                if (10 * iii + sig <= 2047L) {
                    if (iii < 1000) {
                        return packHeader2(0xC, 10 * iii + sig, 0, t, off);
                    }
                }
                if (iii < 100000L) {
                    int n7 = 100000 * sig + iii;
                    if (n7 <= 524287L) {
                        return packHeader3(0xD, n7, 0, t, off);
                    }
                }
                if (iii < 100000000L) {
                    int n7 = 10 * iii + sig;
                    if (n7 <= 134217727L) {
                        return packHeader4(0xE, n7, 0, t, off);
                    }
                }

                for (int a = 2; a < 10; a++) {
                    if (sig <= 0) {
                        break;
                    }
                    iii /= 10;
                    sig--;

                    if (iii < 100000000L) {
                        int n7 = 10 * iii + sig;
                        if (n7 <= 134217727L) {
                            return packHeader4(0xE, n7, 0, t, off);
                        }
                    }
                }

                return 0;
            }
        }

        // otherwise the decimal text is packed as nibbles behind a 0xF1 marker
        if (sig <= 0) {
            sig = 1;
        }
        String sf = String.format("%." + sig + "f", Double.valueOf(dd));
        int len = sf.length();
        String normalized = sf.replace(',', '.');
        char[] cs = normalized.toCharArray();
        if (len > 16) {
            len = 16;
        }
        while (len > 1 && cs[len - 1] == '0') {
            len--;
            sig--;
        }
        if (sig == 0) {
            if (-134217727.0 < dd && dd < 134217727.0) {
                cs[len] = '\0';
                return encodeScaledInt(Double.valueOf(normalized).intValue(), 0, t, off);
            }
            if (len > 1 && cs[len - 1] == '.') {
                len--;
            }
        }
        t[off] = (byte) 0xF1;
        t[off + 1] = (byte) (len - 1 & 0xF);
        int nib = 3;
        for (int k = 0; k < len; k++) {
            int pos = nib / 2;
            int half = nib % 2;
            if (half == 0) {
                t[off + pos] = 0;
            }
            t[off + pos] |= (byte) ((nibbleCodes[cs[k] - 32] & 0xF) << (half << 2));
            nib++;
        }
        return (nib + 1) / 2;
    }

    // writes two check bytes at 'where' computed over 'length' bytes starting at 'start'
    public static final int writeChecksum(byte[] data, int start, int length, int where) {
        int off = start;
        if (length < 2) {
            return 0;
        }
        if (where - start > length - 2) {
            return 0;
        }
        data[where] = (byte) 0;
        data[where + 1] = (byte) 0;
        int a = 0;
        int b = 0;
        for (int i = 0; i < length; i++) {
            a += data[i + off] & 0xFF;
            b += a;
            if (a > 1073741823) {
                a %= 224;
            }
            if (b > 1073741823) {
                b %= 224;
            }
        }
        a %= 224;
        b %= 224;
        int ra = (length - (where - off) - 1) * a - b;
        int rb = b - (length - (where - off)) * a;
        ra %= 224;
        rb %= 224;
        if (ra < 0) {
            ra += 224;
        }
        if (rb < 0) {
            rb += 224;
        }
        data[where] = (byte) 32;
        data[where + 1] = (byte) 32;
        data[where] += ra;
        data[where + 1] += rb;
        return 2;
    }

    // replaces reserved byte values and appends one flag byte per seven escaped values
    public static final int encodeWithFlags(byte[] input, int off, int len, byte[] output, int outOff) {
        int c = 0;
        int flagsc = 0;
        int flags = 0;
        if (output == null) {
            output = input;
        }

        int off2 = outOff;
        outOff += len;
        for (int k = len; k > 0; --k) {
            int a = input[off++];
            a &= 0xFF;

            if ((a < 28 && escapeChars[a] != 0) || a >= 250L) {
                if (c == 0) {
                    flags = 0x80;
                }
                if (a < 28) {
                    a = escapeChars[a] & 0xFF;
                    flags |= 1 << c;
                }
                ++c;
                if (c == 7) {
                    output[outOff++] = (byte) flags;
                    c = 0;
                    ++flagsc;
                }
            }
            output[off2++] = (byte) a;
        }
        if (c != 0) {
            output[outOff] = (byte) flags;
            ++flagsc;
        }

        // flag bytes are stored in reverse order
        int lo = off2;
        int hi = off2 + flagsc - 1;
        for (int k = flagsc / 2; k > 0; k--) {
            byte b = output[lo];
            output[lo++] = output[hi];
            output[hi--] = b;
        }
        return len + flagsc;
    }

    private static int encodeNibbles(int d, byte[] t, int off, int tc) {
        for (int G = 0; G < 4; G++) {
            tc++;
            if (tc % 2 == 0) {
                t[off + tc / 2] = 0x00;
            }

            int e = d % 8;
            if (d < 8) {

                int ss = 1 + 4 * (tc % 2);

                t[off + tc / 2] |= (byte) (((e & 0x7) << ss) & 0xFF);

                break;
            }
            t[off + (tc / 2)] |= (byte) ((((e & 0x7) << 1) | 1) << 4 * (tc % 2) & 0xFF);
            d /= 8;
        }
        return tc;
    }

    public static final int encodeBuffered(byte[] input, int[] len, int[] hLens, byte[] b2, int offset) {
        byte[] ab2 = ByteArrays.getFactory().allocate(6200);
        int tc = encodeHeaderArray(hLens, ab2, 0);
        if (tc <= 0) {
            ByteArrays.getFactory();
            return 0;
        }
        int o2 = tc;
        tc = ab2.length - o2;
        if (tc >= 5 + len[0]) {
            tc = len[0];
        } else {
            tc -= 5;
        }
        len[0] = tc;

        tc = NumberCodec.encodeBlob(input, len[0], ab2, o2);
        if (tc == 0) {
            ByteArrays.getFactory();
            return 0;
        }
        ByteArrays.getFactory();
        return encodeBlob(ab2, tc + o2, b2, offset);
    }

    public static final int encodeHeaderArray(int[] d, byte[] t, int off) {
        if (d[0] == -2) {
            d[0] = 4091;
        } else if (d[0] < -1) {
            return 0;
        } else if (d[0] > 4090) {
            return 0;
        }

        if (d[1] == -2) {
            d[1] = 251;
        } else if (d[1] < -1) {
            return 0;
        } else if (d[1] > 250) {
            return 0;
        }

        if (d[2] == -2) {
            d[2] = 251;
        } else if (d[2] < -1) {
            return 0;
        } else if (d[2] > 250) {
            return 0;
        }

        if (d[3] == -2) {
            d[3] = 251;
        } else if (d[3] < -1) {
            return 0;
        } else if (d[3] > 250) {
            return 0;
        }
        int tc = encodeNibbles(d[0] + 1, t, off, -1);
        tc = encodeNibbles(d[1] + 1, t, off, tc);
        tc = encodeNibbles(d[2] + 1, t, off, tc);
        tc = encodeNibbles(d[3] + 1, t, off, tc);
        if (tc % 2 == 0) {
            t[off + tc / 2] |= 8 << 4;
            tc++;
        }
        return (tc + 1) / 2;
    }

    public static final int encodeHeaderValues(int m0, int m1, int m2, int m3, byte[] t, int off) {
        if (m0 == -2) {
            m0 = 4091;
        } else if (m0 < -1) {
            return 0;
        } else if (m0 > 4090) {
            return 0;
        }

        if (m1 == -2) {
            m1 = 251;
        } else if (m1 < -1) {
            return 0;
        } else if (m1 > 250) {
            return 0;
        }

        if (m2 == -2) {
            m2 = 251;
        } else if (m2 < -1) {
            return 0;
        } else if (m2 > 250) {
            return 0;
        }

        if (m3 == -2) {
            m3 = 251;
        } else if (m3 < -1) {
            return 0;
        } else if (m3 > 250) {
            return 0;
        }
        int tc = encodeNibbles(m0 + 1, t, off, -1);
        tc = encodeNibbles(m1 + 1, t, off, tc);
        tc = encodeNibbles(m2 + 1, t, off, tc);
        tc = encodeNibbles(m3 + 1, t, off, tc);
        if (tc % 2 == 0) {
            t[off + tc / 2] |= 8 << 4;
            tc++;
        }
        return (tc + 1) / 2;
    }

    public static final int encodeIntCompact(int number, byte[] to, int off) {
        return encodeScaledInt(number, 0, to, off);
    }

    public static final int encodeBlob(byte[] input, int len, byte[] to, int off) {
        if (len <= 0) {
            to[off] = (byte) 0xF0;
            return 1;
        }
        if (len > 6144) {
            len = 6144;
        }
        to[off] = (byte) 0xF8;

        int tc = encodeScaledInt(len, 0, to, off + 1) + 1;
        System.arraycopy(input, 0, to, tc + off, len);
        return tc + len;
    }

    public static int encodeIntegerMode(Integer oo1, byte[] t, int off, int mode, int[] outModeResult) {
        int n = oo1;
        int[] mResult = outModeResult;
        int m = mode;
        int offset = off;
        byte[] toData = t;

        mResult[0] = 1;
        if (n > 0) {
            if (m == 1) {
                if (n <= 8L) {
                    return packHeader1(0x0, n - 1, 0, toData, offset);
                }
                mResult[0] = 0;
                return 0;
            }
            if (m == 2) {
                if (n <= 2048L) {
                    return packHeader2(0x1, n - 1, 0, toData, offset);
                }
                mResult[0] = 0;
                return 0;
            }
            if (m == 3) {
                if (n <= 524288L) {
                    return packHeader3(0x2, n - 1, 0, toData, offset);
                }
                int tmp = n;
                for (int a = 1; a < 10 && tmp % 10 == 0; a++) {
                    tmp /= 10;
                    int num = tmp * 10 + a;
                    if (num <= 524287L) {
                        return packHeader3(0x4, num, 0, toData, offset);
                    }
                }

                mResult[0] = 0;
                return 0;
            }
            if (m == 4) {
                if (n <= 134217728L) {
                    return packHeader4(0x3, n - 1, 0, toData, offset);
                }
                int tmp = n;
                for (int a = 1; a < 10 && tmp % 10 == 0; a++) {
                    tmp /= 10;
                    int num = tmp * 10 + a;
                    if (num <= 134217727L) {
                        return packHeader4(0x5, num, 0, toData, offset);
                    }
                }
                tmp = n;
                for (int a = 1; a < 10; a++) {
                    tmp /= 10;
                    int num = tmp * 10 + a;
                    if (num <= 134217727L) {
                        return packHeader4(0x5, num, 0, toData, offset);
                    }
                }
            }

            mResult[0] = 0;
            return 0;
        }
        int num = -n;
        if (m == 1) {
            if (num <= 7L) {
                return packHeader1(0x9, num, 0, toData, offset);
            }
            mResult[0] = 0;
            return 0;
        }
        if (m == 2) {
            if (num <= 2047L) {
                return packHeader2(0xA, num, 0, toData, offset);
            }
            mResult[0] = 0;
            return 0;
        }
        if (m == 3) {
            int tmp = num;
            for (int a = 1; a < 10 && tmp % 10 == 0; a++) {
                tmp /= 10;
                num = tmp * 10 + a;
                if (num <= 524287L) {
                    return packHeader3(0xB, num, 0, toData, offset);
                }
            }
        }
        if (-n <= 13421772L) {
            num = -n * 10;
            if (m == 4) {
                return packHeader4(0xE, num, 0, toData, offset);
            }
        }
        if (m == 3) {
            int tmp = -n;
            for (int a = 1; a < 10; a++) {
                tmp /= 10;
                num = tmp * 10 + a;
                if (num <= 524287L) {
                    return packHeader3(0xB, num, 0, toData, offset);
                }
            }
        }
        mResult[0] = 0;
        return 0;
    }

    // numbers outside the compact range are stored as their decimal text
    public static int encodeIntAdaptive(int n, byte[] t, int off) {
        if (n > -13421773 && n < 134217729) {
            return encodeScaledInt(n, 0, t, off);
        }

        String s = n + "";
        return NumberCodec.encodeBlob(s.getBytes(), s.length(), t, off);
    }

}
