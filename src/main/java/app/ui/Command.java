/*
 * Contract for a named, described shell action that runs against a ShellSession.
 */
package app.ui;

import java.io.IOException;

public interface Command {

  public String getName();

  public String getDescription();

  public void execute(ShellSession session) throws IOException;

}
