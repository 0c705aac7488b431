/*
 * Callback that a preference store invokes for each setting change it reports.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import java.util.EventListener;

public interface PrefChangeListener extends EventListener {
    void onPrefChanged(PrefChangeEvent evt);
}
