package app.ui;

import java.io.InputStream;
import java.security.PrivilegedAction;

/**
 * Raw PrivilegedAction, so openResource has to cast the result to InputStream.
 */
final class ResourceStreamAction implements PrivilegedAction {
    private String resourceName;

    ResourceStreamAction(String resourceName) {
        this.resourceName = resourceName;
    }

    // Open the resource with this class's loader, or the system loader if there is none
    @Override
    public final Object run() {
        ClassLoader loader;

        // getClassLoader returns null for classes loaded by the bootstrap loader.
        if ((loader = LineFileReader.class.getClassLoader()) == null) {
            return ClassLoader.getSystemResourceAsStream(this.resourceName);
        }

        // Returns null if the resource is not found.
        return loader.getResourceAsStream(this.resourceName);
    }
}
