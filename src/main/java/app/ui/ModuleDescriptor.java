/*
 * Configuration record for one module: key, label, class name, window flags and named
 * ModuleParameter entries. Most setters return this so calls can be chained, but setMaximized
 * returns void. setKey also sets the label to the same value. equals and hashCode read both key
 * and label, so a descriptor needs a key before it is compared, hashed or used as a map key, or a
 * NullPointerException follows.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ProductVersion;

import java.util.Hashtable;
import java.util.Map;

public final class ModuleDescriptor {
    /**
     * Keyed by parameter name. Adding the same key again replaces the earlier entry, and as a
     * Hashtable it throws NullPointerException for a null key or value.
     */
    private Map parameters = new Hashtable();
    private String key;
    private String description;
    private String title;
    private String label;
    private String className;
    private boolean enabled;
    private boolean cached;
    private boolean closable;
    private boolean persistent;
    private boolean maximized;
    private boolean modal;

    public final boolean equals(Object object) {
        if (!(object instanceof ModuleDescriptor)) {
            return false;
        }
        ModuleDescriptor object2;
        // Compares key first, then label. A null key or label in this object throws
        // NullPointerException, while a null in the other object just gives false.
        if ((this.key.equals((object2 = (ModuleDescriptor) object).key)) && this.label.equals(object2.label)) {
            return true;
        }
        return false;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final Map getParameters() {
        return this.parameters;
    }

    public final ModuleDescriptor addParameter(String key, ModuleParameter parameter) {
        this.parameters.put(key, parameter);
        return this;
    }

    public final String getKey() {
        return this.key;
    }

    public final boolean isModal() {
        return this.modal;
    }

    public final int hashCode() {
        // Sum of the two string hashes; int overflow simply wraps. Equal descriptors share key and
        // label, so they always get equal hashes.
        return this.key.hashCode() + this.label.hashCode();
    }

    public final boolean isMaximized() {
        return this.maximized;
    }

    public final ModuleDescriptor setCached(boolean cached) {
        this.cached = true;
        return this;
    }

    public final ModuleDescriptor setTitle(String title) {
        this.title = title;
        return this;
    }

    public final ModuleDescriptor setPersistent(boolean persistent) {
        this.persistent = true;
        return this;
    }

    public final void setMaximized(boolean maximized) {
        this.maximized = maximized;
    }

    public final ModuleDescriptor setClosable(boolean closable) {
        this.closable = closable;
        return this;
    }

    public final ModuleDescriptor setKey(String key) {
        this.key = key;
        this.label = key;
        return this;
    }

    public final ModuleDescriptor setModal(boolean modal) {
        this.modal = modal;
        return this;
    }


    public final ModuleDescriptor setDescription(String description) {
        this.description = description;
        return this;
    }

    public final String toString() {
        // The key, a space, then the implementation version from ProductVersion.
        return new StringBuilder().append(key).append(" ").append(ProductVersion.getImplementationVersion()).toString();
    }

    public final ModuleDescriptor setClassName(Class clazz) {
        // Stores the binary name from Class.getName; a null class throws NullPointerException.
        this.className = clazz.getName();
        return this;
    }

    public final String getClassName() {
        return this.className;
    }
}
