/*
 * Callback interface that receives a ValueChangeEvent through changed.
 */
package app.ui;

import java.util.EventListener;

public interface SettingsChangeListener extends EventListener {
    void changed(ValueChangeEvent valueChangeEvent);
}
