/*
 * Splits a stream of pipe-delimited FIX text into single messages and records each one in a
 * temporary file and in parallel in-memory indexes. When automatic administration is on, it also
 * runs the session layer for one side of a connection. cutMessage buffers incoming text and hands
 * every complete message to addMsg, which adds it to the history, reports its type and validity to
 * the FIXReceiver, checks sequence numbers and answers Logon, TestRequest, ResendRequest,
 * SequenceReset and Logout messages. The send methods build administrative messages, fill in
 * BodyLength and CheckSum, send them through the attached service and pass them back into addMsg
 * so they join the same history. Resends read old messages back by position through
 * getMessNumberFromFile. The history vectors and the file reader are static, so all instances
 * share them, and setService must be called before anything is sent.
 */
package com.syvaren.framework.protocols.fix.treatment;

import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.connections.services.client.FixClientService;
import com.syvaren.framework.connections.services.server.FixServerService;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;
import com.syvaren.framework.protocols.fix.interfaces.FIXReceiver;
import com.syvaren.framework.settings.Mode;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The mode value decides which side this object plays: 0 handles a client's messages while acting
 * as server, 2 handles a server's messages while acting as client, and 1 only records and reports.
 */
public class TreatMessage implements FIXInterface, ErrorHandler, SystemInformations, Mode, SettingsInterface {

    /**
     * Gets one addFIXMsgType call for each message that reaches addMsg, including resends and
     * messages this object sends itself.
     */
    FIXReceiver fr;
    /**
     * Holds text received by cutMessage that does not yet end with a complete "|10=...|" trailer;
     * it stays null until the first non-null chunk arrives.
     */
    private String msgBuff;
    private static HashMap temp;
    private static HashMap temp1;
    private DefaultMutableTreeNode top;
    private DefaultMutableTreeNode info;
    private static String sign = " = ";
    private static String skey;
    private boolean startFound;
    private boolean endFound;

    /**
     * Scratch indexes reused by each pass of the cutMessage loop and reset to -1 at the start of
     * every pass.
     */
    private int volatilInd;

    private int pipeInd;
    private Service service = null;
    private boolean autoAdmin = false;
    /**
     * Set at construction from the side argument and changeable through setRunningMode.
     */
    private int mode = 0;

    /**
     * Scratch state of the static getMessNumberFromFile; being static, it is shared by every
     * caller.
     */
    private static int indStart;
    private static int indEnd;
    private static int lg;
    private static byte[] ms;
    private static String mess;

    /**
     * Both counters start at 1. In mode 0, ServSeqNum numbers the messages this side sends and
     * ClientSeqNum is the next number expected from the client; in mode 2 the roles swap.
     */
    private int ServSeqNum = 1;
    private int ClientSeqNum = 1;
    private boolean errorSeq = false;
    /**
     * Directory for the message file; createFileBuffer empties and recreates it, so anything else
     * stored there is lost on each call.
     */
    private String path = PROGROOTPATH + "tmp" + FILESEPARATOR;
    /**
     * Writer side of the message file; every message added with resend false is appended here in
     * arrival order.
     */
    private PrintStream printMSGReceived = null;

    /**
     * Three parallel histories indexed by message position: msgSize holds the cumulative end
     * offset of each message in the file, msgSide the side string passed with it, and msgAdmin
     * whether its type is listed in ADMIN. They grow together in addMsg and are cleared together
     * in resetBuffer.
     */
    private static Vector msgSize = new Vector(1, 1);
    private static Vector msgSide = new Vector(1, 1);
    private static Vector msgAdmin = new Vector(1, 1);

    /**
     * Random name of the current message file, regenerated by each createFileBuffer call.
     */
    private String msgFile = null;
    /**
     * Message being processed by addMsg; it is set at the start and released at the end, so a
     * nested addMsg call leaves it null.
     */
    private FixMess fm = null;
    private boolean isAdminMsg = false;

    /**
     * Set only when mode 0 sends a Logon, so a second client Logon does not get another reply.
     */
    public boolean logonSent = false;
    /**
     * Heartbeat interval passed to FixHeartBeatTimer. It starts at 1 and is taken from tag 108 of
     * a received Logon, or in mode 2 from the settings when a Logon is sent.
     */
    public int timer = 1;
    /**
     * Reader side of the same message file, opened read-only and static like the histories it
     * serves.
     */
    private static RandomAccessFile frMsg = null;
    /**
     * Heartbeat timer. It is created only by addMsg on a Logon and restarted by each message
     * addMsg processes while autoAdmin is on.
     */
    private FixHeartBeatTimer fHB = null;
    private File f = null;

    /**
     * Constructor
     *
     * @param fr FIXReceiver component.
     */
    public TreatMessage(FIXReceiver fr, int side) {
        this.fr = fr;
        mode = side;
        // The file buffer is built right away; a second instance empties the shared directory and
        // points the static reader at its own new file.
        createFileBuffer();
    }

    private void createFileBuffer() {
        try {
            f = new File(path);
            // Clearing the directory first removes files from earlier runs. On a first run the
            // directory is absent, its delete returns false and the message is printed although
            // nothing failed.
            if (!deleteDirectory(f)) {
                System.out.println("Can't access to the system");
            }
            f.mkdir();
            f = null;
            // generateId supplies random digits, so each buffer gets a new name such as
            // msg4821.tmp.
            msgFile = new StringBuffer("msg").append(generateId()).append(".tmp").toString();
            // The writer is opened first with append false, which creates an empty file; the
            // read-only RandomAccessFile on the next line needs the file to exist already.
            printMSGReceived = new PrintStream(new FileOutputStream(new StringBuffer(path).append(msgFile).toString(), false));
            frMsg = new RandomAccessFile(new StringBuffer(path).append(msgFile).toString(), "r");
        } catch (Exception e) {
            // Any failure is only logged and leaves the writer or reader null, so later writes and
            // resend reads fail into their own catch blocks.
            Log.setExceptionInfo(e);
        }
    }

    /**
     * delete a directory recursively
     */
    public static boolean deleteDirectory(File path) {
        // Deletes children first because File.delete removes only an empty directory. The returned
        // value is the outcome of deleting path itself.
        boolean resultat = true;
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    resultat &= deleteDirectory(files[i]);
                } else {
                    resultat &= files[i].delete();
                }
            }
        }
        resultat = path.delete();
        return (resultat);
    }

    /**
     * cuts the messages coming on the port
     *
     * @param theString String
     */
    public synchronized void cutMessage(String theString, String side) {
        // Accumulates chunks and cuts complete messages off the front of the buffer. A message
        // counts as complete once "|10=" is followed by another pipe, so the whole checksum field
        // has arrived. Each cut goes to addMsg with resend false, and the loop repeats so that one
        // chunk holding several messages is fully split.
        try {
            // A null chunk leaves the buffer unchanged.
            if (theString == null) {
                return;
            } else if (msgBuff == null) {
                msgBuff = theString;
            } else {
                // The local copy of the buffer is joined with the new chunk and the result
                // replaces the field.
                String msgBuff = this.msgBuff;
                this.msgBuff = new StringBuffer(msgBuff).append(theString).toString();
            }

            do {
                volatilInd = pipeInd = -1;
                startFound = false;
                endFound = false;

                // A buffer that begins with "8=" is at a message start; otherwise the search looks
                // for "|8=" later in the text.
                if (msgBuff.startsWith("8=")) {
                    volatilInd = msgBuff.indexOf("8=");
                } else {
                    volatilInd = msgBuff.indexOf("|8=");
                }
                if (volatilInd != -1) {
                    if (volatilInd == 0) {
                        startFound = true;
                    } else {
                        startFound = false;
                    }
                } else {
                    startFound = false;
                }

                // Example: with "8=FIX.4.2|9=5|35=0|10=123|8=FI", the search finds "|10=", steps
                // past its pipe, finds the pipe after "123" and includes it. The text
                // "8=FIX.4.2|9=5|35=0|10=123|" goes to addMsg and "8=FI" waits for more input.
                volatilInd = msgBuff.indexOf("|10=");
                if (volatilInd != -1) {
                    volatilInd++;
                    pipeInd = msgBuff.indexOf("|", volatilInd);
                    if (pipeInd != -1) {
                        endFound = true;
                        pipeInd++;
                        addMsg(msgBuff.substring(0, pipeInd), side, false);
                        msgBuff = msgBuff.substring(pipeInd, msgBuff.length());
                    } else {
                        // Without the trailing pipe the checksum may be partial, so the loop stops
                        // and the text stays in msgBuff.
                        endFound = false;
                    }
                }
                // keep cutting as long as a complete message was found
            } while (endFound);
        } catch (Exception e) {
            // Exceptions are logged and the remaining buffer is kept for the next call.
            Log.setExceptionInfo(e);
        }
    }

    /**
     * adds a complete message to the component
     *
     * @param ms String
     */
    public synchronized void addMsg(String ms, String side, boolean resend) {
        // Records and processes one complete message. With resend false the message is appended to
        // the file and to the three histories. With resend true it is only parsed and reported, so
        // replayed and gap-fill messages add no history entries and skip the session logic.
        try {
            // Every message through here, incoming or outgoing, restarts the heartbeat countdown
            // while autoAdmin is on.
            if (fHB != null && autoAdmin) {
                fHB.resetHB();
            }
            errorSeq = false;
            if (!resend) {
                // Example: messages of lengths 50 and 30 leave msgSize holding 50 then 80, so the
                // second message occupies offsets 50 to 80 of the file. Offsets count characters
                // and are later used as byte positions, so the two agree when each character is
                // written as one byte.
                if (msgSize.isEmpty()) {
                    msgSize.add(new Integer(ms.length()));
                    msgSide.add(side);
                } else {
                    int last = ((Integer) msgSize.lastElement()).intValue();
                    msgSize.add(new Integer(last + ms.length()));
                    msgSide.add(side);
                }
                printMSGReceived.print(ms);
            }
            fm = new FixMess(ms, msgSize.size() - 1);
            //By default the message isn't an admin one
            if (!resend) {
                // A message is administrative when its type string equals one of the ADMIN
                // entries. This flag later decides which history entries a resend replaces with a
                // gap fill.
                isAdminMsg = false;
                for (int i = 0; i < ADMIN.length; i++) {
                    if (ADMIN[i].equals(fm.getMessType())) {
                        isAdminMsg = true;
                        break;
                    }
                }
                msgAdmin.add(new Boolean(isAdminMsg));
            }

            // The type is reported as valid only when the integrity check passes and the backbone
            // check reports no error; a failed integrity check reports "UNKNOWN" as invalid.
            if (fm.verifIntegrity()) {
                if (fm.verifBackBone().getError()) {
                    fr.addFIXMsgType(fm.getMessType(), side, false);
                } else {
                    fr.addFIXMsgType(fm.getMessType(), side, true);
                }
            } else {
                fr.addFIXMsgType("UNKNOWN", side, false);
            }
            // Session handling runs only for new messages with autoAdmin on. Resent and gap-fill
            // messages pass through with resend true and skip it, so they never change counters or
            // trigger replies.
            if (!resend && autoAdmin) {
                switch (mode) {
                    case 0:
                        //manage the admin messages received from the client
                        if (side.equals("Client")) {
                            // On client messages, a matching number advances the expected one. A
                            // lower number is logged and ends the session with a Logout and a
                            // server stop. A higher one asks for the gap: for example, expecting 5
                            // and receiving 8 sends a ResendRequest with 7=5 and 16=8.
                            int verif = fm.getSeqNum();
                            FixMess received = fm;
                            if (verif == ClientSeqNum) {
                                ClientSeqNum++;
                            } else if (verif < ClientSeqNum) {
                                Log.setError(new StringBuffer("Bad Seq Num ").append(fm.getSeqNum()).append(" < ").append(ClientSeqNum).toString());
                                sendLogout();
                                ((FixServerService) (service)).stopServer();
                            } else {
                                sendResendrequest(ClientSeqNum, verif);
                                // the request sent went through addMsg, which released fm
                                fm = received;
                            }
                        }
                        // A client Logon is answered only once. In mode 0, sendLogon reads tag 108
                        // from fm again, so it must run while fm still holds this Logon; its own
                        // nested addMsg leaves fm null afterwards.
                        if (fm.getMessType().equals("A")) {
                            if (side.equals("Client") && !logonSent) {
                                timer = Integer.parseInt(fm.getValue("108"));
                                sendLogon();
                                fHB = new FixHeartBeatTimer(timer, this);
                                fHB.start();
                            }
                        } else if (fm.getMessType().equals("1")) {
                            // Every TestRequest in this mode is answered with a Heartbeat that
                            // carries back the value of its tag 112.
                            sendHeartBeat(fm.getValue("112"));
                        } else if (fm.getMessType().equals("2")) {
                            //build the resend msg...
                            try {
                                // Replays history for a client ResendRequest. Tag 7 gives the
                                // first history position and tag 16 the end, where 0 or a value
                                // past the history means up to the newest entry. With 5 recorded
                                // messages, 7=2 and 16=0 cover positions 2, 3 and 4. Only entries
                                // recorded as "Server" are replayed.
                                if (side.equals("Client")) {
                                    int start = 0;
                                    // If tag 7 parses to -1, the start stays at 0.
                                    if (Integer.parseInt(fm.getValue("7")) != -1) {
                                        start = Integer.parseInt(fm.getValue("7"));
                                    }
                                    if (start > msgSize.size()) {
                                        Log.setError(new StringBuffer("Wrong Resend request from ").append(start).append(" but only ").append(msgSize.size()).append(" in the buffer").toString());
                                        // break leaves the switch, so nothing is resent and fm is
                                        // still released below.
                                        break;
                                    }
                                    int end = 0;
                                    if (Integer.parseInt(fm.getValue("16")) != -1) {
                                        end = Integer.parseInt(fm.getValue("16"));
                                    }
                                    if (end == 0 || end > msgSize.size()) {
                                        end = msgSize.size();
                                    }
                                    if (start > end) {
                                        Log.setError(new StringBuffer("Wrong Resend request from ").append(start).append(" to ").append(end).toString());
                                        break;
                                    }

                                    for (int i = start; i < end; i++) {
                                        if (getMessSideFromFile(i).equals("Server")) {
                                            if (((Boolean) msgAdmin.get(i)).booleanValue()) {
                                                // consecutive admin messages are replaced by one gap fill
                                                int j = i;
                                                // Example: admin flags true, true, false at
                                                // positions 3, 4 and 5 give j = 5 and one
                                                // SequenceReset with 34=3 and 36=5. Then i becomes j
                                                // - 1, so the loop's increment continues at position
                                                // 5.
                                                while (j < end && ((Boolean) msgAdmin.get(j)).booleanValue()) {
                                                    j++;
                                                }
                                                // The service gets one 50 ms grace period; if it
                                                // still cannot send, this range is skipped without
                                                // being resent.
                                                if (!((FixServerService) (service)).getCanSendMsg()) {
                                                    Log.setInfo("Waiting ...");
                                                    try {
                                                        Thread.sleep(50);
                                                    } catch (Exception e) {
                                                        Log.setExceptionInfo(e);
                                                    }
                                                }
                                                if (((FixServerService) (service)).getCanSendMsg()) {
                                                    String temp = null;
                                                    temp = sendSeqReset("Y", i, j);
                                                    ((FixServerService) (service)).sendMessage(temp);
                                                    // The gap fill is reported with resend true, so it
                                                    // is not added to the history or counted.
                                                    addMsg(temp, "Server", true);
                                                }
                                                i = j - 1;
                                            } else {
                                                if (!((FixServerService) (service)).getCanSendMsg()) {
                                                    Log.setInfo("Waiting while creating the Server socket");
                                                    try {
                                                        Thread.sleep(50);
                                                    } catch (Exception e) {
                                                        Log.setExceptionInfo(e);
                                                    }
                                                }
                                                // Non-admin entries are read back from the file and
                                                // sent unchanged in mode 0, then reported with
                                                // resend true.
                                                if (((FixServerService) (service)).getCanSendMsg()) {
                                                    ((FixServerService) (service)).sendMessage(getMessNumberFromFile(i).toString());
                                                    addMsg(getMessNumberFromFile(i).toString(), "Server", true);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.setExceptionInfo(e);
                            }
                        } else if (fm.getMessType().equals("4")) {
                            if (side.equals("Client")) {
                                // A client SequenceReset sets the next expected client number to
                                // the value of its tag 36.
                                if (Integer.parseInt(fm.getValue("36")) != -1) {
                                    ClientSeqNum = Integer.parseInt(fm.getValue("36"));
                                } else {
                                    Log.setError("Error while receiving a seq reset");
                                }
                            }
                        } else if (fm.getMessType().equals("5") && side.equals("Client")) {
                            // A client Logout is answered with this side's own Logout, and the
                            // server is stopped.
                            sendLogout();
                            ((FixServerService) (service)).stopServer();
                        }
                        break;
                    // Mode 1 does no session handling; messages are only recorded and reported.
                    case 1:
                        break;
                    case 2:
                        //manage the admin messages received from the server
                        if (side.equals("Server")) {
                            int verif = fm.getSeqNum();
                            FixMess received = fm;
                            if (verif == ServSeqNum) {
                                ServSeqNum++;
                            } else if (verif < ServSeqNum) {
                                Log.setError(new StringBuffer("Bad Seq Num ").append(fm.getSeqNum()).append(" < ").append(ServSeqNum).toString());
                                sendLogout();
                            } else {
                                sendResendrequest(ServSeqNum, verif);
                                // the request sent went through addMsg, which released fm
                                fm = received;
                            }
                        }
                        // A server Logon sets the interval from tag 108 and starts a new timer;
                        // the field then refers only to the new one.
                        if (fm.getMessType().equals("A")) {
                            if (side.equals("Server")) {
                                timer = Integer.parseInt(fm.getValue("108"));
                                if (fHB != null) {
                                    fHB = null;
                                }
                                fHB = new FixHeartBeatTimer(timer, this);
                                fHB.start();
                            }
                        } else if (fm.getMessType().equals("1")) {
                            // Here only TestRequests from the server are answered.
                            if (side.equals("Server")) {
                                sendHeartBeat(fm.getValue("112"));
                            }
                        } else if (fm.getMessType().equals("2")) {
                            //build the resend msg...
                            try {
                                // Same replay as mode 0, but for entries recorded as "Client".
                                // Non-admin messages go through treatRessendReq first, so the copy
                                // sent carries PossDupFlag and the original sending time, while
                                // the copy reported to addMsg is the stored text.
                                if (side.equals("Server")) {
                                    int start = 0;
                                    if (Integer.parseInt(fm.getValue("7")) != -1) {
                                        start = Integer.parseInt(fm.getValue("7"));
                                    }
                                    if (start > msgSize.size()) {
                                        Log.setError(new StringBuffer("Wrong Resend request from ").append(start).append(" but only ").append(msgSize.size()).append(" in the buffer").toString());
                                        break;
                                    }
                                    int end = 0;
                                    if (Integer.parseInt(fm.getValue("16")) != -1) {
                                        end = Integer.parseInt(fm.getValue("16"));
                                    }
                                    if (end == 0 || end > msgSize.size()) {
                                        end = msgSize.size();
                                    }
                                    if (start > end) {
                                        Log.setError(new StringBuffer("Wrong Resend request from ").append(start).append(" to ").append(end).toString());
                                        break;
                                    }

                                    for (int i = start; i < end; i++) {
                                        if (getMessSideFromFile(i).equals("Client")) {
                                            if (((Boolean) msgAdmin.get(i)).booleanValue()) {
                                                // consecutive admin messages are replaced by one gap fill
                                                int j = i;
                                                while (j < end && ((Boolean) msgAdmin.get(j)).booleanValue()) {
                                                    j++;
                                                }
                                                if (!((FixClientService) (service)).getCanSendMsg()) {
                                                    Log.setInfo("Waiting ...");
                                                    try {
                                                        Thread.sleep(50);
                                                    } catch (Exception e) {
                                                        Log.setExceptionInfo(e);
                                                    }
                                                }
                                                if (((FixClientService) (service)).getCanSendMsg()) {
                                                    String temp = null;
                                                    temp = sendSeqReset("Y", i, j);
                                                    ((FixClientService) (service)).sendMessage(temp);
                                                    addMsg(temp, "Client", true);
                                                }
                                                i = j - 1;
                                            } else {
                                                if (!((FixClientService) (service)).getCanSendMsg()) {
                                                    Log.setInfo("Waiting ...");
                                                    try {
                                                        Thread.sleep(50);
                                                    } catch (Exception e) {
                                                        Log.setExceptionInfo(e);
                                                    }
                                                }
                                                if (((FixClientService) (service)).getCanSendMsg()) {
                                                    ((FixClientService) (service)).sendMessage(treatRessendReq(getMessNumberFromFile(i).toString()));
                                                    addMsg(getMessNumberFromFile(i).toString(), "Client", true);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.setExceptionInfo(e);
                            }
                        } else if (fm.getMessType().equals("4")) {
                            if (side.equals("Server")) {
                                // A server SequenceReset sets the next expected server number from
                                // tag 36.
                                if (Integer.parseInt(fm.getValue("36")) != -1) {
                                    ServSeqNum = Integer.parseInt(fm.getValue("36"));
                                } else {
                                    Log.setError("Error while receiving a seq reset");
                                }
                            }
                        } else if (fm.getMessType().equals("5") && fHB != null) {
                            // Any Logout passing through in mode 2, including one this object
                            // sends, stops the heartbeat timer.
                            fHB.stopHB();
                        }
                        break;
                    default:
                        Log.setError("Unknonw Mode");
                        break;
                }
            }
            // The check is needed because a nested send inside the switch may already have
            // released fm and set it to null.
            if (fm != null) {
                fm.destructObject();
                fm = null;
            }
        } catch (Exception e) {
            Log.setExceptionInfo(e);
        }
    }

    /**
     * sets the autoAdmin mode
     *
     * @param enabled boolean
     */
    public void setAutoAdmin(boolean enabled) {
        // Turning the mode on for a client service sends the Logon at once; a server instead
        // replies when the client's Logon arrives. The service must be set before this call, or
        // the client check fails.
        autoAdmin = enabled;
        if (enabled) {
            if (service instanceof FixClientService) {
                sendLogon();
            }
        }
    }

    /**
     * Reads message number ind back from the file using the offsets in msgSize; the start is the
     * previous entry's end, or 0 for the first. With offsets 50 and 80, ind 1 seeks to 50 and
     * reads 30 bytes. It returns null when the index is out of range or the read fails.
     */
    public static String getMessNumberFromFile(int ind) {
        try {
            if (ind > 0) {
                indStart = ((Integer) msgSize.get(ind - 1)).intValue();
                indEnd = ((Integer) msgSize.get(ind)).intValue();
            } else {
                indStart = 0;
                indEnd = ((Integer) msgSize.get(ind)).intValue();
            }
            lg = indEnd - indStart;
            frMsg.seek(indStart);
            if (ms != null) {
                ms = null;
            }
            ms = new byte[lg];
            frMsg.read(ms);
            if (mess != null) {
                mess = null;
            }
            mess = new String(ms);
            return mess;
        } catch (Exception e) {
            Log.setExceptionInfo(e);
            return null;
        }
    }

    public static String getMessSideFromFile(int ind) {
        try {
            // Returns the side string recorded with message ind, or null if there is no such
            // entry.
            return msgSide.get(ind).toString();
        } catch (Exception e) {
            Log.setExceptionInfo(e);
            return null;
        }
    }

    public void stopHeartBeat() {
        if (fHB != null) {
            fHB.stopHB();
        }
    }

    public void setService(Service newService) {
        this.service = newService;
    }

    public Service getService() {
        return this.service;
    }

    /**
     * gets the FIX msg description
     */
    private String getMsgTypeName(String msgType) throws SAXException {
        // Looks up the XML description stored for msgType in the map from Database.getReq, parses
        // it and returns the root element's name attribute. A missing entry, a parser that rejects
        // one of the requested features, or a missing attribute all end in the catch and the
        // fallback text. Parse problems also reach the SAX handlers below because this object is
        // the error handler.
        temp = Database.getReq();
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setIgnoringElementContentWhitespace(true);
            docBuilderFactory.setIgnoringComments(true);
            // no external entities or DTDs are fetched while parsing
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilderFactory.setExpandEntityReferences(false);

            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            docBuilder.setErrorHandler(this);
            // Storage of the XML data
            ByteArrayInputStream is = new ByteArrayInputStream(temp.get(msgType).toString().getBytes());

            Document doc = docBuilder.parse(is);
            Element root = doc.getDocumentElement();

            return root.getAttributes().getNamedItem("name").getNodeValue();

        } catch (Exception e) {
            Log.setExceptionInfo(e);
            Log.setError("Msg Name may not be present into the database");
        }
        return "Unknown Msg Type";
    }

    /**
     * Static method called for getting the GMT time
     *
     * @return String
     */
    public static String getGMTTime() {
        // Formats the current time in UTC as yyyyMMdd-HH:mm:ss followed by the zone name, then
        // cuts everything from "GMT" on and trims the space. This leaves the sending-time form
        // written into tag 52. If "GMT" were absent, the substring call would throw and the full
        // formatted text would be returned.
        String timeString = null;
        try {
            Date date = null;
            date = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = null;
            formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss z");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

            timeString = formatter.format(date);
            timeString = timeString.substring(0, timeString.indexOf("GMT")).trim();
        } catch (Exception e) {
            Log.setExceptionInfo(e);
        }
        return timeString;
    }

    /**
     * Does nothing; the counters are changed through the set and increase methods below.
     */
    public void setMsgSeq(int seq) {
    }

    private String generateId() {
        // Keeps the digits after the decimal point of Math.random(), so 0.4821 becomes "4821".
        String rdm = "";
        rdm = new StringBuffer(rdm).append(Math.random()).toString();
        return rdm.substring(rdm.indexOf(".") + 1, rdm.length());
    }

    /**
     * Function to navigate too a specific line number
     *
     * @param	lineNumberReaderIn LineNumberReader
     * @param	intLineToGoTo int
     * @return	String
     */
    public String navigateForwardToLine(LineNumberReader lineNumberReaderIn, int intLineToGoTo) {
        // Reads lines from the reader's current line up to intLineToGoTo and returns the last one
        // read, which is line intLineToGoTo counting from 1. If the reader is already at or past
        // that line, the result is "". On an I/O error it returns null.
        int intInitialLine = lineNumberReaderIn.getLineNumber();
        String result = "";
        try {
            for (int intCurrentLine = intInitialLine; intCurrentLine < intLineToGoTo; intCurrentLine++) {
                result = lineNumberReaderIn.readLine();
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
            return null;
        }
        return result;
    }

    public void setRunningMode(int runningMode) {
        // Same field the constructor sets; it changes which counter and which service type every
        // later send uses.
        this.mode = runningMode;
    }
    /**
     * ***********************
     * SAX errors management
     * ************************
     */
    public void error(SAXParseException saxe) {
        // Recoverable parse errors are only logged, so parsing can go on after them.
        Log.setError(new StringBuffer("+Msg\t \t= ").append(saxe.getLocalizedMessage()).toString());
        Log.setError(new StringBuffer(" Ligne\t= ").append(saxe.getLineNumber()).toString());
        Log.setError(new StringBuffer(" File\t\t= ").append(saxe.getSystemId()).toString());
    }

    public void fatalError(SAXParseException saxe) {
        // Fatal errors are logged here; the parse itself still fails, and getMsgTypeName falls
        // back to its default text.
        Log.setFatalError(new StringBuffer("+Msg\t \t= ").append(saxe.getLocalizedMessage()).toString());
        Log.setFatalError(new StringBuffer(" Ligne\t= ").append(saxe.getLineNumber()).toString());
        Log.setFatalError(new StringBuffer(" File \t= ").append(saxe.getSystemId()).toString());
    }

    public void warning(SAXParseException saxe) {
        Log.setWarning(new StringBuffer("+Msg\t= ").append(saxe.getLocalizedMessage()).toString());
        Log.setWarning(new StringBuffer(" Ligne\t= ").append(saxe.getLineNumber()).toString());
        Log.setWarning(new StringBuffer(" File \t= ").append(saxe.getSystemId()).toString());
    }

    public void resetAutoLogon() {
    }

    public synchronized void sendLogon() {
        // Builds a Logon with placeholder BodyLength 9=0 and CheckSum 10=000, fills in both, then
        // sends it through the service for the current mode and records it. SenderCompID and
        // TargetCompID come from the "FIX MODIF" settings; when absent, defaults are written back
        // there, so later messages use the same IDs.
        StringBuffer sendLogon = null;
        sendLogon = new StringBuffer();

        sendLogon.append(new StringBuffer("8=").append(Database.fixFormat).append("|").toString());
        sendLogon.append("9=0|");
        sendLogon.append("35=A|");

        if (SettingsManager.getProperty("FIX MODIF", "49") != null) {
            sendLogon.append(new StringBuffer("49=").append(SettingsManager.getProperty("FIX MODIF", "49")).append("|").toString());
        } else {
            sendLogon.append("49=GLPROBE|");
            SettingsManager.setProperty("FIX MODIF", "49", "GLPROBE");
        }

        if (SettingsManager.getProperty("FIX MODIF", "56") != null) {
            sendLogon.append(new StringBuffer("56=").append(SettingsManager.getProperty("FIX MODIF", "56")).append("|").toString());
        } else {
            sendLogon.append("56=MESSENGER|");
            SettingsManager.setProperty("FIX MODIF", "56", "MESSENGER");
        }
        // Tag 34 takes this side's own outgoing counter. In mode 1 no tag 34 is written and the
        // message is never sent.
        if (mode == 2) {
            sendLogon.append(new StringBuffer("34=").append(getClientSeqNum()).append("|").toString());
        } else if (mode == 0) {
            sendLogon.append(new StringBuffer("34=").append(getServerSeqNum()).append("|").toString());
        }
        sendLogon.append(new StringBuffer("52=").append(getGMTTime()).append("|").toString());
        sendLogon.append("98=0|");

        if (mode == 0) {
            // Mode 0 replies with the interval the client proposed, read from fm, so fm must hold
            // the received Logon; with fm null this throws to the caller.
            timer = Integer.parseInt(fm.getValue("108"));
            sendLogon.append(new StringBuffer("108=").append(timer).append("|").toString());
        } else if (mode == 2) {
            // Mode 2 proposes the interval from the settings, or else the current timer value,
            // which is then stored as the setting.
            if (SettingsManager.getProperty("FIX MODIF", "108") != null) {
                sendLogon.append(new StringBuffer("108=").append(SettingsManager.getProperty("FIX MODIF", "108")).append("|").toString());
            } else {
                sendLogon.append(new StringBuffer("108=").append(timer).append("|").toString());
                SettingsManager.setProperty("FIX MODIF", "108", new StringBuffer("").append(timer).toString());
            }
        }
        sendLogon.append("10=000|");

        // BodyLength must be filled in before the checksum is computed, since the checksum covers
        // the length digits. The replace swaps the text between "|9=" and "|35=", so "9=0|"
        // becomes the computed length followed by the pipe.
        int bodylg = VerifMessage.BodyLength(sendLogon.toString());
        int start = sendLogon.indexOf("|9=");
        if (start != -1) {
            int end = sendLogon.indexOf("|35=");
            sendLogon.replace(start + 3, end, new StringBuffer("").append(bodylg).toString());
            //recalculate the checksum
            String chksum = VerifMessage.CheckSum(sendLogon.toString());
            // The checksum replaces everything from after "|10=" up to the last character, so the
            // trailing pipe is kept: "10=000|" becomes "10=" plus the computed value plus "|".
            start = sendLogon.indexOf("|10=");
            if (start != -1) {
                sendLogon.replace(start + 4, sendLogon.length() - 1, new StringBuffer("").append(chksum).toString());
                if (mode == 2) {
                    // There is one 50 ms wait for the socket. If it is still not ready, the Logon
                    // is not sent or recorded and the counter stays unchanged.
                    if (!((FixClientService) (service)).getCanSendMsg()) {
                        Log.setInfo("Waiting while creating the client socket");
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                            Log.setExceptionInfo(e);
                        }
                    }
                    if (((FixClientService) (service)).getCanSendMsg()) {
                        ((FixClientService) (service)).sendMessage(sendLogon.toString());
                        // Recording with resend false puts the Logon into the history so a later
                        // ResendRequest can cover it; the counter advances only after a send.
                        addMsg(sendLogon.toString(), "Client", false);
                        increaseClientSeqNum();
                    }
                } else if (mode == 0) {
                    if (!((FixServerService) (service)).getCanSendMsg()) {
                        Log.setInfo("Waiting while creating the Server socket");
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                            Log.setExceptionInfo(e);
                        }
                    }
                    if (((FixServerService) (service)).getCanSendMsg()) {
                        ((FixServerService) (service)).sendMessage(sendLogon.toString());
                        // Set before recording, so a later client Logon is not answered again.
                        logonSent = true;
                        addMsg(sendLogon.toString(), "Server", false);
                        increaseServSeqNum();
                    }
                }
            }
        }
    }

    public synchronized void sendHeartBeat(String TestRqId) {
        // Builds and sends a Heartbeat the same way as sendLogon. A non-null TestRqId is written
        // into tag 112 so the message answers a TestRequest; null leaves tag 112 out.
        StringBuffer sendHB = null;
        sendHB = new StringBuffer();

        sendHB.append(new StringBuffer("8=").append(Database.fixFormat).append("|").toString());
        sendHB.append("9=0|");
        sendHB.append("35=0|");

        if (SettingsManager.getProperty("FIX MODIF", "49") != null) {
            sendHB.append(new StringBuffer("49=").append(SettingsManager.getProperty("FIX MODIF", "49")).append("|").toString());
        } else {
            sendHB.append("49=GLPROBE|");
            SettingsManager.setProperty("FIX MODIF", "49", "GLPROBE");
        }

        if (SettingsManager.getProperty("FIX MODIF", "56") != null) {
            sendHB.append(new StringBuffer("56=").append(SettingsManager.getProperty("FIX MODIF", "56")).append("|").toString());
        } else {
            sendHB.append("56=MESSENGER|");
            SettingsManager.setProperty("FIX MODIF", "56", "MESSENGER");
        }

        if (mode == 2) {
            sendHB.append(new StringBuffer("34=").append(getClientSeqNum()).append("|").toString());
        } else if (mode == 0) {
            sendHB.append(new StringBuffer("34=").append(getServerSeqNum()).append("|").toString());
        }

        sendHB.append(new StringBuffer("52=").append(getGMTTime()).append("|").toString());
        if (TestRqId != null) {
            sendHB.append(new StringBuffer("112=").append(TestRqId).append("|").toString());
        }
        sendHB.append("10=000|");

        int bodylg = VerifMessage.BodyLength(sendHB.toString());
        int start = sendHB.indexOf("|9=");
        if (start != -1) {
            int end = sendHB.indexOf("|35=");
            sendHB.replace(start + 3, end, new StringBuffer("").append(bodylg).toString());
            //recalculate the checksum
            String chksum = VerifMessage.CheckSum(sendHB.toString());
            start = sendHB.indexOf("|10=");
            if (start != -1) {
                sendHB.replace(start + 4, sendHB.length() - 1, new StringBuffer("").append(chksum).toString());
                // Same send rules as sendLogon: mode 2 uses the client counter and service, mode 0
                // the server ones, and any other mode sends nothing.
                if (mode == 2) {
                    if (!((FixClientService) (service)).getCanSendMsg()) {
                        Log.setInfo("Waiting while creating the client socket");
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                            Log.setExceptionInfo(e);
                        }
                    }
                    if (((FixClientService) (service)).getCanSendMsg()) {
                        ((FixClientService) (service)).sendMessage(sendHB.toString());
                        addMsg(sendHB.toString(), "Client", false);
                        increaseClientSeqNum();
                    }
                } else if (mode == 0) {
                    if (!((FixServerService) (service)).getCanSendMsg()) {
                        Log.setInfo("Waiting while creating the Server socket");
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                            Log.setExceptionInfo(e);
                        }
                    }
                    if (((FixServerService) (service)).getCanSendMsg()) {
                        ((FixServerService) (service)).sendMessage(sendHB.toString());
                        addMsg(sendHB.toString(), "Server", false);
                        increaseServSeqNum();
                    }
                }
            }
        }
    }

    public synchronized void sendLogout() {
        // Builds and sends a Logout with only the common header fields; BodyLength and CheckSum
        // are filled in as in sendLogon.
        StringBuffer sendLogout = null;
        sendLogout = new StringBuffer();

        sendLogout.append(new StringBuffer("8=").append(Database.fixFormat).append("|").toString());
        sendLogout.append("9=0|");
        sendLogout.append("35=5|");

        if (SettingsManager.getProperty("FIX MODIF", "49") != null) {
            sendLogout.append(new StringBuffer("49=").append(SettingsManager.getProperty("FIX MODIF", "49")).append("|").toString());
        } else {
            sendLogout.append("49=GLPROBE|");
            SettingsManager.setProperty("FIX MODIF", "49", "GLPROBE");
        }

        if (SettingsManager.getProperty("FIX MODIF", "56") != null) {
            sendLogout.append(new StringBuffer("56=").append(SettingsManager.getProperty("FIX MODIF", "56")).append("|").toString());
        } else {
            sendLogout.append("56=MESSENGER|");
            SettingsManager.setProperty("FIX MODIF", "56", "MESSENGER");
        }

        if (mode == 2) {
            sendLogout.append(new StringBuffer("34=").append(getClientSeqNum()).append("|").toString());
        } else if (mode == 0) {
            sendLogout.append(new StringBuffer("34=").append(getServerSeqNum()).append("|").toString());
        }

        sendLogout.append(new StringBuffer("52=").append(getGMTTime()).append("|").toString());

        sendLogout.append("10=000|");

        int bodylg = VerifMessage.BodyLength(sendLogout.toString());
        int start = sendLogout.indexOf("|9=");
        if (start != -1) {
            int end = sendLogout.indexOf("|35=");
            sendLogout.replace(start + 3, end, new StringBuffer("").append(bodylg).toString());
            //recalculate the checksum
            String chksum = VerifMessage.CheckSum(sendLogout.toString());
            start = sendLogout.indexOf("|10=");
            if (start != -1) {
                sendLogout.replace(start + 4, sendLogout.length() - 1, new StringBuffer("").append(chksum).toString());
                if (mode == 2) {
                    if (!((FixClientService) (service)).getCanSendMsg()) {
                        Log.setInfo("Waiting while creating the client socket");
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                            Log.setExceptionInfo(e);
                        }
                    }
                    if (((FixClientService) (service)).getCanSendMsg()) {
                        ((FixClientService) (service)).sendMessage(sendLogout.toString());
                        addMsg(sendLogout.toString(), "Client", false);
                        increaseClientSeqNum();
                    }
                } else if (mode == 0) {
                    if (!((FixServerService) (service)).getCanSendMsg()) {
                        Log.setInfo("Waiting while creating the Server socket");
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {
                            Log.setExceptionInfo(e);
                        }
                    }
                    if (((FixServerService) (service)).getCanSendMsg()) {
                        ((FixServerService) (service)).sendMessage(sendLogout.toString());
                        addMsg(sendLogout.toString(), "Server", false);
                        // In mode 0, a sent Logout also stops the server right after the counter
                        // advances; mode 2 makes no stop call here.
                        increaseServSeqNum();
                        ((FixServerService) (service)).stopServer();
                    }
                }
            }
        }
    }

    public synchronized void sendResendrequest(int startSeq, int endSeq) {
        // Builds and sends a ResendRequest for the numbers startSeq through endSeq in tags 7 and
        // 16. addMsg calls it with the expected number and the higher number just received.
        StringBuffer sendResend = null;
        sendResend = new StringBuffer();
        sendResend.append(new StringBuffer("8=").append(Database.fixFormat).append("|").toString());
        sendResend.append("9=0|");
        sendResend.append("35=2|");

        if (SettingsManager.getProperty("FIX MODIF", "49") != null) {
            sendResend.append(new StringBuffer("49=").append(SettingsManager.getProperty("FIX MODIF", "49")).append("|").toString());
        } else {
            sendResend.append("49=GLPROBE|");
            SettingsManager.setProperty("FIX MODIF", "49", "GLPROBE");
        }

        if (SettingsManager.getProperty("FIX MODIF", "56") != null) {
            sendResend.append(new StringBuffer("56=").append(SettingsManager.getProperty("FIX MODIF", "56")).append("|").toString());
        } else {
            sendResend.append("56=MESSENGER|");
            SettingsManager.setProperty("FIX MODIF", "56", "MESSENGER");
        }

        if (mode == 2) {
            sendResend.append(new StringBuffer("34=").append(getClientSeqNum()).append("|").toString());
        } else if (mode == 0) {
            sendResend.append(new StringBuffer("34=").append(getServerSeqNum()).append("|").toString());
        }

        sendResend.append(new StringBuffer("52=").append(getGMTTime()).append("|").toString());
        sendResend.append(new StringBuffer("7=").append(startSeq).append("|").toString());
        sendResend.append(new StringBuffer("16=").append(endSeq).append("|").toString());
        sendResend.append("10=000|");

        int bodylg = VerifMessage.BodyLength(sendResend.toString());
        int start = sendResend.indexOf("|9=");
        if (start != -1) {
            int end = sendResend.indexOf("|35=");
            sendResend.replace(start + 3, end, new StringBuffer("").append(bodylg).toString());
            //recalculate the checksum
            String chksum = VerifMessage.CheckSum(sendResend.toString());
            start = sendResend.indexOf("|10=");
            if (start != -1) {
                sendResend.replace(start + 4, sendResend.length() - 1, new StringBuffer("").append(chksum).toString());
                if (mode == 2) {
                    if (!((FixClientService) (service)).getCanSendMsg()) {
                        Log.setInfo("Waiting while creating the client socket");
                        try {
                            Thread.sleep(50);
                        } catch (Exception ex) {
                            Log.setExceptionInfo(ex);
                        }
                    }
                    if (((FixClientService) (service)).getCanSendMsg()) {
                        ((FixClientService) (service)).sendMessage(sendResend.toString());
                        addMsg(sendResend.toString(), "Client", false);
                        increaseClientSeqNum();
                    }
                } else if (mode == 0) {
                    if (!((FixServerService) (service)).getCanSendMsg()) {
                        Log.setInfo("Waiting while creating the Server socket");
                        try {
                            Thread.sleep(50);
                        } catch (Exception ex) {
                            Log.setExceptionInfo(ex);
                        }
                    }
                    if (((FixServerService) (service)).getCanSendMsg()) {
                        ((FixServerService) (service)).sendMessage(sendResend.toString());
                        addMsg(sendResend.toString(), "Server", false);
                        increaseServSeqNum();
                    }
                }
            }
        }
    }

    public synchronized String sendSeqReset(String gapFill, int numSeq, int newSeq) {
        // Builds a SequenceReset but neither sends nor records it; the caller sends the returned
        // text and reports it with resend true. Tag 34 is numSeq, so the reset takes the place of
        // the first replaced message, and tag 36 carries newSeq as the next number. gapFill goes
        // into tag 123, and no counter is changed.
        StringBuffer sendReset = null;
        sendReset = new StringBuffer();
        sendReset.append(new StringBuffer("8=").append(Database.fixFormat).append("|").toString());
        sendReset.append("9=0|");
        sendReset.append("35=4|");

        if (SettingsManager.getProperty("FIX MODIF", "49") != null) {
            sendReset.append(new StringBuffer("49=").append(SettingsManager.getProperty("FIX MODIF", "49")).append("|").toString());
        } else {
            sendReset.append("49=GLPROBE|");
            SettingsManager.setProperty("FIX MODIF", "49", "GLPROBE");
        }

        if (SettingsManager.getProperty("FIX MODIF", "56") != null) {
            sendReset.append(new StringBuffer("56=").append(SettingsManager.getProperty("FIX MODIF", "56")).append("|").toString());
        } else {
            sendReset.append("56=MESSENGER|");
            SettingsManager.setProperty("FIX MODIF", "56", "MESSENGER");
        }
        sendReset.append(new StringBuffer("34=").append(numSeq).append("|").toString());
        sendReset.append(new StringBuffer("52=").append(getGMTTime()).append("|").toString());
        sendReset.append("98=0|");
        sendReset.append(new StringBuffer("123=").append(gapFill).append("|").toString());
        sendReset.append(new StringBuffer("36=").append(newSeq).append("|").toString());
        sendReset.append("10=000|");

        int bodylg = VerifMessage.BodyLength(sendReset.toString());
        int start = sendReset.indexOf("|9=");
        if (start != -1) {
            int end = sendReset.indexOf("|35=");
            sendReset.replace(start + 3, end, new StringBuffer("").append(bodylg).toString());
            //recalculate the checksum
            String chksum = VerifMessage.CheckSum(sendReset.toString());
            start = sendReset.indexOf("|10=");
            if (start != -1) {
                sendReset.replace(start + 4, sendReset.length() - 1, new StringBuffer("").append(chksum).toString());
            }
        }
        return sendReset.toString();
    }

    public String treatRessendReq(String req) {
        // Turns a stored message into a possible-duplicate resend. The first "|52=" gets the
        // current time followed by "|43=Y|122=", so the old sending time becomes tag 122:
        // "|52=T0|" turns into "|52=NOW|43=Y|122=T0|". An empty string is returned on failure,
        // including a null req.
        try {
            // replaceFirst treats "$" and "\" in the replacement text specially; getGMTTime output
            // contains neither.
            StringBuffer resend = new StringBuffer(req.replaceFirst("\\|52=", new StringBuffer("|52=").append(getGMTTime()).append("|43=Y|122=").toString()));
            // the added tags change the body length, then the checksum
            int start = resend.indexOf("|9=");
            if (start != -1) {
                resend.replace(start + 3, resend.indexOf("|35="), new StringBuffer("").append(VerifMessage.BodyLength(resend.toString())).toString());
                start = resend.indexOf("|10=");
                if (start != -1) {
                    resend.replace(start + 4, resend.length() - 1, VerifMessage.CheckSum(resend.toString()));
                }
            }
            req = resend.toString();
            // Each resend is also printed to standard output.
            System.out.println(new StringBuffer("req ").append(req).toString());
            return req;
        } catch (Exception e) {
            Log.setExceptionInfo(e);
            return "";
        }
    }

    public int getClientSeqNum() {
        return ClientSeqNum;
    }

    public int getServerSeqNum() {
        return ServSeqNum;
    }

    public void increaseClientSeqNum() {
        ClientSeqNum++;
    }

    public void increaseServSeqNum() {
        ServSeqNum++;
    }

    /**
     * Setting a counter also moves the next number addMsg expects from the peer, depending on the
     * mode.
     */
    public void setClientSeqNum(int seqNum) {
        ClientSeqNum = seqNum;
    }

    public void setServerSeqNum(int seqNum) {
        ServSeqNum = seqNum;
    }

    /**
     * Closes both ends of the message file, clears the three shared histories and builds a new
     * empty file, so positions restart at 0. Sequence counters are not reset.
     */
    public void resetBuffer() {
        try {
            // The file handles are closed before createFileBuffer deletes the directory, since an
            // open file may not be deletable on some platforms. If the reader is already null, the
            // call stops here and only logs.
            frMsg.close();
            frMsg = null;
            printMSGReceived.close();
            printMSGReceived = null;
            msgSize.removeAllElements();
            msgSide.removeAllElements();
            msgAdmin.removeAllElements();
            createFileBuffer();
        } catch (Exception e) {
            Log.setExceptionInfo(e);
        }
    }
}
