package app.ui;

/**
 * Application exception type for configuration problems.
 */
public final class ConfigurationException extends AppException2 {
    private static final long serialVersionUID = 3246455272779778739L;

}
