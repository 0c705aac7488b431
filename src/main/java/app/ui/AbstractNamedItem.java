/*
 * Base for named, enableable modules: it stores a name, an enabled flag and the ModuleController
 * handed to attach, while activate does nothing, isRunning reports false and getSettings returns
 * null unless a subclass overrides them.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;

public abstract class AbstractNamedItem implements Enableable, SettingsProvider {

    private boolean enabled;

    public ModuleController parent;

    private String name;

    /** {@inheritDoc} */
    @Override
    public void attach(ModuleController moduleController) {
        parent = moduleController;
    }

    /** {@inheritDoc} */
    @Override
    public void activate() {}

    /** {@inheritDoc} */
    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Final, so subclasses cannot change how the flag is stored; isEnabled reads it back
     * unchanged.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    /** {@inheritDoc} */
    @Override
    public Settings getSettings() {
        return null;
    }

}
