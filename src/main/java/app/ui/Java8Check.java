package app.ui;

/**
 * A {@code Java8Check} is the JVM validator used when running on java version 8.
 */
public final class Java8Check extends JvmValidatorBase {

    protected Java8Check(String version, boolean requireServer) {
        super(version, requireServer);
    }
}
