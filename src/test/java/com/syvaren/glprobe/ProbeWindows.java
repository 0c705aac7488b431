package com.syvaren.glprobe;

import com.syvaren.framework.settings.SettingsManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * What the GLProbe window tests share: the program root GLProbe reads its files from, and the
 * driving of its Swing windows.
 */
public final class ProbeWindows {

    private ProbeWindows() {
    }

    /**
     * GLProbe reads its files from the parent of its working directory: the shipped program root
     * (glprobe/ of the repository) is copied to root and root/bin made the working directory.
     *
     * @return the working directory before
     */
    public static String programRoot(Path root) throws IOException {
        // Resolved against the working directory the tests start in, which must be the repository
        // root.
        Path shipped = Paths.get("glprobe").toAbsolutePath();
        try (Stream<Path> files = Files.walk(shipped)) {
            // Files.walk yields a directory before its contents, so each directory is created
            // before files are copied into it.
            for (Iterator<Path> it = files.iterator(); it.hasNext();) {
                Path from = it.next();
                Path to = root.resolve(shipped.relativize(from).toString());
                if (Files.isDirectory(from))
                    Files.createDirectories(to);
                else
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.createDirectories(root.resolve("bin"));
        // setProperty hands back the previous value, which callers restore after their tests.
        String userDir = System.setProperty("user.dir", root.resolve("bin").toString());
        // the same files also when another test set GLProbe's program root first
        SettingsManager.setDefaultPath(root.resolve("conf") + File.separator);
        SettingsManager.setDefaultIniFile(root.resolve("conf").resolve("default.ini").toString());
        new SettingsManager(root.resolve("conf").resolve("default.ini").toFile());
        return userDir;
    }

    /** the shipped file of that name under database/, found as ShowProgress finds it */
    public static File databaseFile(Path root, Object name) throws IOException {
        try (Stream<Path> files = Files.walk(root.resolve("database"))) {
            // name is compared with equals against a String, so only String names match. When
            // nothing matches, get throws NoSuchElementException.
            return files.filter(p -> p.getFileName().toString().equals(name)).findFirst().get().toFile();
        }
    }

    public interface EdtCall<T> {
        T call() throws Exception;
    }

    public static <T> T onEdt(EdtCall<T> call) throws Exception {
        // Arrays carry the result and failure out of the lambda, which can only capture
        // effectively final locals.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        // Exceptions are rethrown on the calling thread. Errors such as a failed assertion leave
        // invokeAndWait wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        return (T) result[0];
    }

    public static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // 100 tries of 100 ms make the 10 s limit. null means "not yet", so a supplier must return
        // non-null to stop.
        for (int i = 0; i < 100; i++) {
            T value = found.get();
            if (value != null)
                return value;
            Thread.sleep(100);
        }
        throw new AssertionError("not reached in 10 s");
    }

    /**
     * Depth first, in component order. The container itself is never tested.
     */
    public static Component find(Container container, Predicate<Component> wanted) {
        for (Component c : container.getComponents()) {
            if (wanted.test(c))
                return c;
            if (c instanceof Container) {
                Component inside = find((Container) c, wanted);
                if (inside != null)
                    return inside;
            }
        }
        return null;
    }
}
