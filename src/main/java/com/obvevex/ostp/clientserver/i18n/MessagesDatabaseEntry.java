package com.obvevex.ostp.clientserver.i18n;

import app.ui.LocaleSettings;
import app.ui.Messages;
import app.ui.Strings;
import app.ui.Values;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Entity that cover internationalized message, optionally with other (dynamic)
 * properties.
 *
 */
public class MessagesDatabaseEntry
{

    /**
     * A null array, not an empty one, is what format receives from getMessage(); the checks there
     * treat it as having no parameters.
     */
    private static final Object[] EMPTY_ARGS = null;
    private final String id;
    private String text;
    private MessageFormat format;

    MessagesDatabaseEntry(final int id) {
        // ids are left-padded with zeros to seven digits
        this.id = Strings.padLeft(String.valueOf(id), 7, '0');
    }

    public final String getId() {
        return id;
    }

    public final String getMessage() {
        return format(EMPTY_ARGS);
    }

    /**
     * The message text; the name most display code uses for {@link #getMessage()}.
     */
    public final String getText() {
        return getMessage();
    }

    /**
     * Formats message, optionally with additional parameter.
     *
     * @param params
     *            additional format parameters
     * @return formatted message
     */
    public final String format(final Object... params) {
        // Translation and format parsing happen once, lazily, on first use; the locale is read at
        // that moment and not refreshed later. This is not synchronized, so concurrent first calls
        // may each translate.
        if (this.text == null) {
            this.text = Messages.translate(id);
            // Only a single-digit placeholder such as {0} through {9} enables MessageFormat; text
            // like {10} or {0,number} alone does not match and is used as plain text.
            if (text.matches("(.*)\\{\\d\\}(.*)")) {
                final Locale locale = LocaleSettings.getInstance().getLocale();
                this.format = new MessageFormat(text, locale);
            }
        }

        String result;
        if (!Values.isNotEmpty(params) && format == null) {
            return text;
        }
        else if (!Values.isNotEmpty(params) && format != null) {
            // With no parameters the raw text is returned even when it has placeholders, so "{0}"
            // stays literal and MessageFormat quoting is not applied.
            return text;
        }
        else if (Values.isNotEmpty(params) && format == null) {
            // Without placeholders the parameters are appended instead, e.g. text "Saved" with
            // params 1 and "x" gives "Saved: 1, x".
            final StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(": ");
            for (final Object param : params) {
                sb.append(param);
                sb.append(", ");
            }
            // This removes the trailing ", " after the last parameter; it is always present, since
            // this branch is reached only with at least one parameter.
            sb.setLength(sb.length() - 2);
            result = sb.toString();
        }
        else {
            result = format.format(params);
        }

        return result;
    }
}
