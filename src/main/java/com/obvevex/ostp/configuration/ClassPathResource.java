package com.obvevex.ostp.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Finds a resource on the class path: first through the thread's context class loader, then
 * through the loader of this class. A leading "/" is ignored.
 */
final class ClassPathResource {

    private ClassPathResource() {
    }

    /**
     * @return the resource's URL, or null if no loader has it
     */
    static URL findUrl(final String name) {
        if (name == null) {
            return null;
        }
        // ClassLoader resource names have no leading slash, so "/conf/a.xml" is looked up as
        // "conf/a.xml".
        final String path = name.startsWith("/") ? name.substring(1) : name;
        URL url = null;
        // The context loader can be null; this class's own loader is then the only one tried.
        final ClassLoader context = Thread.currentThread().getContextClassLoader();
        if (context != null) {
            url = context.getResource(path);
        }
        if (url == null) {
            url = ClassPathResource.class.getClassLoader().getResource(path);
        }
        return url;
    }

    /**
     * @return an open stream on the resource, or null if it is not found or cannot be opened
     */
    static InputStream findStream(final String name) {
        final URL url = findUrl(name);
        if (url == null) {
            return null;
        }
        // A read failure looks the same as a missing resource. The caller must close a returned
        // stream.
        try {
            return url.openStream();
        } catch (IOException ex) {
            return null;
        }
    }
}
