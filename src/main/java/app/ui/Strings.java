package app.ui;

import java.util.Arrays;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

import com.obvevex.ostp.clientserver.admin.KeyValuePair;

/**
 * Utility methods to concatenate and pad Strings.
 */
public final class Strings
{
    private static final String[] spaceCache = new String[Character.MAX_VALUE];

    static
    {
        spaceCache[' '] = "                                                                ";
    }

    /**
     * <p>Checks if a String is empty ("") or null.</p>
     *
     * <pre>
     * Strings.isEmpty(null)      = true
     * Strings.isEmpty("")        = true
     * Strings.isEmpty(" ")       = false
     * Strings.isEmpty("bob")     = false
     * Strings.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param cs the String to check, may be null
     * @return {@code true} if the String is empty or null
     */
    private static boolean isEmpty(final String cs)
    {
        return cs == null || cs.length() == 0;
    }

    /**
     * <p>Repeat a String {@code repeat} times to form a
     * new String.</p>
     *
     * <pre>
     * Strings.repeat("", 0)   = ""
     * Strings.repeat("", 2)   = ""
     * Strings.repeat("a", 3)  = "aaa"
     * Strings.repeat("ab", 2) = "abab"
     * Strings.repeat("a", -2) = ""
     * </pre>
     *
     * @param str    the String to repeat
     * @param repeat number of times to repeat str, negative treated as zero
     * @return a new String consisting of the original String repeated
     */
    public static String repeat(final String str, final int repeat)
    {
        if (repeat <= 0)
        {
            return "";
        }

        final int inputLength = str.length();
        if (repeat == 1 || inputLength == 0)
        {
            return str;
        }

        if (inputLength == 1 && repeat <= 8192)
        {
            return repeatChar(repeat, str.charAt(0));
        }

        final int outputLength = inputLength * repeat;
        switch (inputLength)
        {
            case 1:

                final char ch = str.charAt(0);
                final char[] output1 = new char[outputLength];
                for (int i = repeat - 1; i >= 0; i--)
                {
                    output1[i] = ch;
                }
                return new String(output1);

            case 2:

                final char ch0 = str.charAt(0);
                final char ch1 = str.charAt(1);
                final char[] output2 = new char[outputLength];
                for (int i = repeat * 2 - 2; i >= 0; i--, i--)
                {
                    output2[i] = ch0;
                    output2[i + 1] = ch1;
                }
                return new String(output2);

            default:

                final StringBuffer buf = new StringBuffer(outputLength);
                for (int i = 0; i < repeat; i++)
                {
                    buf.append(str);
                }
                return buf.toString();
        }
    }

    /**
     * Returns padding using the specified delimiter repeated.
     *
     * @param repeat padding length
     * @param padChar padding character
     * @return String padding String
     */
    private static String repeatChar(final int repeat, final char padChar)
    {
        String pad = spaceCache[padChar];

        if (pad == null)
        {
            pad = String.valueOf(padChar);
        }

        while (pad.length() < repeat)
        {
            pad = pad.concat(pad);
        }

        spaceCache[padChar] = pad;

        return pad.substring(0, repeat);
    }

    // pads with spaces to the given width
    public static String padRightToWidth(String str, int width) {
    	return padRight(str, width, ' ');
    }

    /**
     * <p>Right pad a String with a specified character.</p>
     *
     * <pre>
     * Strings.padRight(null, *, *)     = null
     * Strings.padRight("", 3, 'z')     = "zzz"
     * Strings.padRight("bat", 3, 'z')  = "bat"
     * Strings.padRight("bat", 5, 'z')  = "batzz"
     * Strings.padRight("bat", 1, 'z')  = "bat"
     * Strings.padRight("bat", -1, 'z') = "bat"
     * </pre>
     *
     * @param str     the String to pad out, may be null
     * @param size    the size to pad to
     * @param padChar the character to pad with
     * @return right padded String or original String if no padding is necessary,
     * {@code null} if null String input
     */
    public static String padRight(final String str, final int size, final char padChar)
    {
        if (str == null)
        {
            return null;
        }

        final int padLen = size - str.length();

        if (padLen <= 0)
        {
            return str;
        }

        if (padLen > 8192)
        {
            return padRightWith(str, size, String.valueOf(padChar));
        }
        return str.concat(repeatChar(padLen, padChar));
    }

    /**
     * <p>Right pad a String with a specified String.</p>
     *
     * <pre>
     * Strings.padRightWith(null, *, *)      = null
     * Strings.padRightWith("", 3, "z")      = "zzz"
     * Strings.padRightWith("bat", 3, "yz")  = "bat"
     * Strings.padRightWith("bat", 5, "yz")  = "batyz"
     * Strings.padRightWith("bat", 8, "yz")  = "batyzyzy"
     * Strings.padRightWith("bat", 1, "yz")  = "bat"
     * Strings.padRightWith("bat", -1, "yz") = "bat"
     * Strings.padRightWith("bat", 5, null)  = "bat  "
     * Strings.padRightWith("bat", 5, "")    = "bat  "
     * </pre>
     *
     * @param str    the String to pad out, may be null
     * @param size   the size to pad to
     * @param padStr the String to pad with, null or empty treated as single space
     * @return right padded String or original String if no padding is necessary,
     * {@code null} if null String input
     */
    public static String padRightWith(final String str, final int size, String padStr)
    {
        if (str == null)
        {
            return null;
        }

        if (isEmpty(padStr))
        {
            padStr = " ";
        }

        final int padLen = padStr.length();
        final int strLen = str.length();
        final int padMaxLen = size - strLen;

        if (padMaxLen <= 0)
        {
            return str;
        }

        if (padLen == 1 && padMaxLen <= 8192)
        {
            return padRight(str, size, padStr.charAt(0));
        }

        else if (padMaxLen == padLen)
        {
            return str.concat(padStr);
        }
        else if (padMaxLen < padLen)
        {
            return str.concat(padStr.substring(0, padMaxLen));
        }
        else
        {
            final char[] padding = new char[padMaxLen];
            final char[] padChars = padStr.toCharArray();
            for (int i = 0; i < padMaxLen; i++)
            {
                padding[i] = padChars[i % padLen];
            }
            return str.concat(new String(padding));
        }
    }

    /**
     * <p>Left pad a String with a specified character.</p>
     *
     * <pre>
     * Strings.padLeft(null, *, *)     = null
     * Strings.padLeft("", 3, 'z')     = "zzz"
     * Strings.padLeft("bat", 3, 'z')  = "bat"
     * Strings.padLeft("bat", 5, 'z')  = "zzbat"
     * Strings.padLeft("bat", 1, 'z')  = "bat"
     * Strings.padLeft("bat", -1, 'z') = "bat"
     * </pre>
     *
     * @param str     the String to pad out, may be null
     * @param size    the size to pad to
     * @param padChar the character to pad with
     * @return left padded String or original String if no padding is necessary,
     * {@code null} if null String input
     */
    public static String padLeft(final String str, final int size, final char padChar)
    {
        if (str == null)
        {
            return null;
        }
        final int pads = size - str.length();
        if (pads <= 0)
        {
            return str; // returns original String when possible
        }
        if (pads > 8192)
        {
            // long padding: pad with the character as a String
            String padStr = String.valueOf(padChar);
            if (str == null)
            {
                return null;
            }
            if (isEmpty(padStr))
            {
                padStr = " ";
            }
            final int padLen = padStr.length();
            final int padMaxLen = size - str.length();
            if (padMaxLen <= 0)
            {
                return str;
            }
            if (padLen == 1 && padMaxLen <= 8192)
            {
                return padLeft(str, size, padStr.charAt(0));
            }
            else if (padMaxLen == padLen)
            {
                return padStr.concat(str);
            }
            else if (padMaxLen < padLen)
            {
                return padStr.substring(0, padMaxLen).concat(str);
            }
            else
            {
                final char[] padding = new char[padMaxLen];
                final char[] padChars = padStr.toCharArray();
                for (int i = 0; i < padMaxLen; i++)
                {
                    padding[i] = padChars[i % padLen];
                }
                return new String(padding).concat(str);
            }
        }
        return repeatChar(pads, padChar).concat(str);
    }

    public static String join(Object[] a)
    {
    	return join(a, ",");
    }
    
    public static String join(Object[] a, String delimiter) 
    {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<a.length; i++) {
            sb.append(a[i]);
            if (i < a.length - 1) {
                sb.append(delimiter);
            }
        }
        return sb.toString();
    }

    public static String[] splitComma(String s)
    {
       return splitTrimmed(s, ",");
    }

    public static String[] splitTrimmed(String source, String regex)
    {
        if (source == null)
            return null;

        String[] parts = source.split(regex);
        for (int i=0; i < parts.length; i++)
        {
            if (parts[i] != null)
            {
                parts[i] = parts[i].trim();
            }
        }

        return parts;
    }

    /**
     * convert string of form key=value separated by \1 into properties
     */
    public static Properties parseProperties(String s)
    {
        Properties properties = new Properties();
        if (Values.isNotBlank(s))
        {
            String[] sa = s.split("\u0001");
            for (String val : sa)
            {
                String[] pair = val.split("=", 2);
                properties.setProperty(pair[0], pair[1]);
            }
        }
        return properties;
    }

    public static String formatProperties(Properties props)
    {
        StringBuffer sb = new StringBuffer();
        if (props != null)
        {
            for (Object key : props.keySet())
            {
                String val = props.getProperty((String)key);
                sb.append(key);
                sb.append("=");
                sb.append(val);
                sb.append("\u0001");
            }
        }
        return sb.toString();
    }

    public static String joinNonNull(KeyValuePair... addresses)
    {
        AppUtils.requireNonNull((Object)addresses);
        return Arrays.stream(addresses).filter(Objects::nonNull)
                .map(s -> "" + s.getKey() + s.getValue()).collect(Collectors.joining(", "));
   }
}
