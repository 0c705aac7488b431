/*
 * Checks the running JVM. Vendor and VM name are read from system properties at construction, with
 * NOT-SET used when a property is absent. validate requires the Oracle vendor and, when
 * requireServer is set, a VM name containing "server" in any case. Each failed check throws an
 * undeclared checked Exception carrying the message.
 */
package app.ui;

import javax.swing.JOptionPane;

public abstract class JvmValidatorBase implements JvmValidator {
    private final String vendor;
    private final String vmName;
    private final boolean requireServer;

    protected JvmValidatorBase(String version, boolean requireServer) {
        this(version,
            System.getProperty("java.vm.vendor", "NOT-SET"),
            System.getProperty("java.vm.name", "NOT-SET"),
                requireServer);
    }

    /**
     * The version is only checked with requireVisibleText and is never stored.
     */
    private JvmValidatorBase(String version, String vendor, String vmName, boolean requireServer) {
        AppUtils.requireVisibleText(version);
        AppUtils.requireVisibleText(vendor);
        AppUtils.requireVisibleText(vmName);

        this.vendor = vendor;
        this.vmName = vmName;
        this.requireServer = requireServer;
    }

    @Override
    public final void validate() {
        final String vendor = this.vendor;
        final boolean requireServer = this.requireServer;
        check(!"Oracle Corporation".equals(vendor),
                "Invalid java vendor: " + vendor + " - should be Oracle Corporation", requireServer);

        // the server JVM is only enforced when requireServer is set
        final String vmName = this.vmName;
        final boolean requireServer1 = this.requireServer;
        if (requireServer1) {
            check(!vmName.toLowerCase().contains("server"),
                    "Application must run with server JVM: [java.vm.name=" + vmName + "]", requireServer1);
        }
    }

    /**
     * Shows an error dialog before throwing only when requireServer is false; when it is true the
     * failure is thrown without a dialog. A passing check returns with no effect.
     */
    private static void check(boolean failed, String message, boolean requireServer) {
        try {
            if (failed) {
                if (!requireServer) {
                    JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
                }

                throw new Exception(message);
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
