package app.ui;

/**
 * A {@code Java11Check} is the JVM validator used when running on java version 11.
 */
public final class Java11Check extends JvmValidatorBase {

    protected Java11Check(String version, boolean requireServer) {
        super(version, requireServer);
    }
}
