/*
 * Swing panel for a load-test client that starts a numbered range of test users against a service
 * and tracks them in a live sortable table. Start reads the spinners and combo box, submits one
 * UserStarter per user number to a 50-thread pool, and starts a MessageSender. Stop, Clear and a
 * new Start submit a ClientStarter for each listed client through disconnectAll. The shared
 * messages list feeds the table through a sorted view, and a timer refreshes the elapsed field
 * every half second. Package-private fields such as running, startTime and the spinners are open
 * to the helper objects that receive this panel.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AbstractTableComparatorChooser;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SendTestPanel extends JPanel implements ActionListener
{

  // ================================================================================
  // fields
  // ================================================================================

  static final Logger logger = LoggerFactory.getLogger(SendTestPanel.class);
  private static final long serialVersionUID = -2837960717585772066L;

  /**
   * Table rows; the renderer and disconnectAll cast each element to TestClient. The list is built
   * with GlazedLists.threadSafeList, so it carries a read/write lock, and iteration must hold its
   * read lock.
   */
  final EventList messages = GlazedLists.threadSafeList(new BasicEventList<>());
  final JTable table;
  private final SimpleDateFormat timeFormat;
  /**
   * Same pattern as timeFormat but fixed to UTC, so a duration in milliseconds formats as hours,
   * minutes and seconds; for example, 3723000 ms formats as 01:02:03.
   */
  final SimpleDateFormat utcTimeFormat;
  private final JTextField serviceField;
  private final JPasswordField passwordField;
  private final JTextField startedField;
  final JTextField elapsedField;
  final JSpinner usersSpinner;
  private final JSpinner startSpinner;
  final JSpinner sendMsSpinner;
  final JSpinner sendSizeSpinner;
  private final JButton startButton;
  private final JButton stopButton;
  private final JButton clearButton;
  private final JButton htmlButton;
  private final JButton csvButton;
  final JComboBox connTypeCombo;
  private final Timer timer;
  /**
   * Set when a run starts and again in disconnectAll. It is volatile so that threads other than
   * the event thread see the latest value.
   */
  volatile long startTime;
  /**
   * Set to true by Start and to false by Stop.
   */
  boolean running;
  /**
   * Wall-clock time of the Start click, taken from the same Date shown in the started field.
   */
  long startMillis;
  private final ExecutorService executor;
  final SerializerFactory observer = new SerializerProvider();


  // ================================================================================
  // ctors
  // ================================================================================


  public SendTestPanel()
  {

    super(new BorderLayout());

    serviceField = new JTextField(10);
    int caseMode = CaseMode.NONE;
    boolean allowSpaces = true;
    int maxChars = 40;
    // Passwords are limited to 40 characters, spaces are allowed and case is left unchanged.
    LimitedDocument limitDocument = new LimitedDocument(maxChars, allowSpaces, caseMode);
    passwordField = new JPasswordField(limitDocument, "", maxChars);
    startedField = new JTextField(10);
    elapsedField = new JTextField(10);
    timeFormat = new SimpleDateFormat("HH:mm:ss");

    utcTimeFormat = new SimpleDateFormat("HH:mm:ss");
    TimeZone timeZone = TimeZone.getTimeZone("UTC");
    utcTimeFormat.setTimeZone(timeZone);

    table = new JTable();
    EventList list = messages;
    // The model and the renderer share this sorted view, so the row index the renderer receives
    // picks the same TestClient that the model shows in that row.
    SortedList sorted = new SortedList<>(list);
    ClientTableFormat format = new ClientTableFormat();
    EventTableModel model = new EventTableModel(sorted, format);
    // Clicking a header re-sorts the SortedList itself, one column at a time, rather than
    // installing a JTable row sorter.
    TableComparatorChooser chooser = TableComparatorChooser.install(table, sorted, AbstractTableComparatorChooser.SINGLE_COLUMN, format);
    TableCellRenderer renderer = new StatusCellRenderer(this, sorted);
    table.setDefaultRenderer(Object.class, renderer);
    table.setModel(model);

    // setup conn type combo box
    List choices = new ArrayList();
    choices.add("MIXED");
    choices.addAll(TransportType.getClientTypes());

    connTypeCombo = new JComboBox<>(choices.toArray());
    connTypeCombo.addActionListener(new UsersModeListener(this));

    // setup conn users spinner
    startSpinner = new JSpinner();
    ((JSpinner.DefaultEditor)startSpinner.getEditor()).getTextField().setColumns(3);
    // User numbers start from this value; see the loop in actionPerformed.
    startSpinner.setValue(1);

    usersSpinner = new JSpinner();
    ((JSpinner.DefaultEditor)usersSpinner.getEditor()).getTextField().setColumns(5);
    int size = TransportType.getClientTypes().size();
    // MIXED is the first combo entry and so the initial selection; the user count starts at the
    // number of client types to match what UsersModeListener would set.
    usersSpinner.setValue(Integer.valueOf(size));

    // setup send ms spinner
    sendMsSpinner = new JSpinner();
    ((JSpinner.DefaultEditor)sendMsSpinner.getEditor()).getTextField().setColumns(4);
    sendMsSpinner.setValue(Integer.valueOf(5000));

    sendSizeSpinner = new JSpinner();
    ((JSpinner.DefaultEditor)sendSizeSpinner.getEditor()).getTextField().setColumns(4);
    sendSizeSpinner.setValue(Integer.valueOf(100));

    elapsedField.setEditable(false);

    add(new JScrollPane(table), "Center");

    // bottom panel
    JPanel bottomPanel = new JPanel(new FlowLayout());

    startButton = new JButton("Start");
    startButton.addActionListener(this);

    stopButton = new JButton("Stop");
    // Stop and Clear stay disabled until a run has started.
    stopButton.setEnabled(false);
    stopButton.addActionListener(this);

    clearButton = new JButton("Clear");
    clearButton.setEnabled(false);
    clearButton.addActionListener(this);

    csvButton = new JButton("CSV");
    csvButton.setToolTipText("CSV Report");
    csvButton.addActionListener(this);

    htmlButton = new JButton("HTML");
    htmlButton.setToolTipText("HTML Report");
    htmlButton.addActionListener(this);

    startedField.setEditable(false);
    // All user starts and disconnects share this pool, so at most 50 of them run at the same time.
    this.executor = Executors.newFixedThreadPool(50);
    serviceField.setText("ValdilatorTestService");
    bottomPanel.add(labeled("Service:", serviceField));
    serviceField.setColumns(14);
    bottomPanel.add(labeled("Pwd:", passwordField));
    passwordField.setToolTipText("Password is only used on secure connections - must match the password configured on server.");
    bottomPanel.add(labeled("Conn Type:", connTypeCombo));
    bottomPanel.add(labeled("#1:", startSpinner));
    bottomPanel.add(labeled("Users:", usersSpinner));
    bottomPanel.add(labeled("SendMs:", sendMsSpinner));
    bottomPanel.add(labeled("SendSize:", sendSizeSpinner));
    bottomPanel.add(labeled("Started:", startedField));
    bottomPanel.add(labeled("Elapsed:", elapsedField));
    bottomPanel.add(startButton);
    bottomPanel.add(stopButton);
    bottomPanel.add(clearButton);
    bottomPanel.add(csvButton);
    bottomPanel.add(htmlButton);
    add(bottomPanel, "South");
    this.timer = new Timer();
    RefreshTask2 task = new RefreshTask2(this);
    long delay = 1000L;
    long period = 500L;
    // The first refresh comes after 1 second, then one every 500 ms.
    this.timer.schedule(task, delay, period);

  }


  // ================================================================================
  // public methods
  // ================================================================================

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // Actions are dispatched by source button. Any exception, including an unknown combo choice,
    // is logged here instead of reaching Swing.
    Object source = e.getSource();
    try
    {
      if (source == startButton)
      {
        // Clients from an earlier run are disconnected and the table is emptied before new users
        // are started.
        clearResults();
        running = true;
        // Every input is locked while the run is active; Stop unlocks them again.
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        clearButton.setEnabled(false);
        connTypeCombo.setEnabled(false);
        serviceField.setEnabled(false);
        passwordField.setEnabled(false);
        Date date = new Date();
        String format = timeFormat.format(date);
        startedField.setText(format);
        startSpinner.setEnabled(false);
        usersSpinner.setEnabled(false);
        sendMsSpinner.setEnabled(false);
        sendSizeSpinner.setEnabled(false);
        startMillis = date.getTime();

        int startNum = ((Integer)startSpinner.getValue()).intValue();
        int numUsers = ((Integer)usersSpinner.getValue()).intValue();
        List clientTypes;
        Object choice = connTypeCombo.getSelectedItem();
        // MIXED uses every client type; a single TransportType becomes a one-element list.
        if (Values.equalsNullSafe(choice, "MIXED"))
        {
          clientTypes = TransportType.getClientTypes();
        }
        else if (choice instanceof TransportType)
        {
          TransportType clientType = (TransportType) choice;
          clientTypes = new ArrayList(1);
          clientTypes.add(clientType);
        }
        else
        {
          String format1 = "unknown choice: " + choice;
          throw new IllegalArgumentException(format1);
        }
        String service = serviceField.getText();
        char[] password = passwordField.getPassword();
        String passwordStr = new String(password);
        // Digit count of startNum + numUsers; for example, 1 + 10 = 11 gives 2. It is passed to
        // each UserStarter.
        int nChars = String.valueOf(startNum + numUsers).length();
        // One task per user number from startNum to startNum + numUsers - 1; for example, 1 and 10
        // give users 1 to 10.
        for(int i = startNum; i < startNum + numUsers; ++i)
        {
          Runnable starter = new UserStarter(this, clientTypes, i, nChars, passwordStr , service);
          executor.execute(starter);
        }

        // Taken after every starter has been submitted; the sender's thread name includes it.
        startTime = System.currentTimeMillis();
        MessageSender sender = new MessageSender(this, "sender-"+startTime);
        sender.start();
      }
      else if (source == stopButton)
      {
        // The table is kept after Stop, so results can still be exported before Clear.
        running = false;
        sendMsSpinner.setEnabled(true);
        sendSizeSpinner.setEnabled(true);
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        clearButton.setEnabled(true);
        serviceField.setEnabled(true);
        passwordField.setEnabled(true);
        connTypeCombo.setEnabled(true);
        startSpinner.setEnabled(true);
        usersSpinner.setEnabled(true);
        disconnectAll();
      }
      else if (source == clearButton)
      {
        // Clear enables Start again, disconnects any listed clients and empties the table.
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        clearResults();
      }
      else if (source == csvButton || source == htmlButton)
      {
        AskPolicyProvider report = new AskPolicyProvider(this);
        String appName = "ValdilatorTestClient";
        String appVersion = appName;
        // The HTML button leads here with isCsv false.
        boolean isCsv = source == csvButton;
        // The canonical path of an empty file name is the current working directory, which is
        // offered as the default export location.
        String defaultDir = new File("").getCanonicalPath();
        String emailSubject = "";
        ReportExporter.exportTable(table, appName, appVersion, isCsv, defaultDir, report, emailSubject);
      }
      else
      {
        logger.error("unknown event: " + e);
      }
    }
    catch(Exception ex)
    {
      logger.error(ex.getMessage(), ex);
    }
  }

  // ================================================================================
  // private methods
  // ================================================================================

  private void clearResults()
  {
    disconnectAll();
    messages.clear();
  }

  private void disconnectAll()
  {
    // The timer restarts here whenever clients are disconnected.
    startTime = System.currentTimeMillis();
    // The read lock keeps the list from changing during iteration. It is held only while tasks are
    // submitted, not while the disconnects run on the pool.
    messages.getReadWriteLock().readLock().lock();
    try
    {
      Iterator iterator = messages.iterator();
      for(;iterator.hasNext();)
      {
        TestClient client = (TestClient) iterator.next();
        Runnable runnable = new ClientStarter(this, client);
        executor.execute(runnable);
      }
    }
    finally
    {
      messages.getReadWriteLock().readLock().unlock();
    }
  }

  private static JPanel labeled(String label, JComponent comp)
  {
    JLabel newLabel = new JLabel(label);
    // Linking the label to its component lets accessibility tools tie the caption to the field.
    newLabel.setLabelFor(comp);
    JPanel newPanel = new JPanel(new BorderLayout());
    newPanel.add(newLabel, "West");
    newPanel.add(comp, "Center");
    return newPanel;
  }

  // ================================================================================
  // static methods
  // ================================================================================

  public static void launch()
  {
    Runnable runnable = new MainFrameLauncher();
    // The main frame is built on the Swing event thread.
    SwingUtilities.invokeLater(runnable);
  }

}
