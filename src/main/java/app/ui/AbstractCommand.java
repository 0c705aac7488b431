/*
 * Base for shell commands that fixes a command's name and description at construction and leaves
 * execute to subclasses. Both values must pass AppUtils.requireVisibleText, and both getters are
 * final, so subclasses cannot alter what they report.
 */
package app.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCommand implements Command {

  private static Logger LOG = LoggerFactory.getLogger(CommandShell.class);

  private final String name;

  private final String description;

  static {
    if (LOG.isDebugEnabled()) {}
  }

  public AbstractCommand(String name, String description) {
    AppUtils.requireVisibleText(name);
    AppUtils.requireVisibleText(description);

    this.name = name;
    this.description = description;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final String getDescription() {
    return description;
  }
}
