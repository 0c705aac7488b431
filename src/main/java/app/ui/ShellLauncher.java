/*
 * Entry point that starts the shell; it may fail with I/O or telnetd boot errors.
 */
package app.ui;

import java.io.IOException;

import net.wimpi.telnetd.BootException;

public interface ShellLauncher {

  public void start() throws IOException, BootException;
  
}
