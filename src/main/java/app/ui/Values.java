/*
 * Static helpers that check text, arrays, collections and maps while tolerating null. They also
 * test equality and ranges, convert URLs to URIs, insert into maps while rejecting duplicates, and
 * build display strings for messages. Most helpers treat null as empty or absent instead of
 * throwing. toUri logs and returns null on failure, while putUnique and isInRange throw.
 * MessageQueues uses toDisplayString to show queued messages, including primitive arrays.
 */
package app.ui;

import java.lang.reflect.Array;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Values {
    private static final Logger logger;

    private Values() {
        super();
    }

    /**
     * Returns null only for null input; otherwise it returns the trimmed text, so "  a " gives "a"
     * and "   " gives an empty string.
     */
    public static String trimToNull(final String text) {
        if (text == null) {
            return null;
        }
        return text.trim();
    }

    public static boolean isNotBlank(final String text) {
        // String.trim strips every char up to and including space, so text made only of spaces,
        // tabs or newlines counts as blank.
        return text != null && text.trim().length() > 0;
    }

    public static boolean isNotEmpty(final Object[] items) {
        return items != null && items.length > 0;
    }

    public static boolean isNotEmpty(final byte[] items) {
        return items != null && items.length > 0;
    }

    public static boolean isNotEmpty(final int[] items) {
        return items != null && items.length > 0;
    }

    public static boolean isNotEmpty(final long[] items) {
        return items != null && items.length > 0;
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return collection != null && collection.size() > 0;
    }

    public static boolean isNotEmpty(final Map<?, ?> collection) {
        return collection != null && collection.size() > 0;
    }

    public static boolean isInRange(final int value, final int min, final int max) {
        // Both bounds are inclusive, so isInRange(5, 1, 5) is true; swapped bounds throw instead
        // of returning false.
        if (min > max) {
            throw new IllegalArgumentException("Low is greater than High.");
        }
        return min <= value && value <= max;
    }

    public static boolean equalsNullSafe(final Object obj, final Object anotherObj) {
        return (obj == null) ? (anotherObj == null) : obj.equals(anotherObj);
    }

    public static boolean equalsIgnoreCaseNullSafe(final String firstText, final String secondText) {
        return (firstText == null) ? (secondText == null) : firstText.equalsIgnoreCase(secondText);
    }

    public static boolean startsWithIgnoreCase(final String str, final String prefix, final boolean ignoreCase) {
        // Always compares case-insensitively via regionMatches(true, ...); null arguments, or a
        // prefix longer than str, give false.
        return str != null && prefix != null && prefix.length() <= str.length() && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean containsText(final String text, final CharSequence searchedText) {
        return text != null && text.contains(searchedText);
    }

    public static URI toUri(final String url) {
        try {
            final String decodedUrl = URLDecoder.decode(url, "UTF-8");
            final URL theUrl = new URL(decodedUrl);
            return new URI(theUrl.getProtocol(), theUrl.getUserInfo(), theUrl.getHost(), theUrl.getPort(), theUrl.getPath(), theUrl.getQuery(), theUrl.getRef());
        }
        catch (Exception e) {
            // Any failure, including a null url or malformed text, is logged and turned into a
            // null result that callers must check.
            Values.logger.error(e.getMessage(), (Throwable)e);
            return null;
        }
    }

    public static boolean containsItem(final Collection<?> collection, final Object item) {
        return isNotEmpty(collection) && collection.contains(item);
    }

    public static int indexOfItem(final Object[] items, final Object item) {
        if (!isNotEmpty(items)) {
            return -1;
        }
        for (int i = 0; i < items.length; ++i) {
            // equalsNullSafe lets a null item match a null element, and the first match wins, e.g.
            // {a, b, a} searched for a gives 0.
            if (equalsNullSafe(items[i], item)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean containsElement(final Object[] items, final Object item) {
        return indexOfItem(items, item) >= 0;
    }

    public static int textLength(final String text) {
        return (text == null) ? 0 : text.length();
    }

    public static int arrayLength(final byte[] values) {
        return (values == null) ? 0 : values.length;
    }

    public static int arrayLength(final int[] values) {
        return (values == null) ? 0 : values.length;
    }

    public static int arrayLength(final Object[] values) {
        return (values == null) ? 0 : values.length;
    }

    public static int collectionSize(final Collection<?> values) {
        return (values == null) ? 0 : values.size();
    }

    public static int mapSize(final Map<?, ?> values) {
        return (values == null) ? 0 : values.size();
    }

    public static void putUnique(final Map map, final Object value, final String key, final String keyDisplay) {
        try {
            // put runs before the check, so when a duplicate is found the new value has already
            // replaced the old one; an existing null mapping does not count as a duplicate.
            final Object oldItem = map.put(key, value);
            if (oldItem != null) {
                // The checked Exception is caught below and passed through sneakyThrow, so callers
                // receive it without a throws clause.
                throw new Exception("duplicate " + keyDisplay + " configured: " + key + " - " + oldItem + " / " + value);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void noOp() {
    }

    public static String toDisplayString(final Object message) {
        String displayString;
        if (message == null) {
            displayString = "null";
        }
        else if (message.getClass().isArray()) {
            Object[] items;
            // Arrays.toString needs an Object[], so primitive arrays are boxed element by element
            // through reflection, e.g. byte[]{1, 2} gives [1, 2]. Object arrays are cast directly,
            // and nested arrays show their default toString.
            if (message.getClass().getComponentType().isPrimitive()) {
                final int length = Array.getLength(message);
                final List<Object> list = new ArrayList<Object>(length);
                for (int i = 0; i < length; ++i) {
                    list.add(Array.get(message, i));
                }
                items = list.toArray();
            }
            else {
                items = (Object[])message;
            }
            displayString = Arrays.toString(items);
        }
        else {
            displayString = String.valueOf(message);
        }
        return displayString;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        logger = LoggerFactory.getLogger((Class)Values.class);
    }
}
