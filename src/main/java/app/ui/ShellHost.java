/*
 * Port, timeout and command shell that are handed to each transport.
 */
package app.ui;

public interface ShellHost {

    int getPort();

    int getTimeout();

    CommandShell getShell();
}
