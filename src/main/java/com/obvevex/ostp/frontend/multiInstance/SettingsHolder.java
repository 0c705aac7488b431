/*
 * Reads and replaces a component's state as a single opaque object.
 */
package com.obvevex.ostp.frontend.multiInstance;

public interface SettingsHolder {
   void setValue(Object value);

   Object getValue();
}
