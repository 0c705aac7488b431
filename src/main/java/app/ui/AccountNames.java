package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * The name of the firm the accounts belong to, as configured under "FirmName".
 */
public final class AccountNames {

    private AccountNames() {
    }

    /**
     * Reads the firm name from the given configuration.
     *
     * @throws ConfigurationException if the name is missing
     * @throws IllegalArgumentException if the name is blank
     */
    public static String getFirmName(Configuration2 config) {
        final String name = config.getValue(String.class, "FirmName");
        // Validated before returning, so callers never get a blank name.
        validateFirmName(name);
        return name;
    }

    /**
     * @throws IllegalArgumentException if the name is null or blank
     */
    public static void validateFirmName(String name) {
        AppUtils.requireVisibleTextWithMessage(name, "invalid firm name: " + name);
    }

    /**
     * Reads and validates the firm name as {@link #getFirmName(Configuration2)} does, then hands it
     * to the setter.
     */
    public static String getFirmName(Configuration2 config, FirmNameSetter setter) {
        // The setter runs only after validation passes, so a missing or blank name never reaches
        // it.
        final String name = getFirmName(config);
        setter.setFirmName(name);
        return name;
    }
}
