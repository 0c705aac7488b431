/*
 * Callback that receives a log message together with its java.util.logging level.
 */
package app.ui;

import java.util.logging.Level;

public interface LogSink
{
  void log(Level level, String message);
}
