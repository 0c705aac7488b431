/*
 * Static helpers for reading classpath resources and for deleting directory trees. Lookups use
 * this class's class loader, or the system class loader when that is null. readText reads a whole
 * resource through openResource and readAll, then decodes it.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import lombok.SneakyThrows;

import org.slf4j.LoggerFactory;

public final class ResourceUtil {

    static {
        LoggerFactory.getLogger(ResourceUtil.class);
    }

    private ResourceUtil() {
    }

    @SneakyThrows
    private static byte[] readBytes(String resourcePath) {
        byte[] bytes;
        try (InputStream is = openResource(resourcePath);) {
            if (is == null) {
                throw new Exception("resource not found: " + resourcePath);
            }
            bytes = readAll(is);
        }
        return bytes;
    }

    /**
     * Copies the stream in reads of at most 1024 bytes until read returns -1. For example, a
     * 2500-byte stream typically takes reads of 1024, 1024 and 452.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int read = 0;
        while ((read = is.read(bytes, 0, bytes.length)) != -1) {
            bos.write(bytes, 0, read);
        }
        bos.flush();
        bytes = bos.toByteArray();
        return bytes;
    }

    public static String readText(String resourcePath) {
        byte[] bytes = readBytes(resourcePath);
        // Decodes with the platform default charset, so the same non-ASCII resource can decode
        // differently on different machines.
        return new String(bytes);
    }

    /**
     * Returns null when no resource matches the path.
     */
    public static URL findResource(String filePath) {
        ClassLoader loader = ResourceUtil.class.getClassLoader();
        URL url;
        if (loader == null) {
            url = ClassLoader.getSystemResource(filePath);
        } else {
            url = loader.getResource(filePath);
        }
        return url;
    }

    public static InputStream openResource(String resourcePath) {
        ClassLoader loader = ResourceUtil.class.getClassLoader();
        InputStream stream;
        if (loader == null) {
            stream = ClassLoader.getSystemResourceAsStream(resourcePath);
        } else {
            stream = loader.getResourceAsStream(resourcePath);
        }
        return stream;
    }

    public static void deleteRecursively(String dir) throws IOException {

        final Path path = Paths.get(dir);

        // A missing path does nothing; a path to a plain file deletes just that file, because
        // walkFileTree visits it directly.
        if (Files.exists(path)) {
            Files.walkFileTree(path, new DeleteFileVisitor());
        }
    }
}
