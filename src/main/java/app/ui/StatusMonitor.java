/*
 * Contract for starting status reporting, recording section and key values, and reading its
 * configuration.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

public interface StatusMonitor {
  void start();

  void updateStatus(String section, String status, String value);
  
  Configuration2 getConfiguration();
}
