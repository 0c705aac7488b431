package com.syvaren.framework.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateTest {

    @Test
    void mainDownloadsTheChangedFilesAndRelaunchesTheApplication(@TempDir Path root) throws Exception {
        byte[] updateXml = ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><Update version=\"2\">"
                + "<File name=\"probe5.jar\" server_directory=\"files/\" application_directory=\"../bin/\" version=\"1.5.1\"/>"
                + "<Description>probe 1.5.1</Description></Update>").getBytes("ISO-8859-1");
        byte[] jar = applicationJar();
        Map<String, byte[]> served = new HashMap<>();
        served.put("/glprobe/update.xml", updateXml);
        served.put("/glprobe/files/probe5.jar", jar);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/glprobe/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, so a 404 carries nothing for Update to save.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null)
                    out.write(body);
            }
        });
        server.start();
        try {
            // Update is started as its own program (java -jar update.jar ...) from the bin folder of
            // the program root, with the classes it is built with; its HTTP code uses a JDK-internal
            // class, hence the export.
            String classes = Paths.get(Update.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
            Path bin = Files.createDirectories(root.resolve("bin"));
            // The trailing slash matters, since names are appended to this URL: update.xml becomes
            // /glprobe/update.xml and files/probe5.jar becomes /glprobe/files/probe5.jar.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/glprobe/";
            // probe5.jar is both a listed file and the jar started again afterwards. With bin as
            // the working directory, the list ends up in root/update and ../bin/ resolves to
            // root/bin, as the asserts below check.
            Process update = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                    "--add-exports", "java.base/sun.net.www.protocol.http=ALL-UNNAMED",
                    "-cp", classes, Update.class.getName(),
                    url, "update.xml", "lastUpdate.xml", "probe5.jar", "false", "false")
                    .directory(bin.toFile()).redirectErrorStream(true).redirectOutput(root.resolve("out.txt").toFile()).start();
            // A bounded wait, so a hanging Update fails the test instead of blocking it.
            assertTrue(update.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, update.exitValue());
            assertArrayEquals(jar, Files.readAllBytes(bin.resolve("probe5.jar")));
            // the downloaded list becomes the last update, so the next start finds nothing new
            assertArrayEquals(updateXml, Files.readAllBytes(root.resolve("update").resolve("lastUpdate.xml")));
            // then the application is started again, by the java launcher of the JRE Update runs on
            Path started = bin.resolve("started.txt");
            // The relaunched application outlives Update, so its note is polled for up to 300 ×
            // 100 ms = 30 s.
            for (int i = 0; i < 300 && !Files.exists(started); i++)
                Thread.sleep(100);
            assertEquals(System.getProperty("java.home"), new String(Files.readAllBytes(started), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    /** the application Update relaunches: a jar whose main class notes the JRE it runs on */
    private static byte[] applicationJar() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Application.class.getName());
        // For this nested class the entry is
        // com/syvaren/framework/update/UpdateTest$Application.class.
        String entry = Application.class.getName().replace('.', '/') + ".class";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only this one class goes into the jar, so Application may use nothing but JDK classes.
        try (JarOutputStream jar = new JarOutputStream(bytes, manifest);
                InputStream main = Application.class.getResourceAsStream("/" + entry)) {
            jar.putNextEntry(new JarEntry(entry));
            main.transferTo(jar);
        }
        return bytes.toByteArray();
    }

    public static class Application {
        public static void main(String[] args) throws Exception {
            // The note is written under another name and then moved, so the polling test never
            // reads a half-written file.
            Path note = Paths.get("started.tmp");
            Files.write(note, System.getProperty("java.home").getBytes("UTF-8"));
            Files.move(note, Paths.get("started.txt"));
        }
    }

    @Test
    void aFileOverOneMegabyteIsInstalled(@TempDir Path root) throws Exception {
        // 1536 KiB is 1.5 MiB, above one megabyte. The fixed seed 7 gives the same content on
        // every run.
        byte[] data = new byte[1536 * 1024];
        new java.util.Random(7).nextBytes(data);
        Map<String, byte[]> served = new HashMap<>();
        served.put("/glprobe/update.xml", updateList("data.bin"));
        served.put("/glprobe/files/data.bin", data);
        HttpServer server = serve(served);
        try {
            runUpdate(root, server);
            assertArrayEquals(data, Files.readAllBytes(root.resolve("bin").resolve("data.bin")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aFailedDownloadIsRetriedOnTheNextStart(@TempDir Path root) throws Exception {
        byte[] updateXml = updateList("data.bin");
        Map<String, byte[]> served = new HashMap<>();
        served.put("/glprobe/update.xml", updateXml);
        HttpServer server = serve(served);
        try {
            // the file is not on the server yet: nothing is installed
            runUpdate(root, server);
            // The 404 still lets Update exit with 0, as runUpdate requires.
            assertFalse(Files.exists(root.resolve("bin").resolve("data.bin")));
            // once it is, the next start fetches it
            served.put("/glprobe/files/data.bin", "notes".getBytes("ISO-8859-1"));
            // This fetch happens only because the failed run did not record the list as the last
            // update.
            runUpdate(root, server);
            assertEquals("notes", new String(Files.readAllBytes(root.resolve("bin").resolve("data.bin")), "ISO-8859-1"));
            assertArrayEquals(updateXml, Files.readAllBytes(root.resolve("update").resolve("lastUpdate.xml")));
        } finally {
            server.stop(0);
        }
    }

    private static byte[] updateList(String file) throws Exception {
        return ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><Update version=\"3\">"
                + "<File name=\"" + file + "\" server_directory=\"files/\" application_directory=\"../bin/\" version=\"1\"/></Update>")
                .getBytes("ISO-8859-1");
    }

    private static HttpServer serve(Map<String, byte[]> served) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/glprobe/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null)
                    out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Update run as its own program from the bin folder; the application it relaunches is absent */
    private static void runUpdate(Path root, HttpServer server) throws Exception {
        // absent.jar is the relaunch target here, and it does not exist. Update must still exit
        // with 0.
        String classes = Paths.get(Update.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        Path bin = Files.createDirectories(root.resolve("bin"));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/glprobe/";
        Process update = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "--add-exports", "java.base/sun.net.www.protocol.http=ALL-UNNAMED",
                "-cp", classes, Update.class.getName(),
                url, "update.xml", "lastUpdate.xml", "absent.jar", "false", "false")
                .directory(bin.toFile()).redirectErrorStream(true).redirectOutput(root.resolve("out.txt").toFile()).start();
        assertTrue(update.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, update.exitValue());
    }
}
