/*
 * Startup hook that ApplicationLauncher calls once the injector has built the application.
 */
package app.ui;


import java.io.IOException;
import java.sql.SQLException;

import net.wimpi.telnetd.BootException;

public interface Bootable {
    void start() throws ConfigurationException, IOException, InterruptedException, SQLException, BootException;
}
