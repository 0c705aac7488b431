/*
 * Lists the group names of the hot-key settings' EntryGrid as folders and lets the user rename the
 * selected one. The list is filled once from getGroupNames at construction and is backed by a
 * Vector. A rename updates the Vector, the JList and the grid name at the same index. Selection
 * changes go through FolderSelectionListener, which has the owner, cast to HotKeyTabs, save its
 * secondary index and then refreshes host. After a rename click, the folder list of any
 * HotKeySelector2 found for this panel is reloaded from its own grid's names.
 */
package app.ui;

import com.obvevex.ostp.frontend.viewers.Settings.HotKeySettingsViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class FolderListPanel extends JPanel implements ActionListener { 
  private static final long serialVersionUID = 4941127138736179491L;
  /**
   * Refreshed by FolderSelectionListener after each settled selection change.
   */
  final Refreshable3 host;
  /**
   * Display copy of the group names; position i matches group i of settings.
   */
  private final Vector folderNames;
  private final EntryGrid settings;
  private final JList folderList;
  private final Component owner;
  
  public FolderListPanel(Component owner, HotKeySettingsViewer viewer, Refreshable3 host) { 
    this.host = host;
    this.settings = viewer.getSettings();
    this.setLayout(new BorderLayout());
    this.owner = owner;
    this.folderNames = new Vector();
    String[] groupNames = this.settings.getGroupNames();

    for(int i = 0; i < groupNames.length; ++i) {
      this.folderNames.add(groupNames[i]);
    }

    this.folderList = new JList(this.folderNames);
    this.folderList.setVisibleRowCount(-1);
    // Multiple intervals can be selected, but rename uses only the lead index.
    this.folderList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // The selection is made before the listener is added, so this initial selection triggers no
    // save or refresh.
    this.folderList.setSelectedIndex(0);
    this.folderList.setFont(Fonts.plain14);
    this.folderList.addListSelectionListener(new FolderSelectionListener(this, owner));
    JScrollPane scrollPane = new JScrollPane(this.folderList);
    scrollPane.setPreferredSize(new Dimension(100, 200));
    scrollPane.setMinimumSize(new Dimension(100, 200));
    this.add(scrollPane, "Center");
    this.setBorder(BorderFactory.createTitledBorder(""));
    Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 0, 0);
    Font titleFont = Fonts.bold16;
    JPanel buttonPanel = new JPanel(new BorderLayout());
    JButton renameButton = new JButton("<html><p>Rename Selected</p><p>Master Folder</p></html>");
    renameButton.setActionCommand("RENAME_FOLDER");
    renameButton.setEnabled(true);
    renameButton.addActionListener(this);
    buttonPanel.add(renameButton, "Center");
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    this.add(buttonPanel, "South");
    // This titled border replaces the empty titled border set earlier.
    this.setBorder(BorderFactory.createTitledBorder(emptyBorder, "Folder", TitledBorder.LEFT, TitledBorder.BELOW_TOP, titleFont));
  }
  
  public final int getSelectedIndex() { 
    return this.folderList.getSelectedIndex();
  }
  
  @Override
  public final void actionPerformed(ActionEvent event) { 
    // Only RENAME_FOLDER is handled; other commands do nothing.
    if (event.getActionCommand().equals("RENAME_FOLDER")) {
      String selectedName = (String)this.folderList.getSelectedValue();
      String newName;
      // Renames only when something is selected, NamePrompt returns a non-null name, and that name
      // differs from the current one.
      if (selectedName != null && (newName = NamePrompt.promptForName(this.owner, selectedName)) != null && !newName.equals(selectedName)) {
        // A selection exists here, so this index is never -1.
        int selectedIndex = this.folderList.getSelectedIndex();
        this.folderNames.setElementAt(newName, selectedIndex);
        // setListData reloads the JList from the changed Vector, and the selection is restored
        // because replacing the data clears it.
        this.folderList.setListData(this.folderNames);
        this.folderList.setSelectedIndex(selectedIndex);
        // The group index equals the list index, so the grid name stays in step with the list.
        this.settings.setGroupName(selectedIndex, newName);
      }

      // keep the folder list of the open hot key selector in step with the new names
      HotKeySelector2 selector;
      // Runs after every rename click, even when nothing was renamed, and keeps the selector's
      // selected index.
      if ((selector = HotKeySelector2.findSelectorFor(this)) != null) {
        FolderListPanel selectorPanel = selector.getHotKeyPanel()
            .getHotKeyPanel()
            .getListPanel();
        int selectedIndex = selectorPanel.folderList.getSelectedIndex();

        for(int i = 0; i < selectorPanel.settings.getGroupNames().length; ++i) {
          String name = selectorPanel.settings.getGroupNames()[i];
          selectorPanel.folderNames.setElementAt(name, i);
          selectorPanel.folderList.setListData(selectorPanel.folderNames);
          selectorPanel.folderList.setSelectedIndex(selectedIndex);
        }
      }
    }

  }
  
  /**
   * Returns the live JList.
   */
  public final JList getList() { 
    return this.folderList;
  }
}
