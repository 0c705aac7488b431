/*
 * Synchronized table of status values keyed by section and name. Each update reports whether it
 * changed anything.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatusStore {
  private static final Logger logger = LoggerFactory.getLogger(StatusStore.class);

  private final Map<StatusKey, StatusEntry> entries;

  public StatusStore() {
    this.entries = new HashMap<StatusKey, StatusEntry>();
  }

  /**
   * A new key counts as a change. An existing key changes only when the value differs, compared
   * null-aware, and the new value is stored either way.
   */
  public synchronized boolean updateStatus(String section, String status, String value) {
    try {
      StatusKey key = new StatusKey(section, status);
      StatusEntry entry = this.entries.get(key);
      boolean changed;

      if (entry == null) {
        this.entries.put(key, new StatusEntry(section, status, value));
        changed = true;
      } else {
        changed = !Values.equalsNullSafe(entry.getValue(), value);
        entry.setValue(value);
      }

      return changed;
    } catch (Exception ex) {
      logger.error("failed to update status: " + section + "/" + LogSanitizer.sanitizeString(status) + "/" + value, ex);
      return false;
    }
  }
}
