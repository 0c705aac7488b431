/*
 * Encodes a set of enum values as a string with one character per value, and decodes it again
 * through the EnumLookup each subclass supplies. Parsing and formatting walk the string one
 * character at a time and map each character with fromChar. The static containsFlag and addFlag
 * work on raw characters. removeFlag parses the string, drops the value, then rebuilds the string
 * with addFlag.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

/** This class provides a standard way of encoding a list of enums as a string of characters. */
public abstract class CharFlagCodec
{
    /**
     * Resolves one character to its enum value; callers here treat a null result as an unknown
     * character.
     */
    private final EnumLookup enumValues;

    protected CharFlagCodec(EnumLookup enumValuesParam)
    {
        this.enumValues = enumValuesParam;
    }

    /** Returns the values of all given enums joined together. */
    public static String join(EnumValue... values)
    {
        StringBuilder txt = new StringBuilder();

        if (Values.isNotEmpty(values))
        {
            for (EnumValue value : values)
            {
                txt.append(value.getValue());
            }
        }
        return txt.toString();
    }

    /**
     * Returns null, not an empty list, for blank input or when no character is recognised. Unknown
     * characters are skipped and repeated characters give repeated entries.
     */
    public final List<EnumValue> parseValues(String value)
    {
        if (!Values.isNotBlank(value))
            return null;

        List<EnumValue> result = null;

        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);

            EnumValue enumValue = fromChar(ch);

            if (enumValue != null)
            {
                if (result == null)
                    result = new ArrayList<EnumValue>();

                result.add(enumValue);
            }
        }
        return result;
    }

    /**
     * Same walk as parseValues, but collects each match's toString text, with the same null result
     * for blank or unrecognised input.
     */
    public final List<String> parseNames(String value)
    {
        if (!Values.isNotBlank(value))
            return null;

        List<String> list = null;

        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);

            EnumValue enumValue = fromChar(ch);

            if (enumValue != null)
            {
                if (list == null)
                    list = new ArrayList<String>();

                list.add(enumValue.toString());
            }
        }
        return list;
    }

    /**
     * Unlike the parse methods, this keeps unknown characters as Unknown[c] and gives an empty
     * string rather than null for blank input. For example, with "AZ" where only A is known, the
     * result is A's text followed by ", Unknown[Z]".
     */
    public final String format(String value)
    {
        if (!Values.isNotBlank(value))
            return "";

        // Trimming stops leading and trailing spaces from showing up as Unknown entries.
        value = value.trim();

        StringBuilder buf = new StringBuilder();

        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);

            EnumValue enumValue = fromChar(ch);
            String text;

            if (enumValue == null)
            {
                text = "Unknown[" + ch + "]";
            }
            else
            {
                text = enumValue.toString();
            }
            buf.append(text);

            // The separator goes after every character except the last, so the text has no
            // trailing comma.
            if (i < value.length() - 1)
            {
                buf.append(", ");
            }
        }
        return buf.toString();
    }

    public final EnumValue fromChar(char value)
    {
        return enumValues.lookupEnum(value);
    }

    public static boolean containsFlag(String flags, EnumValue value)
    {
        if (value == null)
            return false;

        // Only enums whose getValue returns a Character work here; any other value type fails this
        // cast.
        char ch = (Character) value.getValue();

        if (flags == null || flags.indexOf(ch) == -1)
            return false;

        return true;
    }

    /**
     * Appends the character only when it is absent, so no duplicates are added. A null value
     * leaves flags as they are, and null flags start a one-character string.
     */
    public static String addFlag(String flags, EnumValue value)
    {
        if (value == null)
            return flags;

        char ch = (Character) value.getValue();

        if (flags == null)
        {
            flags = String.valueOf(ch);
        }
        else if (flags.indexOf(ch) == -1)
        {
            flags = flags + ch;
        }
        return flags;
    }

    public final String removeFlag(String flags, EnumValue value)
    {
        if (value == null)
            return flags;

        // Characters the lookup does not recognise are dropped here, so they vanish from the
        // rebuilt string.
        List<EnumValue> list = parseValues(flags);

        if (Values.isNotEmpty(list))
        {
            // The string is rebuilt only when something was removed, and List.remove takes only
            // the first occurrence: removing B from "ABB" gives "AB", and from "ABA" it gives "A".
            // When the list ends up empty the result is null. A value that is not present returns
            // the original string unchanged.
            if (list.remove(value))
            {
                flags = null;

                for (EnumValue newValue : list)
                {
                    flags = addFlag(flags, newValue);
                }
            }
        }
        return flags;
    }
}
