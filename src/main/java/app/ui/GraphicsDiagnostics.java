/*
 * Logs each screen device and each of its graphics configurations with their bounds.
 * startDiagnostics runs the listing through GraphicsDiagnosticsTask on a new thread named after
 * the class, so the caller does not wait on getConfigurations. Each device's listing is timed with
 * a Stopwatch.
 */
package app.ui;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GraphicsDiagnostics {

    private static final Logger log = LoggerFactory.getLogger(GraphicsDiagnostics.class);

    private GraphicsDiagnostics() {}

    public static void startDiagnostics() {
        log.info("Start GraphicsDevice.getConfigurations()");
        new Thread(new GraphicsDiagnosticsTask(), GraphicsDiagnostics.class.getSimpleName()).start();
    }

    /**
     * Package-private so GraphicsDiagnosticsTask can call it; a direct call runs on the caller's
     * thread.
     */
    static void logDevices() {
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] devices = ge.getScreenDevices();
            // Labels are 1-based. With two devices, the first logs "[1/2] device"; if it has three
            // configurations, they log "[1.1/3]" to "[1.3/3]".
            for (int i = 0; i < devices.length; i++) {
                Stopwatch timer = new Stopwatch().start();
                GraphicsDevice device = devices[i];
                log.info("[" + (i + 1) + "/" + devices.length + "] device - id: " + device.getIDstring() + " - " + device);
                GraphicsConfiguration[] configs = device.getConfigurations();
                for (int j = 0; j < configs.length; j++) {
                    GraphicsConfiguration config = configs[j];
                    Rectangle rect = config.getBounds();
                    log.info("    [" + (i + 1) + "." + (j + 1) + "/" + configs.length + "] config - bounds: " + rect + " - " + config);
                }
                log.info("End GraphicsDevice.getConfigurations() - duration: " + timer.stop().formatElapsed());
            }

        } catch (Exception ie) {
            // Any failure, such as HeadlessException from getScreenDevices without a display, is
            // logged and ends the listing, so later devices are not logged.
            log.error("error checking graphics environment: " + ie.getMessage(), ie);
        }
    }

}
