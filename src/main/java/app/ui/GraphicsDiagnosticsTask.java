/*
 * Runs GraphicsDiagnostics.logDevices on the diagnostics thread.
 */
package app.ui;

final class GraphicsDiagnosticsTask implements Runnable {

    @Override
    public final void run() {
        GraphicsDiagnostics.logDevices();
    }

}
