package app.ui;

import com.obvevex.ostp.configuration.ErrorCode;

/**
 * Application exception type for configuration problems. Unchecked, because the configuration
 * readers and validators throw it from methods that declare nothing; the error code tells a
 * missing value from a conversion or validation failure.
 */
public final class ConfigurationException extends RuntimeException {
    private static final long serialVersionUID = 3246455272779778739L;

    private final ErrorCode errorCode;

    public ConfigurationException(final ErrorCode errorCode, final String message) {
        this(errorCode, message, null);
    }

    public ConfigurationException(final ErrorCode errorCode, final String message, final Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public final ErrorCode getErrorCode() {
        return errorCode;
    }
}
