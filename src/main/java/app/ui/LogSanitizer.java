/*
 * Encodes values for log lines with one ESAPI encoder, held by a singleton built in the static
 * initializer. sanitizeObject sends LogEncodable objects to their own encodeForLogX, socket
 * addresses to host:port form, and everything else through String.valueOf and HTML encoding.
 * sanitizeArray applies that routing to each element. Null inputs become the text "null" instead
 * of raising an exception.
 */
package app.ui;

import java.net.InetSocketAddress;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.Encoder;
import org.owasp.esapi.errors.ValidationException;

public final class LogSanitizer {
    /**
     * Assigned in the static block, which runs before any static method, so sanitizeString always
     * finds the encoder ready.
     */
    private static LogSanitizer INSTANCE;
    private final Encoder encoder;

    private LogSanitizer() {
        super();
        this.encoder = ESAPI.encoder();
    }

    public final Encoder getEncoder() {
        return this.encoder;
    }

    public static LogSanitizer getInstance() {
        return LogSanitizer.INSTANCE;
    }

    public static String sanitize(final LogEncodable encodable) {
        return (encodable == null) ? "null" : encodable.encodeForLogX();
    }

    public static String sanitizeObject(final Object object) {
        // A null object matches neither instanceof test and falls to String.valueOf, giving
        // "null", which HTML encoding leaves unchanged.
        if (object instanceof LogEncodable) {
            return sanitize((LogEncodable)object);
        }
        if (object instanceof InetSocketAddress) {
            return sanitizeAddress((InetSocketAddress)object);
        }
        return sanitizeString(String.valueOf(object));
    }

    public static String sanitizeString(final String text) {
        return (text == null) ? "null" : LogSanitizer.INSTANCE.encoder.encodeForHTML(text);
    }

    public static String sanitizeAddress(final InetSocketAddress address) {
        // Only the host is encoded; the int port is appended as is, e.g. host a<b with port 80
        // gives a&lt;b:80.
        return (address == null) ? "null" : (sanitizeString(address.getHostString()) + ":" + address.getPort());
    }

    public static String sanitizeArray(final Object[] items) {
        if (items == null) {
            return "null";
        }
        // max is the last index, so -1 means an empty array; a separator goes only between
        // elements, e.g. {"a", null} gives [a, null].
        final int max = items.length - 1;
        if (max == -1) {
            return "[]";
        }
        final StringBuilder b = new StringBuilder();
        b.append('[');
        int i = 0;
        while (true) {
            b.append(sanitizeObject(items[i]));
            if (i == max) {
                break;
            }
            b.append(", ");
            ++i;
        }
        return b.append(']').toString();
    }

    public static void validateWorkspaceName(final String workspaceName) throws ValidationException {
        // ESAPI checks the input against the rule named by the third argument, with at most 100
        // characters and null rejected; a false result becomes a ValidationException that includes
        // the input.
        final boolean validInput = ESAPI.validator().isValidInput("Validate workspace name", workspaceName, "WorksapceName", 100, false);
        if (!validInput) {
            throw new ValidationException("Validate workspace name", "Invalid workspace name does not match the regex: " + "context=Validate workspace name" + ", input=" + workspaceName + "Validate workspace name");
        }
    }

    static {
        LogSanitizer.INSTANCE = new LogSanitizer();
    }
}
