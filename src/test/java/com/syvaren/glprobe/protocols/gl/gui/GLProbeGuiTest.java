/*
 * Drives the GL probe window end to end from the test thread against real sockets on 127.0.0.1. A
 * single GLProbeGui is built on the event thread in @BeforeAll over the shipped format, and every
 * test reuses it. Tests switch mode with the tool bar toggle buttons, then check what crosses the
 * wire and what the status bar, data list and dialogs show. Swing work goes through onEdt,
 * invokeAndWait or invokeLater, and waitFor polls a supplier until it returns non-null. Each
 * connected test ends in disconnect() inside a finally block, so the next test finds the window at
 * "Disconnected" with no dialog showing. SettingsManager values outlive a test, so each test
 * writes the ports and export settings it relies on; frame and readQuery build and read whole GL
 * frames with the same format the window uses.
 */
package com.syvaren.glprobe.protocols.gl.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.syvaren.glprobe.ProbeWindows.databaseFile;
import static com.syvaren.glprobe.ProbeWindows.find;
import static com.syvaren.glprobe.ProbeWindows.onEdt;
import static com.syvaren.glprobe.ProbeWindows.waitFor;

import com.syvaren.framework.protocols.gl.GLFrame;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.jni.GLCodageAll;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.protocols.xml.ParseLoadXml;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.ProbeWindows;
import com.syvaren.glprobe.protocols.gl.gui.frames.FrameClientChoice;
import com.syvaren.glprobe.protocols.gl.gui.frames.FrameInputQuery;
import com.syvaren.glprobe.protocols.gl.gui.frames.FrameSendChoice;
import com.syvaren.glprobe.protocols.gl.gui.filter.FilterPanel;
import com.syvaren.glprobe.protocols.gl.gui.list.FrameItem;
import com.syvaren.glprobe.protocols.gl.gui.list.GLDataList;
import com.syvaren.glprobe.protocols.gl.gui.list.QueryItem;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.PanelHeader;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.FieldPanel;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Behind the licence check of LoadFormat: the shipped GL format is loaded as ShowProgress loads it,
 * then the GL window works in client and sniffer modes against peers on 127.0.0.1.
 */
class GLProbeGuiTest {

    @TempDir
    static Path root;

    private static String userDir;

    /**
     * Shared by the window and by the frame and readQuery helpers, so bytes the tests code or
     * decode follow the same query definitions as the GUI.
     */
    private static LoadGLXML format;

    /**
     * The one window under test; the mode, connection and filter state one test leaves behind are
     * what the next test starts from.
     */
    private static GLProbeGui gui;

    // GLProbe's Log sends System.err to its log file
    private static PrintStream err;

    /**
     * Order matters: the program root is laid out before the format is read from root/database,
     * and System.err is saved before the GUI exists, because the GUI's log redirects it.
     */
    @BeforeAll
    static void programRoot() throws Exception {
        userDir = ProbeWindows.programRoot(root);
        err = System.err;
        format = loadShippedFormat();
        // The window is built and shown on the event thread, and createGui must report success or
        // no test can run.
        gui = onEdt(() -> {
            GLProbeGui g = new GLProbeGui(format, null);
            assertTrue(g.createGui());
            return g;
        });
    }

    /**
     * Disposes the window on the event thread and waits for it, then restores user.dir and the
     * saved error stream.
     */
    @AfterAll
    static void restoreWorkingDirectory() throws Exception {
        if (gui != null)
            SwingUtilities.invokeAndWait(gui::dispose);
        System.setProperty("user.dir", userDir);
        System.setErr(err);
    }

    /**
     * Client mode: the window connects to a listening socket, sends the logon form's query 1100,
     * then decodes a 5004 answer into the data list.
     */
    @Test
    void clientModeSendsTheComposedRequestAndDecodesTheAnswer() throws Exception {
        // Port 0 lets the system pick a free loopback port, and a backlog of 1 is enough for the
        // single link.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            try {
                // The client connects to the port named in its settings, so this must be written
                // before "Establish the connection" is clicked.
                SettingsManager.setProperty("GL CLIENT", "Port to connect", Integer.toString(peer.getLocalPort()));
                // The mode toggle is clicked synchronously, so client mode is selected before the
                // connect click is queued.
                onEdt(() -> {
                    toolButton("Client Mode to simulate a client").doClick();
                    return null;
                });
                // invokeLater lets the test thread go straight on to accept() while the click runs
                // on the event thread.
                SwingUtilities.invokeLater(toolButton("Establish the connection")::doClick);

                try (Socket link = peer.accept()) {
                    // the logical connection form opens once the link is up
                    GLQueryForm form = waitFor(() -> {
                        for (Window w : Window.getWindows())
                            if (w instanceof GLQueryForm && w.isShowing())
                                return (GLQueryForm) w;
                        return null;
                    });
                    // Query 1100 is the logon query; the form is checked to be built for it before
                    // it is filled.
                    assertEquals(1100, form.getQuery().getNum());
                    // Form fields are found by their tool tip, which carries the field label.
                    onEdt(() -> {
                        ((FieldPanel) find(form, c -> c instanceof FieldPanel && "User number".equals(((FieldPanel) c).getToolTipText()))).setValue("42");
                        ((FieldPanel) find(form, c -> c instanceof FieldPanel && "Password".equals(((FieldPanel) c).getToolTipText()))).setValue("secret");
                        form.getButtonOk().doClick();
                        return null;
                    });

                    // Type 0 reads the frame as sent by a client and type 1 as sent by a server;
                    // the same pairing is used throughout.
                    DataQuery request = readQuery(link.getInputStream(), format, 0);
                    assertEquals(1100, request.getNum());
                    assertEquals(42, request.getElementInt("User number"));
                    // The password is read back with padding: "secret" is six characters and the
                    // decoded value is eight.
                    assertEquals("secret  ", request.getElementString("Password"));

                    // Values are given in the order of the 5004 fields: User number, then Message.
                    Vector values = new Vector();
                    values.add("42");
                    values.add("Welcome");
                    // Type 1 builds a server frame; every frame the tests send carries the single
                    // destination (0, 0, 1).
                    GLFrame answer = new GLFrame(format, 1);
                    answer.addDestination(0, 0, 1);
                    answer.addDataQuery(format.getQueryList().getGLQuery(5004, 1).code(values));
                    link.getOutputStream().write(answer.getbyteArray());
                    link.getOutputStream().flush();

                    // The status is awaited first, so the answer has been handled before the list
                    // is searched.
                    Status status = gui.getBody().getStatus();
                    waitFor(() -> status.getText().endsWith("(logically connected to server)") ? status : null);
                    QueryItem received = waitFor(() -> {
                        // The list holds FrameItem and QueryItem entries, so only a QueryItem
                        // numbered 5004 is accepted.
                        ListModel model = ((JList) find(gui.getBody().getInfoBody().getList().getDataList(), c -> c instanceof JList)).getModel();
                        for (int i = 0; i < model.getSize(); i++)
                            if (model.getElementAt(i) instanceof QueryItem && ((QueryItem) model.getElementAt(i)).getNum() == 5004)
                                return (QueryItem) model.getElementAt(i);
                        return null;
                    });
                    // The item's raw bytes are decoded again as a server query to check the
                    // Message field.
                    DataQuery decoded = new DataQuery(format, received.getData(), 1);
                    decoded.decode();
                    assertEquals("Welcome", decoded.getElementString("Message"));
                }
            } finally {
                // Runs even when an assertion fails, so a broken test does not leave the window
                // connected.
                disconnect();
            }
        }
    }

    /**
     * Sniffer with XML export: a client's 1100 and the server's 5004 both pass through and both
     * end up in one capture file.
     */
    @Test
    void snifferExportsBothDirectionsOfACaptureToOneXmlFile() throws Exception {
        Path export = root.resolve("capture.xml");
        // freePort closes its own socket, so the sniffer can bind the port it returns.
        int listenPort = freePort();
        try (ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The sniffer connects to this host; startSniffer writes its two ports.
            SettingsManager.setProperty("GL SNIFFER", "Host", "127.0.0.1");
            SettingsManager.setProperty("EXPORT", "Mode", "XML");
            SettingsManager.setProperty("EXPORT", "File", export.toString());
            try {
                // Resources close in reverse order, the client before the server link.
                try (Socket server = startSniffer(upstream, listenPort); Socket client = waitFor(() -> connect(listenPort))) {
                    Vector logon = new Vector();
                    logon.add("42");
                    logon.add("secret");
                    GLFrame request = new GLFrame(format, 0);
                    request.addDestination(0, 0, 1);
                    request.addDataQuery(format.getQueryList().getGLQuery(1100, 0).code(logon));
                    client.getOutputStream().write(request.getbyteArray());
                    client.getOutputStream().flush();
                    // The logon reached the upstream server intact.
                    assertEquals(42, readQuery(server.getInputStream(), format, 0).getElementInt("User number"));

                    Vector welcome = new Vector();
                    welcome.add("42");
                    welcome.add("Hello through the sniffer");
                    GLFrame answer = new GLFrame(format, 1);
                    answer.addDestination(0, 0, 1);
                    answer.addDataQuery(format.getQueryList().getGLQuery(5004, 1).code(welcome));
                    server.getOutputStream().write(answer.getbyteArray());
                    server.getOutputStream().flush();
                    // The answer was relayed back to the client.
                    assertEquals("Hello through the sniffer", readQuery(client.getInputStream(), format, 1).getElementString("Message"));

                    // the capture file is well-formed after each frame
                    NodeList queries = waitFor(() -> {
                        // A parse failure means the file is not complete yet; returning null keeps
                        // the poll going until exactly two GLQuery elements are present.
                        try {
                            Document capture = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(export.toFile());
                            NodeList found = capture.getDocumentElement().getElementsByTagName("GLQuery");
                            return found.getLength() == 2 ? found : null;
                        } catch (Exception notYetWritten) {
                            return null;
                        }
                    });
                    // each frame is forwarded before it is written, so the two may be written in either order
                    boolean clientFirst = "1100".equals(((Element) queries.item(0)).getAttribute("num"));
                    Element clientQuery = (Element) queries.item(clientFirst ? 0 : 1);
                    Element serverQuery = (Element) queries.item(clientFirst ? 1 : 0);
                    assertEquals("1100", clientQuery.getAttribute("num"));
                    assertEquals("5004", serverQuery.getAttribute("num"));
                    // Two GLframe elements under one root show that both directions went into the
                    // same document.
                    assertEquals(2, clientQuery.getOwnerDocument().getDocumentElement().getElementsByTagName("GLframe").getLength());
                    // The exported Password value is "secret" with no padding, unlike the decoded
                    // value on the wire in the client test.
                    assertEquals("secret", fieldValue(clientQuery, "Password"));
                    assertEquals("Hello through the sniffer", fieldValue(serverQuery, "Message"));
                }
            } finally {
                // Export is switched back off so later sniffer tests write no capture; the File
                // setting is left as it is.
                SettingsManager.setProperty("EXPORT", "Mode", "OFF");
                disconnect();
            }
        }
    }

    /**
     * A reject (1102) relayed to the client opens a warning dialog, and a later server frame must
     * still be relayed while that dialog is open.
     */
    @Test
    void snifferRelaysServerFramesWhileARejectWarningIsOpen() throws Exception {
        int listenPort = freePort();
        try (ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            try {
                try (Socket server = startSniffer(upstream, listenPort); Socket client = waitFor(() -> connect(listenPort))) {
                    // A read timeout makes a stalled relay fail the read after 5 s instead of
                    // hanging the test.
                    client.setSoTimeout(5000);
                    Vector logon = new Vector();
                    logon.add("42");
                    logon.add("secret");
                    client.getOutputStream().write(frame(0, 1100, logon));
                    client.getOutputStream().flush();
                    assertEquals(42, readQuery(server.getInputStream(), format, 0).getElementInt("User number"));

                    Vector rejected = new Vector();
                    rejected.add("42");
                    rejected.add("23");
                    // The 1102 carries User number 42 and the value 23 in its second field.
                    server.getOutputStream().write(frame(1, 1102, rejected));
                    server.getOutputStream().flush();
                    assertEquals(1102, readQuery(client.getInputStream(), format, 1).getNum());
                    // The warning window is captured so the test can check it is still showing
                    // after the next frame.
                    JDialog warning = waitFor(() -> showing(JDialog.class));

                    Vector next = new Vector();
                    next.add("7");
                    // Query 5000 has a single field, Server number, here 7.
                    server.getOutputStream().write(frame(1, 5000, next));
                    server.getOutputStream().flush();
                    assertEquals(7, readQuery(client.getInputStream(), format, 1).getElementInt("Server number"));
                    // The warning is still open, so the 5000 was relayed while the dialog was
                    // showing.
                    assertTrue(warning.isShowing());
                    onEdt(() -> {
                        ((AbstractButton) find(warning, c -> c instanceof JButton)).doClick();
                        return null;
                    });
                }
            } finally {
                disconnect();
            }
        }
    }

    /**
     * Server mode with two clients: a 1102 composed in the forms and sent to "All" must reach each
     * client exactly once.
     */
    @Test
    void allRecipientsOfAServerGetOneCopyEach() throws Exception {
        // The listen port is read back from the settings below, as a String, so that connect
        // targets the same value.
        SettingsManager.setProperty("GL SERVER", "Listen port", Integer.toString(freePort()));
        try {
            onEdt(() -> {
                // The tool tip text is matched exactly as the window shows it.
                toolButton("Sever Mode to simulate a server").doClick();
                return null;
            });
            SwingUtilities.invokeLater(toolButton("Establish the connection")::doClick);
            int port = Integer.parseInt((String) SettingsManager.getProperty("GL SERVER", "Listen port"));
            // The first connect is retried until the server listens; the second needs no retry
            // because the server is already listening.
            try (Socket first = waitFor(() -> connect(port)); Socket second = connect(port)) {
                // Both links must be registered before sending, or the send could reach only one
                // of them.
                waitFor(() -> gui.getServer().connections.size() == 2 ? Boolean.TRUE : null);
                onEdt(() -> {
                    ((AbstractButton) find(gui, c -> c instanceof JButton && "Send a Request".equals(((JButton) c).getToolTipText()))).doClick();
                    return null;
                });
                // The send chain is FrameSendChoice, then FrameInputQuery, then the query form,
                // each accepted with its default choice.
                SwingUtilities.invokeLater(waitFor(() -> showing(FrameSendChoice.class)).getButtonOK()::doClick);
                SwingUtilities.invokeLater(waitFor(() -> showing(FrameInputQuery.class)).getButtonOk()::doClick);
                // The form that opens has User number and Reason fields, filled here with the 42
                // and 23 that 1102 carries.
                GLQueryForm form = waitFor(() -> showing(GLQueryForm.class));
                onEdt(() -> {
                    ((FieldPanel) find(form, c -> c instanceof FieldPanel && "User number".equals(((FieldPanel) c).getToolTipText()))).setValue("42");
                    ((FieldPanel) find(form, c -> c instanceof FieldPanel && "Reason".equals(((FieldPanel) c).getToolTipText()))).setValue("23");
                    form.getButtonOk().doClick();
                    return null;
                });
                FrameClientChoice choice = waitFor(() -> showing(FrameClientChoice.class));
                onEdt(() -> {
                    ((AbstractButton) find(choice, c -> c instanceof JButton && "All".equals(((JButton) c).getText()))).doClick();
                    ((AbstractButton) find(choice, c -> c instanceof JButton && "Ok".equals(((JButton) c).getText()))).doClick();
                    return null;
                });

                getOneQueryEach(first, second);
            }
        } finally {
            disconnect();
        }
    }

    /**
     * Two rounds of client mode followed by sniffer mode each reach a logical connection, so the
     * second round shows what the first left behind.
     */
    @Test
    void aSecondSessionsLogonShowsTheLogicalConnectionInClientAndSnifferMode() throws Exception {
        int listenPort = freePort();
        try (ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The client and the sniffer both connect upstream to this one server socket, which
            // accepts their links in turn.
            SettingsManager.setProperty("GL CLIENT", "Port to connect", Integer.toString(upstream.getLocalPort()));
            Vector welcome = new Vector();
            welcome.add("42");
            welcome.add("Welcome");
            // Two sessions: the second proves the logical-connection status is reached again after
            // a disconnect.
            for (int session = 0; session < 2; session++) {
                // client mode: the logon form opens with the link and its answer comes back
                SwingUtilities.invokeAndWait(toolButton("Client Mode to simulate a client")::doClick);
                SwingUtilities.invokeLater(toolButton("Establish the connection")::doClick);
                try (Socket server = upstream.accept()) {
                    // The logon form is accepted with its default values, which sends the 1100 the
                    // server reads.
                    SwingUtilities.invokeLater(waitFor(() -> showing(GLQueryForm.class)).getButtonOk()::doClick);
                    assertEquals(1100, readQuery(server.getInputStream(), format, 0).getNum());
                    server.getOutputStream().write(frame(1, 5004, welcome));
                    waitFor(() -> gui.getBody().getStatus().getText().endsWith("(logically connected to server)") ? Boolean.TRUE : null);
                } finally {
                    // Each mode is disconnected in its own finally block, so the next mode starts
                    // from "Disconnected".
                    disconnect();
                }
                // sniffer mode: a client's logon and its answer pass through
                try (Socket server = startSniffer(upstream, listenPort); Socket client = waitFor(() -> connect(listenPort))) {
                    waitFor(() -> gui.getBody().getStatus().getText().equals("Sniffer ON") ? Boolean.TRUE : null);
                    // The welcome values are also coded as the 1100 logon; its two fields take 42
                    // and "Welcome".
                    client.getOutputStream().write(frame(0, 1100, welcome));
                    assertEquals(1100, readQuery(server.getInputStream(), format, 0).getNum());
                    server.getOutputStream().write(frame(1, 5004, welcome));
                    assertEquals(5004, readQuery(client.getInputStream(), format, 1).getNum());
                    // In sniffer mode the status names the client, unlike the client-mode text
                    // above.
                    waitFor(() -> gui.getBody().getStatus().getText().endsWith("(client logically connected to server)") ? Boolean.TRUE : null);
                } finally {
                    disconnect();
                }
            }
        }
    }

    /**
     * A stream file holding one 1102 server frame is sent, through the file chooser, to the two
     * clients of a server.
     */
    @Test
    void aStreamFileSentToTwoClientsOfAServerOpensTheChooserAndReachesEachOnce() throws Exception {
        Path stream = root.resolve("stream.bin");
        Vector rejected = new Vector();
        rejected.add("42");
        rejected.add("23");
        // The file holds exactly one complete frame, as frame() codes it.
        Files.write(stream, frame(1, 1102, rejected));
        SettingsManager.setProperty("GL SERVER", "Listen port", Integer.toString(freePort()));
        try {
            SwingUtilities.invokeAndWait(toolButton("Sever Mode to simulate a server")::doClick);
            SwingUtilities.invokeLater(toolButton("Establish the connection")::doClick);
            int port = Integer.parseInt((String) SettingsManager.getProperty("GL SERVER", "Listen port"));
            try (Socket first = waitFor(() -> connect(port)); Socket second = connect(port)) {
                waitFor(() -> gui.getServer().connections.size() == 2 ? Boolean.TRUE : null);
                SwingUtilities.invokeAndWait(((AbstractButton) find(gui, c -> c instanceof JButton && "Send a Request".equals(((JButton) c).getToolTipText())))::doClick);
                FrameSendChoice send = waitFor(() -> showing(FrameSendChoice.class));
                // The "Send stream file" option is selected before OK, so OK opens a file chooser
                // instead of the query forms.
                SwingUtilities.invokeAndWait(((AbstractButton) find(send, c -> c instanceof AbstractButton && "Send stream file".equals(((AbstractButton) c).getText())))::doClick);
                SwingUtilities.invokeLater(send.getButtonOK()::doClick);
                // The chooser sits inside a showing JDialog; the poll returns null until that
                // dialog appears.
                JFileChooser files = waitFor(() -> {
                    JDialog open = showing(JDialog.class);
                    return open == null ? null : (JFileChooser) find(open, c -> c instanceof JFileChooser);
                });
                onEdt(() -> {
                    // approveSelection closes the chooser with the stream file selected; both
                    // calls run on the event thread.
                    files.setSelectedFile(stream.toFile());
                    files.approveSelection();
                    return null;
                });
                FrameClientChoice choice = waitFor(() -> showing(FrameClientChoice.class));
                // Only Ok is clicked, with no "All" click, and getOneQueryEach still expects both
                // clients to get the frame.
                SwingUtilities.invokeAndWait(((AbstractButton) find(choice, c -> c instanceof JButton && "Ok".equals(((JButton) c).getText())))::doClick);
                getOneQueryEach(first, second);
            }
        } finally {
            disconnect();
        }
    }

    /**
     * Ten clients connect to the sniffer one after another; after each one leaves, the sniffer
     * must return to waiting for the next.
     */
    @Test
    void theSnifferTakesBackAClientThatLeftTenTimes() throws Exception {
        int listenPort = freePort();
        try (ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The waiting status names the listen port, so it is built once here and matched by
            // suffix.
            String waiting = "(waiting client on port " + listenPort + ")";
            Vector welcome = new Vector();
            welcome.add("42");
            welcome.add("Welcome");
            try {
                try (Socket server = startSniffer(upstream, listenPort)) {
                    // The upstream link stays open across all ten rounds; the timeout bounds each
                    // read on it.
                    server.setSoTimeout(5000);
                    // the first client comes once the sniffer shows it waits for one
                    waitFor(() -> gui.getBody().getStatus().getText().endsWith(waiting) ? Boolean.TRUE : null);
                    for (int round = 0; round < 10; round++) {
                        // Closing this socket at the end of the round is the client leaving the
                        // sniffer.
                        try (Socket client = waitFor(() -> connect(listenPort))) {
                            client.setSoTimeout(5000);
                            waitFor(() -> gui.getBody().getStatus().getText().equals("Sniffer ON") ? Boolean.TRUE : null);
                            client.getOutputStream().write(frame(0, 1100, welcome));
                            assertEquals(1100, readQuery(server.getInputStream(), format, 0).getNum());
                            server.getOutputStream().write(frame(1, 5004, welcome));
                            assertEquals(5004, readQuery(client.getInputStream(), format, 1).getNum());
                        }
                        // a "Connection lost (Client)" warning is acknowledged; the sniffer then waits for the next client
                        waitFor(() -> {
                            // Each pass clicks the button of any showing dialog, and succeeds only
                            // on a pass that finds no dialog and the waiting status.
                            JDialog lost = showing(JDialog.class);
                            if (lost != null)
                                SwingUtilities.invokeLater(((AbstractButton) find(lost, c -> c instanceof JButton))::doClick);
                            return lost == null && gui.getBody().getStatus().getText().endsWith(waiting) ? Boolean.TRUE : null;
                        });
                    }
                }
            } finally {
                disconnect();
            }
        }
    }

    /**
     * Disconnect is clicked while the warning for a lost sniffed client is showing; the server
     * must still be cleared and the status reach "Disconnected".
     */
    @Test
    void aDisconnectClickedWhileASniffedClientsConnectionEndsLeavesTheWindowAnswering() throws Exception {
        int listenPort = freePort();
        try (ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            try {
                try (Socket server = startSniffer(upstream, listenPort)) {
                    waitFor(() -> gui.getBody().getStatus().getText().endsWith("(waiting client on port " + listenPort + ")") ? Boolean.TRUE : null);
                    try (Socket client = waitFor(() -> connect(listenPort))) {
                        waitFor(() -> gui.getBody().getStatus().getText().equals("Sniffer ON") ? Boolean.TRUE : null);
                    }
                    // the client's connection ends with its "Connection lost (Client)" warning, and Disconnect is clicked then
                    waitFor(() -> showing(JDialog.class));
                    // The click is queued while the warning is still showing.
                    SwingUtilities.invokeLater(toolButton("Disconnect")::doClick);
                    // A null server together with the exact "Disconnected" text shows the
                    // disconnect was carried out.
                    waitFor(() -> gui.getServer() == null && gui.getBody().getStatus().getText().equals("Disconnected") ? Boolean.TRUE : null);
                }
            } finally {
                disconnect();
            }
        }
    }

    @Test
    void threeSniffedClientsInTurnEachShowTheirLogicalConnection() throws Exception {
        sniffThreeClients();
    }

    /**
     * A BIN export over three sniffed clients must be exactly as long as the bytes relayed, so
     * each frame is written once with nothing added.
     */
    @Test
    void aSnifferBinExportOverThreeClientsHoldsEachRelayedFrameOnce() throws Exception {
        Path export = root.resolve("capture.bin");
        SettingsManager.setProperty("EXPORT", "Mode", "BIN");
        SettingsManager.setProperty("EXPORT", "File", export.toString());
        try {
            assertEquals(sniffThreeClients(), Files.size(export));
        } finally {
            // Export is turned off again so later tests write no capture.
            SettingsManager.setProperty("EXPORT", "Mode", "OFF");
        }
    }

    /**
     * Three clients in turn log on through the sniffer, the status following each logon and its
     * answer, and leave.
     *
     * @return the bytes relayed
     */
    private static long sniffThreeClients() throws Exception {
        int listenPort = freePort();
        Vector welcome = new Vector();
        welcome.add("42");
        welcome.add("Welcome");
        byte[] logon = frame(0, 1100, welcome);
        byte[] answer = frame(1, 5004, welcome);
        try (ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Status status = gui.getBody().getStatus();
            String waiting = "(waiting client on port " + listenPort + ")";
            try {
                try (Socket server = startSniffer(upstream, listenPort)) {
                    // The first client connects only after the sniffer shows it is waiting.
                    waitFor(() -> status.getText().endsWith(waiting) ? Boolean.TRUE : null);
                    for (int round = 0; round < 3; round++) {
                        try (Socket client = waitFor(() -> connect(listenPort))) {
                            waitFor(() -> status.getText().equals("Sniffer ON") ? Boolean.TRUE : null);
                            client.getOutputStream().write(logon);
                            assertEquals(1100, readQuery(server.getInputStream(), format, 0).getNum());
                            // After forwarding a logon, the sniffer reports that the client is
                            // waiting for the server's answer.
                            waitFor(() -> status.getText().endsWith("(client waiting for logical answer from the server)") ? Boolean.TRUE : null);
                            server.getOutputStream().write(answer);
                            assertEquals(5004, readQuery(client.getInputStream(), format, 1).getNum());
                            waitFor(() -> status.getText().endsWith("(client logically connected to server)") ? Boolean.TRUE : null);
                        }
                        // The next round starts only once the sniffer waits again, so its connect
                        // finds the sniffer listening.
                        waitFor(() -> status.getText().endsWith(waiting) ? Boolean.TRUE : null);
                    }
                }
            } finally {
                disconnect();
            }
        }
        // Three rounds, each relaying one logon and one answer: 3 × (logon length + answer
        // length).
        return 3L * (logon.length + answer.length);
    }

    /** The sniffer started between its listen port and the upstream server: the upstream server's end of its link. */
    private static Socket startSniffer(ServerSocket upstream, int listenPort) throws Exception {
        SettingsManager.setProperty("GL SNIFFER", "Port to connect", Integer.toString(upstream.getLocalPort()));
        SettingsManager.setProperty("GL SNIFFER", "Listen port", Integer.toString(listenPort));
        SwingUtilities.invokeAndWait(toolButton("Sniffer Mode to listen the network between two processes")::doClick);
        SwingUtilities.invokeLater(toolButton("Establish the connection")::doClick);
        return upstream.accept();
    }

    /** Each client gets the 1102 query once, and nothing more. */
    private static void getOneQueryEach(Socket... clients) throws Exception {
        for (Socket client : clients) {
            client.setSoTimeout(1000);
            assertEquals(1102, readQuery(client.getInputStream(), format, 1).getNum());
            assertThrows(SocketTimeoutException.class, () -> client.getInputStream().read());
        }
    }

    /** A port of 127.0.0.1 that nothing listens on. */
    private static int freePort() throws Exception {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return free.getLocalPort();
        }
    }

    /**
     * Returns null while nothing listens, which waitFor treats as "not yet" and retries.
     */
    private static Socket connect(int port) {
        try {
            return new Socket("127.0.0.1", port);
        } catch (IOException notYetListening) {
            return null;
        }
    }

    /**
     * Window.getWindows also lists hidden windows, so only a showing window of the type counts;
     * the first match is returned, or null.
     */
    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    /**
     * type selects both the frame's direction and the query table: 0 for client queries, 1 for
     * server queries. The frame holds the single coded query.
     */
    private static byte[] frame(int type, int num, Vector values) throws Exception {
        GLFrame frame = new GLFrame(format, type);
        frame.addDestination(0, 0, 1);
        frame.addDataQuery(format.getQueryList().getGLQuery(num, type).code(values));
        return frame.getbyteArray();
    }

    /**
     * Searches every descendant Field of the query for the first whose label matches, and returns
     * null if none does.
     */
    private static String fieldValue(Element query, String label) {
        NodeList fields = query.getElementsByTagName("Field");
        for (int i = 0; i < fields.getLength(); i++)
            if (label.equals(((Element) fields.item(i)).getAttribute("label")))
                return ((Element) fields.item(i)).getAttribute("value");
        return null;
    }

    /**
     * Tool bar toggles are told apart only by their tool tips.
     */
    private static AbstractButton toolButton(String toolTip) {
        return (AbstractButton) find(gui, c -> c instanceof JToggleButton && toolTip.equals(((JToggleButton) c).getToolTipText()));
    }

    /**
     * the connection button ends the session; the loss of a link the peer closed is reported in a
     * warning, which is acknowledged
     */
    private static void disconnect() throws Exception {
        // The connection toggle carries the "Disconnect" tool tip only while connected; a null
        // result means only the dialogs need clearing.
        AbstractButton connected = onEdt(() -> toolButton("Disconnect"));
        if (connected != null)
            SwingUtilities.invokeLater(connected::doClick);
        // Every showing dialog gets its first button clicked on each pass. The wait ends on a pass
        // with no dialog and a status starting with "Disconnected".
        waitFor(() -> {
            boolean warning = false;
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    warning = true;
                    SwingUtilities.invokeLater(((AbstractButton) find(w, c -> c instanceof JButton))::doClick);
                }
            return !warning && gui.getBody().getStatus().getText().startsWith("Disconnected") ? Boolean.TRUE : null;
        });
    }

    /** the shipped LOAD file and the files it imports, read as ShowProgress reads them */
    private static LoadGLXML loadShippedFormat() throws Exception {
        ParseLoadXml load = new ParseLoadXml();
        load.parseMainXml(root.resolve("database").resolve("LOAD_GL.xml").toString());
        assertFalse(load.isErrorOccured());
        assertEquals(0, load.getIntFormat());
        LoadGLXML format = new LoadGLXML();
        format.setKeyFilePath(root.resolve("database").resolve("COMMON").resolve("crypt.key").toString());
        for (Object name : load.getImportFiles().keySet())
            assertFalse(format.loadXML(databaseFile(root, name), ((Boolean) load.getImportFiles().get(name)).booleanValue()));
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

    /**
     * A server query numbered 10001 is coded by hand with a maillon and must decode back with the
     * maillon and both fields.
     */
    @Test
    void aServerQueryNumberedAboveTenThousandDecodesPastItsMaillon() throws Exception {
        // a format file beside the shipped one, with a query numbered above 10000
        Path linked = root.resolve("database").resolve("GL").resolve("GL_LINKED.xml");
        // The file is written into the shipped format's GL folder, but it is loaded on its own
        // into a separate LoadGLXML.
        Files.write(linked, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE GL SYSTEM \"GL.enc\">\n<GL version=\"1.0\">\n"
                + "  <GLQuery num=\"10001\" type=\"Server\" label=\"Linked answer\">\n"
                + "    <Field codage=\"V35L\" label=\"User number\"/>\n"
                + "    <Field codage=\"V35TXT\" label=\"Message\"/>\n"
                + "  </GLQuery>\n</GL>\n").getBytes());
        LoadGLXML linkedFormat = new LoadGLXML();
        assertFalse(linkedFormat.loadXML(linked.toFile(), false));
        Vector values = new Vector();
        values.add("42");
        values.add("Linked");
        byte[] body = linkedFormat.getQueryList().getGLQuery(10001, 1).code(values).getByteArray();
        // the query as a server sends it: number, maillon, length, then the body
        byte[] octi = new byte[51200];
        int lg = GLCodageAll.codeV35octi(body, 0, body.length, octi, 0);
        // Layout from the offsets: the number as V35E at 0, maillon 7 as V35L at 2, the length as
        // V35E at 6, and the coded body from 8.
        byte[] query = new byte[8 + lg];
        GLCodageAll.codeV35E(10001, query, 0);
        GLCodageAll.codeV35L(7, query, 2);
        GLCodageAll.codeV35E(lg, query, 6);
        System.arraycopy(octi, 0, query, 8, lg);
        GLFrame answer = new GLFrame(linkedFormat, 1);
        answer.addDestination(0, 0, 1);
        answer.addDataQuery(new DataQuery(linkedFormat, query, 1));

        // The frame round-trips through readQuery from an in-memory stream, as if it came from a
        // socket.
        DataQuery decoded = readQuery(new ByteArrayInputStream(answer.getbyteArray()), linkedFormat, 1);
        assertEquals(7, decoded.getMaillon());
        assertEquals(42, decoded.getElementInt("User number"));
        assertEquals("Linked", decoded.getElementString("Message"));
    }

    /**
     * A FinalLoop with no elements after one field: coding two values and decoding data with bytes
     * left over must each finish within 10 s.
     */
    @Test
    void aFinalLoopWithNoElementsEndsWhileDataIsLeft() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                "<GLQuery num=\"9001\" type=\"Client\" label=\"Looped\"><Field codage=\"V35L\" label=\"User number\"/><FinalLoop/></GLQuery>".getBytes()));
        GLQuery query = new GLQuery();
        assertTrue(query.loadNode(doc.getDocumentElement(), format));
        Vector values = new Vector();
        values.add("42");
        values.add("7");
        // A preemptive timeout runs the call on another thread, so a loop that never ends fails
        // the test instead of hanging it.
        byte[] coded = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> query.code(values)).getByteArray();
        // Arrays.copyOf pads with two zero bytes, so data is left after the User number field when
        // decoding reaches the FinalLoop.
        DataQuery decoded = new DataQuery("Looped", Arrays.copyOf(coded, coded.length + 2), 9001, 0);
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> query.decode(decoded)));
        assertEquals(42, decoded.getElementInt("User number"));
    }

    /**
     * Integer constraints: 42 in a V35L field within 0 to 100 passes without warnings, while "1.5"
     * in a V35TXT field is kept as is and gets a warning.
     */
    @Test
    void anIntegerConstraintPassesAWholeNumberOfAnyCodageAndWarnsOfAFraction() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                ("<GLQuery num=\"9002\" type=\"Client\" label=\"Counted\">"
                        + "<Field codage=\"V35L\" label=\"Count\"><Constraint><type>Integer</type><Interval min=\"0\" max=\"100\"/></Constraint></Field>"
                        + "<Field codage=\"V35TXT\" label=\"Quantity\"><Constraint><type>Integer</type></Constraint></Field></GLQuery>").getBytes()));
        GLQuery query = new GLQuery();
        assertTrue(query.loadNode(doc.getDocumentElement(), format));
        Vector values = new Vector();
        values.add("42");
        values.add("1.5");
        DataQuery decoded = new DataQuery("Counted", query.code(values).getByteArray(), 9002, 0);
        assertTrue(query.decode(decoded));
        assertTrue(decoded.getElement("Count").getWarnings().isEmpty());
        assertEquals("1.5", decoded.getElementString("Quantity"));
        assertFalse(decoded.getElement("Quantity").getWarnings().isEmpty());
    }

    @Test
    void aFieldLeftWhileTheHeadersSecondErrorIsShownChecksNothingAgain() throws Exception {
        // The header panel is a static shared by every query form, so these edits stand for any
        // form's header.
        PanelHeader header = GLQueryForm.header;
        onEdt(() -> {
            // Both header fields are made invalid: an empty frame type and a two-character filler.
            header.getTypeFrame().setText("");
            header.getFiller().setText("xx");
            return null;
        });
        // The array lets the event-thread lambdas hand back results; a slot stays null until its
        // call returns, which waitFor reads as "not yet".
        Boolean[] checks = new Boolean[2];
        // The first check runs on the event thread and stays inside its error dialogs until they
        // are dismissed.
        SwingUtilities.invokeLater(() -> checks[0] = header.hasValidData());
        try {
            // Dismissing the first error brings up the second while the first check is still
            // running.
            inputError("Frame type must have one character").doClick();
            inputError("Filler must have one character");
            // what a header field's focus loss does while the dialog is open
            SwingUtilities.invokeLater(() -> checks[1] = header.hasValidData());
            // The second check must finish and return true while the second error is still
            // showing.
            assertTrue(waitFor(() -> checks[1]));
        } finally {
            // The remaining dialogs are dismissed until the first check returns.
            waitFor(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                        SwingUtilities.invokeLater(((AbstractButton) find(w, c -> c instanceof JButton))::doClick);
                return checks[0];
            });
        }
        assertFalse(checks[0]);
        // After the failed check, the frame type reads "Q" again.
        assertEquals("Q", header.getTypeFrame().getText());
    }

    /** the button of the shown input error dialog with that message */
    private static AbstractButton inputError(String message) throws InterruptedException {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && "Input error".equals(((JDialog) w).getTitle())
                        && message.equals(((JOptionPane) find(w, c -> c instanceof JOptionPane)).getMessage()))
                    return (AbstractButton) find(w, c -> c instanceof JButton);
            return null;
        });
    }

    /**
     * A server query hidden in the filter panel is left out of the data list: a frame holding a
     * hidden 5000 and a 5004 lists only itself and its 5004.
     */
    @Test
    void aFrameWithAHiddenQueryListsItsShownQueryUnderItselfAndShowsItWhenSelected() throws Exception {
        FilterPanel filter = gui.getBody().getInfoBody().getList().getFilterPanel();
        GLDataList list = gui.getBody().getInfoBody().getList().getDataList();
        JList frames = (JList) find(list, c -> c instanceof JList);
        int listenPort = freePort();
        try (ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // the user hides the server query 5000
            onEdt(() -> {
                // The filter list that offers "5000 - Server" has that entry selected, then the
                // hide button hides it.
                JList displayed = (JList) find(filter, c -> c instanceof JList && ((DefaultListModel) ((JList) c).getModel()).contains("5000 - Server"));
                displayed.setSelectedValue("5000 - Server", false);
                ((AbstractButton) find(filter, c -> c instanceof JButton && "Hide all selected queries".equals(((JButton) c).getToolTipText()))).doClick();
                return null;
            });
            // the client comes once the sniffer shows it waits for one
            try (Socket server = startSniffer(upstream, listenPort);
                    Socket client = waitFor(() -> gui.getBody().getStatus().getText().endsWith("(waiting client on port " + listenPort + ")") ? connect(listenPort) : null)) {
                client.setSoTimeout(5000);
                waitFor(() -> gui.getBody().getStatus().getText().equals("Sniffer ON") ? Boolean.TRUE : null);
                // The list size before any traffic; later sizes are counted from it.
                int shown = onEdt(() -> frames.getModel().getSize());
                Vector welcome = new Vector();
                welcome.add("42");
                welcome.add("Welcome");
                // the client's logon first: once it reaches the server, the sniffer relays the server's frames to the client
                client.getOutputStream().write(frame(0, 1100, welcome));
                assertEquals(1100, readQuery(server.getInputStream(), format, 0).getNum());
                server.getOutputStream().write(frame(1, 5004, welcome));
                assertEquals(5004, readQuery(client.getInputStream(), format, 1).getNum());
                // Two frames with one query each add a FrameItem and a QueryItem apiece: shown +
                // 4.
                waitFor(() -> frames.getModel().getSize() == shown + 4 ? Boolean.TRUE : null);

                // a frame of the hidden 5000 and a 5004
                Vector next = new Vector();
                next.add("7");
                // A server frame holding two queries, with the hidden 5000 first.
                GLFrame both = new GLFrame(format, 1);
                both.addDestination(0, 0, 1);
                both.addDataQuery(format.getQueryList().getGLQuery(5000, 1).code(next));
                both.addDataQuery(format.getQueryList().getGLQuery(5004, 1).code(welcome));
                server.getOutputStream().write(both.getbyteArray());
                // readQuery decodes only the first query, the 5000, whose Server number is 7.
                assertEquals(7, readQuery(client.getInputStream(), format, 1).getElementInt("Server number"));
                // Only the frame and its 5004 are added, since the 5000 is hidden: shown + 2 more.
                waitFor(() -> frames.getModel().getSize() == shown + 6 ? Boolean.TRUE : null);

                onEdt(() -> {
                    ListModel model = frames.getModel();
                    // newest first: the frame, its shown 5004, then the frame before
                    assertTrue(model.getElementAt(0) instanceof FrameItem);
                    assertEquals(5004, ((QueryItem) model.getElementAt(1)).getNum());
                    // The 5004 item points back to the frame item above it.
                    assertEquals(model.getElementAt(0), ((QueryItem) model.getElementAt(1)).getFrameItem());
                    assertTrue(model.getElementAt(2) instanceof FrameItem);
                    // the frame selected: the detail holds it with its shown query
                    frames.setSelectedIndex(0);
                    // The detail's frame holds only one query, the shown 5004, so the hidden 5000
                    // is left out of it.
                    assertEquals(1, gui.getBody().getInfoBody().getDetail().getGlDetail().frame.getNbDataQuery());
                    return null;
                });
            }
        } finally {
            // All queries are shown again, so later tests see an unfiltered list.
            onEdt(() -> {
                ((AbstractButton) find(filter, c -> c instanceof JButton && "Show all queries".equals(((JButton) c).getToolTipText()))).doClick();
                return null;
            });
            disconnect();
        }
    }
}
