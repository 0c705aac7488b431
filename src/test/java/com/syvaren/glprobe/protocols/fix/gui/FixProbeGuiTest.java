package com.syvaren.glprobe.protocols.fix.gui;

import static com.syvaren.glprobe.ProbeWindows.databaseFile;
import static com.syvaren.glprobe.ProbeWindows.find;
import static com.syvaren.glprobe.ProbeWindows.onEdt;
import static com.syvaren.glprobe.ProbeWindows.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvaren.framework.protocols.fix.parser.LoadFIXML;
import com.syvaren.framework.protocols.xml.ParseLoadXml;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.ProbeWindows;
import com.syvaren.glprobe.protocols.fix.gui.frames.FrameInputQuerry;
import com.syvaren.glprobe.protocols.fix.gui.list.ListItem;
import com.syvaren.glprobe.protocols.fix.gui.queryInput.FixQueryForm;
import com.syvaren.glprobe.protocols.fix.gui.queryInput.panelElements.FixLabel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Behind the licence check of LoadFormat: the shipped FIX format is loaded as ShowProgress loads it,
 * then the FIX window works in client, server and sniffer modes with FIX peers on 127.0.0.1.
 */
class FixProbeGuiTest {

    /**
     * SOH (char 1) separates the fields of a FIX message.
     */
    private static final char SOH = 1;

    @TempDir
    static Path root;

    private static String userDir;

    // GLProbe's Log sends System.err to its log file
    private static PrintStream err;

    private static FixProbeGui gui;

    @BeforeAll
    static void openTheFixWindow() throws Exception {
        userDir = ProbeWindows.programRoot(root);
        // Saved here and put back after all tests.
        err = System.err;
        ParseLoadXml load = new ParseLoadXml();
        load.parseMainXml(root.resolve("database").resolve("LOAD_FIX.xml").toString());
        assertFalse(load.isErrorOccured());
        assertEquals(1, load.getIntFormat());
        LoadFIXML format = new LoadFIXML(load.getFormat() + "." + load.getVersion());
        // loadXML returns true on an error. The map gives each import file its flag.
        for (Object name : load.getImportFiles().keySet())
            assertFalse(format.loadXML(databaseFile(root, name), ((Boolean) load.getImportFiles().get(name)).booleanValue()), name.toString());
        format.getDatabase();
        // The window is built on the event dispatch thread, and createGui must report success.
        gui = onEdt(() -> {
            FixProbeGui g = new FixProbeGui(null);
            assertTrue(g.createGui());
            return g;
        });
    }

    @AfterAll
    static void restoreWorkingDirectory() throws Exception {
        // gui stays null when setup failed before the window was built.
        if (gui != null)
            SwingUtilities.invokeAndWait(gui::dispose);
        System.setProperty("user.dir", userDir);
        System.setErr(err);
    }

    @Test
    void clientModeSendsALogonFromTheQueryFormAndShowsTheAnswer() throws Exception {
        // Backlog 1 is enough for the single link the probe opens.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SettingsManager.setProperty("FIX CLIENT", "Host", "127.0.0.1");
            SettingsManager.setProperty("FIX CLIENT", "Port to connect", Integer.toString(peer.getLocalPort()));
            // the logon is the user's own: no automatic one
            SettingsManager.setProperty("FIX AUTO MODIF", "Auto_Admin", "false");
            try (Socket link = connect("Client Mode to simulate a client", peer)) {
                // Buttons are found by their exact tool tip or label text.
                onEdt(() -> {
                    ((AbstractButton) find(gui, c -> c instanceof JButton && "Send a Request".equals(((JButton) c).getToolTipText()))).doClick();
                    return null;
                });
                FrameInputQuerry choice = showing(FrameInputQuerry.class);
                // A is the FIX Logon message type.
                onEdt(() -> {
                    ((JComboBox) find(choice, c -> c instanceof JComboBox)).setSelectedItem("A");
                    ((AbstractButton) find(choice, c -> c instanceof JButton && "OK".equals(((JButton) c).getText()))).doClick();
                    return null;
                });
                FixQueryForm form = showing(FixQueryForm.class);
                // Tag 98 is EncryptMethod (0, none) and tag 108 is HeartBtInt in seconds.
                onEdt(() -> {
                    ((FixLabel) find(form, c -> c instanceof FixLabel && "98".equals(((FixLabel) c).getTag()))).value.setText("0");
                    ((FixLabel) find(form, c -> c instanceof FixLabel && "108".equals(((FixLabel) c).getTag()))).value.setText("30");
                    ((AbstractButton) find(form, c -> c instanceof JButton && "Send".equals(((JButton) c).getText()))).doClick();
                    return null;
                });

                Map<String, String> logon = read(link.getInputStream());
                // the probe's heartbeat timer of an earlier session may beat first
                while ("0".equals(logon.get("35")))
                    logon = read(link.getInputStream());
                assertEquals("A", logon.get("35"));
                assertEquals("FIX.4.2", logon.get("8"));
                assertEquals("GLPROBE", logon.get("49"));
                assertEquals("MESSENGER", logon.get("56"));
                // Only checks that the sequence number is numeric, since its value is not fixed
                // here.
                Integer.parseInt(logon.get("34"));
                assertEquals("0", logon.get("98"));
                assertEquals("30", logon.get("108"));

                // The peer's Logon reply, with sender and target swapped.
                write(link.getOutputStream(), "35=A", "49=MESSENGER", "56=GLPROBE", "34=1", "52=20240102-10:11:12", "98=0", "108=30");
                // Messages from the peer are listed on the Server side in client mode.
                ListItem answer = waitFor(() -> item("A", "Server"));
                // decoded against the Logon of the format without an error
                assertEquals(Color.BLUE, answer.getFontColor());
                // a double click shows its fields
                onEdt(() -> {
                    List list = (List) find(gui, c -> c instanceof List);
                    list.list.setSelectedValue(answer, false);
                    // A click count of 2 makes the MouseEvent a double click.
                    list.list.dispatchEvent(new MouseEvent(list.list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 2, false));
                    // The tree root's children are the decoded fields of the selected message.
                    TreeModel fields = ((Detail) find(gui, c -> c instanceof Detail)).jt.getModel();
                    ArrayList<String> labels = new ArrayList<>();
                    for (int i = 0; i < fields.getChildCount(fields.getRoot()); i++)
                        labels.add(fields.getChild(fields.getRoot(), i).toString());
                    assertTrue(labels.contains("(49) SenderCompID = MESSENGER"), labels.toString());
                    assertTrue(labels.contains("(108) HeartBtInt = 30"), labels.toString());
                    return null;
                });
                disconnect();
            } finally {
                // Restored in finally so the later tests run with automatic admin messages again.
                SettingsManager.setProperty("FIX AUTO MODIF", "Auto_Admin", "true");
            }
        }
    }

    @Test
    void serverModeAnswersTheLogonAndTheTestRequestOfAPeer() throws Exception {
        int listenPort = freePort();
        SettingsManager.setProperty("FIX SERVER", "Listen port", Integer.toString(listenPort));
        try (Socket peer = connect("Sever Mode to simulate a server", listenPort)) {
            // A 1 s heartbeat interval lets the loop below see a plain heartbeat quickly.
            write(peer.getOutputStream(), "35=A", "49=MESSENGER", "56=GLPROBE", "34=1", "52=20240102-10:11:12", "98=0", "108=1");
            Map<String, String> logon = read(peer.getInputStream());
            assertEquals("A", logon.get("35"));
            // The probe's own session starts its sequence at 1.
            assertEquals("1", logon.get("34"));
            assertEquals("1", logon.get("108"));

            // 35=1 is a TestRequest. Its TestReqID (112) must come back in a Heartbeat.
            write(peer.getOutputStream(), "35=1", "49=MESSENGER", "56=GLPROBE", "34=2", "52=20240102-10:11:13", "112=PING");
            // the answer to the test request, and the heartbeats of the interval the logon asked for
            boolean answered = false;
            boolean beat = false;
            // The echo and the periodic heartbeats may come in any order. Every message read must
            // be a Heartbeat (35=0).
            while (!answered || !beat) {
                Map<String, String> heartbeat = read(peer.getInputStream());
                assertEquals("0", heartbeat.get("35"));
                answered |= "PING".equals(heartbeat.get("112"));
                beat |= !heartbeat.containsKey("112");
            }
            // In server mode the peer's messages are listed on the Client side.
            waitFor(() -> item("1", "Client"));
            disconnect();
        }
    }

    @Test
    void snifferModePassesMessagesBothWays() throws Exception {
        int listenPort = freePort();
        try (ServerSocket upstream = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SettingsManager.setProperty("FIX SNIFFER", "Host", "127.0.0.1");
            SettingsManager.setProperty("FIX SNIFFER", "Port to connect", Integer.toString(upstream.getLocalPort()));
            SettingsManager.setProperty("FIX SNIFFER", "Listen port", Integer.toString(listenPort));
            // The sniffer connects upstream first; the client is then retried until the listen
            // port accepts.
            try (Socket server = connect("Sniffer Mode to listen the network between two processes", upstream);
                    Socket client = waitFor(() -> socket(listenPort))) {
                write(client.getOutputStream(), "35=A", "49=CLIENT", "56=SERVER", "34=1", "52=20240102-10:11:12", "98=0", "108=30");
                assertEquals("CLIENT", read(server.getInputStream()).get("49"));
                write(server.getOutputStream(), "35=A", "49=SERVER", "56=CLIENT", "34=1", "52=20240102-10:11:13", "98=0", "108=30");
                assertEquals("SERVER", read(client.getInputStream()).get("49"));
                waitFor(() -> item("A", "Client"));
                waitFor(() -> item("A", "Server"));
                disconnect();
            }
        }
    }

    /** picks the mode, then connects; the peer's end of the link */
    private static Socket connect(String mode, ServerSocket peer) throws Exception {
        onEdt(() -> {
            toolButton(mode).doClick();
            toolButton("Establish the connection").doClick();
            return null;
        });
        // accept blocks on the test thread, not the event dispatch thread, until the probe
        // connects.
        return peer.accept();
    }

    private static Socket connect(String mode, int listenPort) throws Exception {
        onEdt(() -> {
            toolButton(mode).doClick();
            toolButton("Establish the connection").doClick();
            return null;
        });
        return waitFor(() -> socket(listenPort));
    }

    private static Socket socket(int port) {
        try {
            return new Socket("127.0.0.1", port);
        } catch (IOException notYetListening) {
            return null;
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return free.getLocalPort();
        }
    }

    private static AbstractButton toolButton(String toolTip) {
        // Mode and connection buttons are JToggleButtons. A JButton with the same tool tip is not
        // matched.
        return (AbstractButton) find(gui, c -> c instanceof JToggleButton && toolTip.equals(((JToggleButton) c).getToolTipText()));
    }

    private static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            return null;
        });
    }

    /** the item the message list shows for a message of that type from that side */
    private static ListItem item(String type, String side) {
        List list = (List) find(gui, c -> c instanceof List);
        for (int i = 0; i < list.dataList.size(); i++) {
            ListItem item = (ListItem) list.dataList.get(i);
            if (type.equals(item.getType()) && side.equals(item.getSide()))
                return item;
        }
        return null;
    }

    /** the connection button ends the session; a warning about the link it closes is acknowledged */
    private static void disconnect() throws Exception {
        AbstractButton connected = onEdt(() -> toolButton("Disconnect"));
        // invokeLater, not onEdt: the click may open a modal warning, and invokeAndWait would
        // block until it closed.
        if (connected != null)
            SwingUtilities.invokeLater(connected::doClick);
        waitFor(() -> {
            boolean warning = false;
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    warning = true;
                    // The warning is acknowledged with its first button, again without waiting on
                    // the event dispatch thread.
                    SwingUtilities.invokeLater(((AbstractButton) find(w, c -> c instanceof JButton))::doClick);
                }
            // Done only when no dialog shows and the connect button is back, i.e. the session has
            // ended.
            return !warning && toolButton("Establish the connection") != null ? Boolean.TRUE : null;
        });
    }

    /** a FIX 4.2 message of those fields, with its body length and checksum */
    private static void write(OutputStream out, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String field : fields)
            body.append(field).append(SOH);
        // The body length counts everything after the 9 field up to the checksum: 35=A and 34=1
        // give "35=A␁34=1␁", which is 10.
        String message = "8=FIX.4.2" + SOH + "9=" + body.length() + SOH + body;
        // The checksum covers header and body, everything before 10=.
        out.write((message + "10=" + checksum(message) + SOH).getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** the fields of the next message, whose body length and checksum are checked */
    private static Map<String, String> read(InputStream in) throws IOException {
        StringBuilder message = new StringBuilder();
        int trailer;
        // Reads until SOH + "10=" is followed by three digits and an SOH: trailer + 4 + 3 + 1 =
        // trailer + 8 characters at least.
        do {
            int c = in.read();
            if (c == -1)
                throw new IOException("closed after " + message);
            message.append((char) c);
            trailer = message.lastIndexOf(SOH + "10=");
        } while (trailer == -1 || message.length() < trailer + 8 || message.charAt(message.length() - 1) != SOH);
        Map<String, String> fields = new HashMap<>();
        for (String field : message.toString().split(String.valueOf(SOH)))
            fields.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
        String text = message.toString();
        // The body starts at the 35 field; +1 steps past the SOH before it.
        int body = text.indexOf(SOH + "35=") + 1;
        // From the start of 35= through the SOH that precedes 10=.
        assertEquals(Integer.toString(trailer + 1 - body), fields.get("9"), text);
        assertEquals(checksum(text.substring(0, trailer + 1)), fields.get("10"), text);
        return fields;
    }

    private static String checksum(String message) {
        int sum = 0;
        for (byte b : message.getBytes(StandardCharsets.ISO_8859_1))
            sum += b;
        // Byte sum modulo 256, zero-padded to three digits, e.g. 7 becomes "007".
        return String.format("%03d", sum % 256);
    }
}
