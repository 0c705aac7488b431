package com.syvaren.glprobe.protocols.gl.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvaren.framework.protocols.gl.GLFrame;
import com.syvaren.framework.protocols.gl.jni.GLCodageAll;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.protocols.xml.ParseLoadXml;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.protocols.gl.gui.list.QueryItem;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.FieldPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Behind the licence check of LoadFormat: the shipped GL format is loaded as ShowProgress loads it,
 * then the GL window works in client mode against a peer on 127.0.0.1.
 */
class GLProbeGuiTest {

    @TempDir
    static Path root;

    private static String userDir;

    // GLProbe's Log sends System.err to its log file
    private static PrintStream err;

    /**
     * GLProbe reads its files from the parent of its working directory: the shipped program root
     * (glprobe/ of the repository) is copied and its bin/ made the working directory.
     */
    @BeforeAll
    static void programRoot() throws IOException {
        Path shipped = Paths.get("glprobe").toAbsolutePath();
        try (Stream<Path> files = Files.walk(shipped)) {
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
        userDir = System.setProperty("user.dir", root.resolve("bin").toString());
        err = System.err;
        // the same files also when another test set GLProbe's program root first
        SettingsManager.setDefaultPath(root.resolve("conf") + File.separator);
        SettingsManager.setDefaultIniFile(root.resolve("conf").resolve("default.ini").toString());
        new SettingsManager(root.resolve("conf").resolve("default.ini").toFile());
    }

    @AfterAll
    static void restoreWorkingDirectory() {
        System.setProperty("user.dir", userDir);
        System.setErr(err);
    }

    @Test
    void clientModeSendsTheComposedRequestAndDecodesTheAnswer() throws Exception {
        LoadGLXML format = loadShippedFormat();
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            GLProbeGui gui = onEdt(() -> {
                GLProbeGui g = new GLProbeGui(format, null);
                assertTrue(g.createGui());
                return g;
            });
            try {
                SettingsManager.setProperty("GL CLIENT", "Port to connect", Integer.toString(peer.getLocalPort()));
                AbstractButton connect = (AbstractButton) find(gui, c -> c instanceof JToggleButton
                        && "Establish the connection".equals(((JToggleButton) c).getToolTipText()));
                SwingUtilities.invokeLater(connect::doClick);

                try (Socket link = peer.accept()) {
                    // the logical connection form opens once the link is up
                    GLQueryForm form = waitFor(() -> {
                        for (Window w : Window.getWindows())
                            if (w instanceof GLQueryForm && w.isShowing())
                                return (GLQueryForm) w;
                        return null;
                    });
                    assertEquals(1100, form.getQuery().getNum());
                    onEdt(() -> {
                        ((FieldPanel) find(form, c -> c instanceof FieldPanel && "User number".equals(((FieldPanel) c).getToolTipText()))).setValue("42");
                        ((FieldPanel) find(form, c -> c instanceof FieldPanel && "Password".equals(((FieldPanel) c).getToolTipText()))).setValue("secret");
                        form.getButtonOk().doClick();
                        return null;
                    });

                    DataQuery request = readQuery(link.getInputStream(), format, 0);
                    assertEquals(1100, request.getNum());
                    assertEquals(42, request.getElementInt("User number"));
                    assertEquals("secret  ", request.getElementString("Password"));

                    Vector values = new Vector();
                    values.add("42");
                    values.add("Welcome");
                    GLFrame answer = new GLFrame(format, 1);
                    answer.addDestination(0, 0, 1);
                    answer.addDataQuery(format.getQueryList().getGLQuery(5004, 1).code(values));
                    link.getOutputStream().write(answer.getbyteArray());
                    link.getOutputStream().flush();

                    Status status = gui.getBody().getStatus();
                    waitFor(() -> status.getText().endsWith("(logically connected to server)") ? status : null);
                    QueryItem received = waitFor(() -> {
                        ListModel model = ((JList) find(gui.getBody().getInfoBody().getList().getDataList(), c -> c instanceof JList)).getModel();
                        for (int i = 0; i < model.getSize(); i++)
                            if (model.getElementAt(i) instanceof QueryItem && ((QueryItem) model.getElementAt(i)).getNum() == 5004)
                                return (QueryItem) model.getElementAt(i);
                        return null;
                    });
                    DataQuery decoded = new DataQuery(format, received.getData(), 1);
                    decoded.decode();
                    assertEquals("Welcome", decoded.getElementString("Message"));
                }
            } finally {
                SwingUtilities.invokeAndWait(gui::dispose);
            }
        }
    }

    /** the shipped LOAD file and the files it imports, read as ShowProgress reads them */
    private static LoadGLXML loadShippedFormat() throws Exception {
        ParseLoadXml load = new ParseLoadXml();
        load.parseMainXml(root.resolve("database").resolve("LOAD_GL.xml").toString());
        assertFalse(load.isErrorOccured());
        assertEquals(0, load.getIntFormat());
        LoadGLXML format = new LoadGLXML();
        format.setKeyFilePath(root.resolve("database").resolve("COMMON").resolve("crypt.key").toString());
        for (Object name : load.getImportFiles().keySet()) {
            try (Stream<Path> files = Files.walk(root.resolve("database"))) {
                Path file = files.filter(p -> p.getFileName().toString().equals(name)).findFirst().get();
                assertFalse(format.loadXML(file.toFile(), ((Boolean) load.getImportFiles().get(name)).booleanValue()));
            }
        }
        assertNotNull(format.getQueryList().getGLQuery(1100, 0));
        return format;
    }

    /** reads one frame (its length is in the header) and decodes its first query */
    private static DataQuery readQuery(InputStream in, LoadGLXML format, int type) throws Exception {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[24];
        data.readFully(header);
        int[] length = new int[1];
        GLCodageAll.decodeV35E(header, 2, length);
        byte[] bytes = new byte[length[0]];
        System.arraycopy(header, 0, bytes, 0, header.length);
        data.readFully(bytes, header.length, bytes.length - header.length);
        GLFrame frame = new GLFrame(format, bytes, type, 0);
        frame.decodeBody();
        assertNull(frame.getErrors());
        DataQuery query = frame.getDataQuery(0);
        query.decode();
        return query;
    }

    private interface EdtCall<T> {
        T call() throws Exception;
    }

    private static <T> T onEdt(EdtCall<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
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

    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T value = found.get();
            if (value != null)
                return value;
            Thread.sleep(100);
        }
        throw new AssertionError("not reached in 10 s");
    }

    private static Component find(Container container, Predicate<Component> wanted) {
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
