/*
 * Maintains two sorted lists of GL query names, shown and hidden, and lets the user move entries
 * between them with buttons, a right-click popup and key shortcuts. Every user move changes both
 * DefaultListModels, re-sorts them, stores the hidden list through SettingsManager and calls the
 * registered FilterListener. Popup and shortcut actions work on selectedList, which only a key
 * press or right mouse press in one of the lists sets. Other code asks isAllowed whether a query
 * of a given type and number may be shown, and hideQuery masks one; both build the same "num -
 * name" text the lists hold.
 */
package com.syvaren.glprobe.protocols.gl.gui.filter;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.xml.GLQueryList;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.protocols.gl.gui.filter.interfaces.FilterListener;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FilterPanel
    extends JPanel
    implements ActionListener,  DataInterface, ImageInterfaces,
               FontColorInterface, MouseListener, KeyListener,SettingsInterface
{

  //Data used by the list
  private DefaultListModel maskedModel = new DefaultListModel();
  /**
   * Entries are strings of the form "num - name"; a move removes an entry from one model as it
   * adds it to the other.
   */
  private DefaultListModel displayedModel = new DefaultListModel();

  /**
   * Substrings searched for by the select-all-client and select-all-server actions; any entry
   * whose text contains one is selected.
   */
  private static String CLIENT = "Client";
  private static String SERVER = "Server";

  //the two JList
  private JList masked = new JList(maskedModel);
  private JList displayed = new JList(displayedModel);

  // Tools button for messages display control
  private JButton addAll = new JButton(ADD_ALL_ICON);
  private JButton delAll = new JButton(REM_ALL_ICON);
  private JButton add = new JButton(ADD_ICON);
  private JButton del = new JButton(REM_ICON);

  private JPopupMenu popup = new JPopupMenu();
  private JMenuItem menuItemServer = new JMenuItem("Select all server queries");
  private JMenuItem menuItemClient = new JMenuItem("Select all client queries");
  private JMenuItem menuItemMoveAll = new JMenuItem("Move all");
  private JMenuItem menuItemMoveSelection = new JMenuItem("Move selection");
  /**
   * List the popup and keyboard actions apply to; stays null until a key press or right mouse
   * press in one of the lists.
   */
  public JList selectedList = null;

  private FilterListener filterListener = null;
  /**
   * Source of the known query identifiers; required, so the constructor rejects null.
   */
  private GLQueryList queryList = null;

  public FilterPanel(GLQueryList queryList) throws BadParametersException
  {

    // test if loadGLXML is not null
    if (queryList == null){
      throw new BadParametersException("parameter loadGLXML is null");
    }
    this.queryList = queryList;

    addAll.setToolTipText("Hide all queries");
    delAll.setToolTipText("Show all queries");
    add.setToolTipText("Hide all selected queries");
    del.setToolTipText("Show all selected queries");

    addAll.setHorizontalAlignment(SwingConstants.CENTER);
    delAll.setHorizontalAlignment(SwingConstants.CENTER);
    add.setHorizontalAlignment(SwingConstants.CENTER);
    del.setHorizontalAlignment(SwingConstants.CENTER);

    // Scroll panes init.

    //Masked
    JScrollPane scrollMasked = new JScrollPane();
    scrollMasked.setAutoscrolls(true);
    ScrollPaneLayout splMasked = new javax.swing.ScrollPaneLayout();

    splMasked.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    splMasked.setHorizontalScrollBarPolicy(JScrollPane.
                                     HORIZONTAL_SCROLLBAR_NEVER);
    scrollMasked.setLayout(splMasked);
    scrollMasked.getViewport().setView(masked);
    //Disp
    JScrollPane scrollDisplayed = new JScrollPane();
    ScrollPaneLayout splDisplayed = new javax.swing.ScrollPaneLayout();
    splDisplayed.setVerticalScrollBarPolicy(JScrollPane.
                                       VERTICAL_SCROLLBAR_ALWAYS);
    splDisplayed.setHorizontalScrollBarPolicy(JScrollPane.
                                        HORIZONTAL_SCROLLBAR_NEVER);
    scrollDisplayed.setLayout(splDisplayed);
    scrollDisplayed.getViewport().setView(displayed);

    // If no hidden list was saved, loadSettings has already put every known query into
    // displayedModel; this loop adds only entries not yet present, so none is duplicated. Each
    // "-0" or "-1" in an identifier becomes " - " plus the matching QUERY_ARRAY name.
    if (!loadSettings()){
      // initialise lists
      for (Enumeration e = queryList.getKnownQueries();e.hasMoreElements();){
        String q = e.nextElement().
                              toString().replaceAll("-0", " - " +
            QUERY_ARRAY[0]).replaceAll("-1", " - " + QUERY_ARRAY[1]);
        if (!displayedModel.contains(q))
          displayedModel.addElement(q);
      }
    }

    //sort each list
    sortList(maskedModel);
    sortList(displayedModel);

    JLabel maskedLabel = new JLabel("Hide queries:");
    JLabel displayedLabel = new JLabel("Displayed queries:");

    scrollDisplayed.setPreferredSize(new Dimension(100, 20));
    scrollMasked.setPreferredSize(new Dimension(100, 20));

    maskedLabel.setFont(MASKEDLABEL);
    maskedLabel.setHorizontalAlignment(SwingConstants.CENTER);

    displayedLabel.setFont(MASKEDLABEL);
    displayedLabel.setHorizontalAlignment(SwingConstants.CENTER);

    //LAYOUT
    this.setLayout(new GridBagLayout());

    GBL.addComponent(displayedLabel, this, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                     GridBagConstraints.CENTER, 1.0, 0.1);

    GBL.addComponent(scrollDisplayed, this, 0, 1, 1, 4, GridBagConstraints.VERTICAL,
                     GridBagConstraints.CENTER, 10, 10);

    GBL.addComponent(addAll, this, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.1, 1.0);
    GBL.addComponent(delAll, this, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.1, 1.0);
    GBL.addComponent(add, this, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.1, 1.0);
    GBL.addComponent(del, this, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.1, 1.0);

    GBL.addComponent(maskedLabel, this, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 0.1);
    GBL.addComponent(scrollMasked, this, 2, 1, 1, 4, GridBagConstraints.VERTICAL, GridBagConstraints.CENTER, 10, 10);

    this.setBorder(BorderFactory.createTitledBorder("Display filter"));

    popup.add(menuItemClient);
    popup.add(menuItemServer);
    popup.add(menuItemMoveAll);
    popup.add(menuItemMoveSelection);

    // Ctrl+C, Ctrl+S, Alt+A and Alt+S are the same combinations keyPressed checks itself.
    menuItemClient.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
        Event.CTRL_MASK));
    menuItemServer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
        Event.CTRL_MASK));
    menuItemMoveAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
        Event.ALT_MASK));
    menuItemMoveSelection.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
        Event.ALT_MASK));

    menuItemClient.addActionListener(this);
    menuItemServer.addActionListener(this);
    menuItemMoveSelection.addActionListener(this);
    menuItemMoveAll.addActionListener(this);
    displayed.addMouseListener(this);
    masked.addMouseListener(this);

    displayed.addKeyListener(this);
    masked.addKeyListener(this);

    //ACTIONS
    add.addActionListener(this);
    del.addActionListener(this);
    delAll.addActionListener(this);
    addAll.addActionListener(this);

    this.setMinimumSize(new Dimension(300,150));
  }

  /**
   * Each source is compared by identity to the buttons and menu items registered in the
   * constructor; at most one branch matches an event.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == addAll)
    {
      onAddAll();
    }

    if (e.getSource() == delAll)
    {
      onDelAll();
    }

    if (e.getSource() == add)
    {
      onAdd();
    }

    if (e.getSource() == del)
    {
      onDel();
    }

    if (e.getSource() == menuItemClient)
    {
      onSelectAllClient();
    }

    if (e.getSource() == menuItemServer)
    {
      onSelectAllServer();
    }

    if (e.getSource() == menuItemMoveAll)
    {
      onMoveAll();
    }

    if (e.getSource() == menuItemMoveSelection)
    {
      onMoveSelection();
    }
  }

  /**
   * Moves every entry out of whichever list was last pressed into the other one; does nothing
   * while selectedList is null.
   */
  private void onMoveAll()
  {
    if (selectedList == masked)
      onDelAll();

    if (selectedList == displayed)
      onAddAll();
  }

  private void onMoveSelection()
  {
    if (selectedList == masked)
      onDel();

    if (selectedList == displayed)
      onAdd();
  }

  /**
   * Appends every shown entry to the hidden model, empties the shown one, then re-sorts, saves and
   * notifies.
   */
  private void onAddAll()
  {
    for (int i = 0; i < displayedModel.size(); i++)
    {
      maskedModel.addElement(displayedModel.getElementAt(i));
    }
    displayedModel.clear();
    sortList(maskedModel);
    saveSettings();
    if (filterListener != null)
      filterListener.filterChanged();
  }

  private void onDelAll()
  {
    for (int i = 0; i < maskedModel.size(); i++)
    {
      displayedModel.addElement(maskedModel.getElementAt(i));
    }
    maskedModel.clear();
    sortList(displayedModel);
    saveSettings();
    if (filterListener != null)
      filterListener.filterChanged();
  }

  private void onAdd()
  {
    // Indices are sorted so entries are appended in list order, then removed from the highest
    // index down; removing index 1 before index 3 would shift the later entry to 2 and remove the
    // wrong one.
    int[] selection = displayed.getSelectedIndices();
    Arrays.sort(selection);
    for (int i = 0; i < selection.length; i++)
    {
      maskedModel.addElement(displayedModel.getElementAt(selection[i]));
    }
    displayed.clearSelection();

    for (int i = selection.length - 1; i >= 0; i--)
    {
      displayedModel.removeElementAt(selection[i]);
    }
    sortList(maskedModel);
    saveSettings();
    if (filterListener != null)
      filterListener.filterChanged();
  }

  /**
   * Same steps as onAdd in the other direction: selected hidden entries move back to the shown
   * list.
   */
  private void onDel()
  {
    int[] selection = masked.getSelectedIndices();
    Arrays.sort(selection);
    for (int i = 0; i < selection.length; i++)
    {
      displayedModel.addElement(maskedModel.getElementAt(selection[i]));
    }
    masked.clearSelection();

    for (int i = selection.length - 1; i >= 0; i--)
    {
      maskedModel.removeElementAt(selection[i]);
    }
    sortList(displayedModel);
    saveSettings();
    if (filterListener != null)
      filterListener.filterChanged();
  }

  /**
   * Selects, in the last pressed list, every entry whose text contains SERVER; selectedList must
   * already be set.
   */
  private void onSelectAllServer()
  {
    selectAll(selectedList,
              (DefaultListModel) selectedList.getModel(),
              SERVER);
  }

  private void onSelectAllClient()
  {
    selectAll(selectedList,
              (DefaultListModel) selectedList.getModel(),
              CLIENT);
  }

  /**
   * Collects matching indices into an array sized for the worst case, then copies the first
   * nbSelect, so setSelectedIndices gets exactly the matches and an empty array when there are
   * none. E.g. matches at 0 and 4 give {0, 4}.
   */
  private void selectAll(JList list, DefaultListModel model, String selection)
  {
    int[] select = new int[model.size()];
    int nbSelect = 0;
    for (int i = 0; i < model.size(); i++)
    {
      if (model.get(i).toString().indexOf(selection) != -1)
      {
        select[nbSelect] = i;
        nbSelect++;
      }
    }
    int[] tmp = new int[nbSelect];
    System.arraycopy(select, 0, tmp, 0, nbSelect);
    list.setSelectedIndices(tmp);
  }

  /**
   * Rebuilds the model in natural String order; entries begin with the number as text, so order is
   * by characters, e.g. "10 - ..." sorts before "9 - ...".
   */
  private void sortList(DefaultListModel model)
  {
    Object[] array = model.toArray();
    Arrays.sort(array);
    model.removeAllElements();
    for (int i = 0; i < array.length; i++)
    {
      model.addElement(array[i]);
    }
  }

  /**
   * selectedList is set first so the shortcut actions below and the deferred scroll act on the
   * list that received the key.
   */
  public void keyPressed(KeyEvent e)
  {
    if (e.getSource() == masked)
    {
      selectedList = masked;
    }
    if (e.getSource() == displayed)
    {
      selectedList = displayed;
    }
    // Modifiers must equal the mask exactly, so e.g. Ctrl+Shift+C does not match.
    if ( (e.getModifiers() == Event.CTRL_MASK) && (e.getKeyCode() == KeyEvent.VK_C))
    {
      onSelectAllClient();
    }
    if ( (e.getModifiers() == Event.CTRL_MASK) && (e.getKeyCode() == KeyEvent.VK_S))
    {
      onSelectAllServer();
    }

    if ( (e.getModifiers() == Event.ALT_MASK) && (e.getKeyCode() == KeyEvent.VK_S))
    {
      onMoveSelection();
    }
    if ( (e.getModifiers() == Event.ALT_MASK) && (e.getKeyCode() == KeyEvent.VK_A))
    {
      onMoveAll();
    }
    // For keys pressed without modifiers, scrolling is deferred so it runs after the list has
    // handled the same key press and moved its selection, then brings the selected cell into view.
    if (!e.isControlDown() &&
        !e.isAltDown() &&
        !e.isShiftDown() &&
        !e.isAltGraphDown())
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          selectedList.scrollRectToVisible(selectedList.getCellBounds(
              selectedList.getSelectedIndex(),
              selectedList.getSelectedIndex()));

        }
      }
      );
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * Only the right button opens the popup, after recording which list was pressed so the popup's
   * actions target that list.
   */
  public void mousePressed(MouseEvent e)
  {
    if (SwingUtilities.isRightMouseButton(e))
    {
      if (e.getSource() == masked)
      {
        selectedList = masked;
      }
      if (e.getSource() == displayed)
      {
        selectedList = displayed;
      }
      popup.pack();
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * Builds the same text the lists hold, e.g. type 1 and num 12 give "12 - " plus QUERY_ARRAY[1],
   * moves it to the hidden list and notifies; unlike the user actions it does not save settings.
   */
  public void hideQuery(int type, int num)
  {
    String query = new StringBuffer().append(num).append(" - ").
        append(QUERY_ARRAY[type]).toString();
    if (displayedModel.contains(query))
    {
      displayedModel.removeElement(query);
    }
    maskedModel.addElement(query);
    sortList(maskedModel);
    if (filterListener != null)
      filterListener.filterChanged();
  }

  /**
   * A query seen for the first time is neither shown nor hidden, so it is added to the shown list
   * and allowed; only an entry in maskedModel is refused. The addition is not saved.
   */
  public boolean isAllowed(int type, int num)
  {
    String query = new StringBuffer().append(num).append(" - ").
        append(QUERY_ARRAY[type]).toString();
    if (displayedModel.contains(query))
      return true;

    if (maskedModel.contains(query))
    {
      return false;
    }
    else
    {
      displayedModel.addElement(query);
      sortList(displayedModel);
      return true;
    }
  }

  /**
   * Stores the hidden list as the model's toString text, a bracketed comma-separated list such as
   * "[3 - x, 7 - y]", which loadSettings parses back.
   */
  private void saveSettings()
  {
    SettingsManager.setProperty("DISPLAY", "hide GL queries",
                                maskedModel.toString());
    //sort lists
    sortList(maskedModel);
    sortList(displayedModel);

  }

  /**
   * Returns true only when a hidden list was saved. The saved text loses its first and last
   * characters, the brackets, is split at commas, and each non-blank trimmed piece is masked; "[]"
   * leaves one empty piece, which is skipped. Whether or not settings were found, every known
   * query not masked is then added to the shown list, so without saved settings all known queries
   * end up shown.
   */
  private boolean loadSettings()
  {
    // get saved list from SettingsManager
    String maskedList = SettingsManager.getProperty("DISPLAY",
        "hide GL queries");
    if (maskedList != null)
    {
      // clean list
      maskedModel.clear();
      // get the list by sustracting [ and ]
      maskedList = maskedList.substring(1, maskedList.length() - 1);
      maskedList.trim();
      // split correctly
      String[] tab = maskedList.split(",");
      for (int i = 0; i < tab.length; i++)
      {
        if (!tab[i].trim().equals(""))
        {
          maskedModel.addElement(tab[i].trim());
        }
      }
    }
      for (Enumeration e = queryList.getKnownQueries();e.hasMoreElements();)
      {
        String q = e.nextElement().toString();
        q = q.replaceAll("-0", " - " + QUERY_ARRAY[0]);
        q = q.replaceAll("-1", " - " + QUERY_ARRAY[1]);
        if (!maskedModel.contains(q))
        {
          displayedModel.addElement(q);
        }
        q = null;
      }
      sortList(maskedModel);
      sortList(displayedModel);
      if (maskedList != null) return true;
      return false;
  }
  /**
   * Only one listener is kept; a new call replaces the previous one, and null stops notifications.
   */
  public void setFilterListener(FilterListener listener)
  {
    filterListener = listener;
  }
}
