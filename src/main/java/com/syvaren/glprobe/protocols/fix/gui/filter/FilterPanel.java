/*
 * Splits query names into a displayed list and a hidden list, each name carrying a " - Client" or
 * " - Server" suffix. Buttons, popup items and key shortcuts move entries between the two lists.
 * After each move, both lists are sorted, the hidden list is saved under DISPLAY / "hide FIX
 * queries", and the listener's filterChanged is called. At construction, loadSettings restores the
 * hidden list and fills the displayed list from Database.getReq(). Callers ask isAllowed to decide
 * whether a query shows, and any name seen for the first time joins the displayed list.
 */
package com.syvaren.glprobe.protocols.fix.gui.filter;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.protocols.fix.gui.filter.interfaces.FilterListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Iterator;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FilterPanel	extends JPanel 
				implements ActionListener, 
					   ImageInterfaces, 
					   FontColorInterface, 
					   MouseListener, 
					   KeyListener,
					   SettingsInterface {

    /**
     * This model holds the hidden entries; its toString form is what saveSettings stores.
     */
    private DefaultListModel maskedModel = new DefaultListModel();

    private DefaultListModel displayedModel = new DefaultListModel();

    /**
     * loadSettings appends these suffixes to each query name, and the select-all actions match on
     * them.
     */
    private static String CLIENT = " - Client";

    private static String SERVER = " - Server";

    private JList masked = new JList(maskedModel);

    public JList displayed = new JList(displayedModel);

    private JButton addAll = new JButton(ImageInterfaces.ADD_ALL_ICON);

    private JButton delAll = new JButton(ImageInterfaces.REM_ALL_ICON);

    private JButton add = new JButton(ImageInterfaces.ADD_ICON);

    private JButton del = new JButton(ImageInterfaces.REM_ICON);

    private JPopupMenu popup = new JPopupMenu();

    private JMenuItem menuItemServer = new JMenuItem("Select all server queries");

    private JMenuItem menuItemClient = new JMenuItem("Select all client queries");

    private JMenuItem menuItemMoveAll = new JMenuItem("Move all");

    private JMenuItem menuItemMoveSelection = new JMenuItem("Move selection");

    /**
     * This is the list that the popup and keyboard move and select actions apply to. A key press
     * or a right-click on either list sets it.
     */
    public JList selectedList = null;

    private SettingsManager settingsManager = null;

    private FilterListener filterListener = null;
    
    /**
     * 
     * @throws BadParametersException
     */
    public FilterPanel(FilterListener fl) throws BadParametersException {

	this.filterListener = fl;
	
	addAll.setToolTipText("Hide all queries");
	delAll.setToolTipText("Show all queries");
	add.setToolTipText("Hide all selected queries");
	del.setToolTipText("Show all selected queries");

	addAll.setHorizontalAlignment(SwingConstants.CENTER);
	delAll.setHorizontalAlignment(SwingConstants.CENTER);
	add.setHorizontalAlignment(SwingConstants.CENTER);
	del.setHorizontalAlignment(SwingConstants.CENTER);

	// Both lists scroll only vertically, so long names are cut off rather than scrolled sideways.
	JScrollPane scrollMasked = new JScrollPane();
	scrollMasked.setAutoscrolls(true);
	
	ScrollPaneLayout splMasked = new ScrollPaneLayout();
	splMasked.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	splMasked.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

	scrollMasked.setLayout(splMasked);

	scrollMasked.getViewport().setView(this.masked);
	
	JScrollPane scrollDisplayed = new JScrollPane();
	
	ScrollPaneLayout splDisplayed = new ScrollPaneLayout();
	splDisplayed.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	splDisplayed.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

	scrollDisplayed.setLayout(splDisplayed);

	scrollDisplayed.getViewport().setView(this.displayed);

	// Both models are still empty at this point; loadSettings at the end of the constructor fills
	// and sorts them.
	sortList(maskedModel);
	sortList(displayedModel);

	JLabel maskedLabel = new JLabel("Hide queries:");

	JLabel displayedLabel = new JLabel("Displayed queries:");
	
	scrollDisplayed.setPreferredSize(new Dimension(100,20));

	scrollMasked.setPreferredSize(new Dimension(100,20));

	maskedLabel.setFont(FontColorInterface.MASKEDLABEL);

	maskedLabel.setHorizontalAlignment(SwingConstants.CENTER);

	displayedLabel.setFont(FontColorInterface.MASKEDLABEL);

	displayedLabel.setHorizontalAlignment(SwingConstants.CENTER);

	this.setLayout(new GridBagLayout());

	// The displayed list sits in column 0 and the hidden list in column 2, each spanning rows 1–4.
	// The four move buttons are stacked in those rows in column 1.
	GBL.addComponent(displayedLabel, this, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0f, 0.1);
	
	GBL.addComponent(scrollDisplayed, this, 0, 1, 1, 4, GridBagConstraints.VERTICAL, GridBagConstraints.CENTER, 10.0f, 10.0f);

	GBL.addComponent(addAll, this, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.1, 1.0f);

	GBL.addComponent(delAll, this, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.1, 1.0f);

	GBL.addComponent(add, this, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.1, 1.0f);

	GBL.addComponent(del, this, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 0.1, 1.0f);
	
	GBL.addComponent(maskedLabel, this, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0f, 0.1);

	GBL.addComponent(scrollMasked, this, 2, 1, 1, 4, GridBagConstraints.VERTICAL, GridBagConstraints.CENTER, 10.0f, 10.0f);

	this.setBorder(BorderFactory.createTitledBorder("Display filter"));

	popup.add(menuItemClient);
	popup.add(menuItemServer);
	popup.add(menuItemMoveAll);
	popup.add(menuItemMoveSelection);
	
	// The popup shows these shortcuts, and keyPressed checks the same key combinations itself
	// while a list has focus.
	menuItemClient.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
	menuItemServer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
	menuItemMoveAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK));
	menuItemMoveSelection.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
	

	menuItemClient.addActionListener(this);
	menuItemServer.addActionListener(this);
	menuItemMoveSelection.addActionListener(this);
	menuItemMoveAll.addActionListener(this);

	displayed.addMouseListener(this);

	masked.addMouseListener(this);

	displayed.addKeyListener(this);

	masked.addKeyListener(this);

	add.addActionListener(this);

	del.addActionListener(this);
	
	delAll.addActionListener(this);
	
	addAll.addActionListener(this);
	
	setMinimumSize(new Dimension(250,120));

	setMaximumSize(new Dimension(250,120));

	this.loadSettings();
	
    }

    /**
     * Each source is compared by identity, so an event matches at most one branch.
     */
    public void actionPerformed(ActionEvent e) {

	if (e.getSource() == this.addAll) onAddAll();

	if (e.getSource() == this.delAll) onDelAll();

	if (e.getSource() == this.add) onAdd();

	if (e.getSource() == this.del) onDel();

	if (e.getSource() == this.menuItemClient) onSelectAllClient();

	if (e.getSource() == this.menuItemServer) onSelectAllServer();

	if (e.getSource() == this.menuItemMoveAll) onMoveAll();

	if (e.getSource() == this.menuItemMoveSelection) onMoveSelection();
	
    }

    /**
     * Moves every entry out of the list last targeted: from hidden to displayed, or the other way
     * round.
     */
    private void onMoveAll() {
	if (this.selectedList == this.masked) onDelAll();
	if (this.selectedList == this.displayed) onAddAll();
    }

    private void onMoveSelection() {
	if (this.selectedList == this.masked) onDel();
	if (this.selectedList == this.displayed) onAdd();
    }
    
    /**
     * Copies the entries in model order, clears the source, sorts the target, then saves and
     * notifies the listener. onDelAll does the same with the two lists swapped.
     */
    private void onAddAll() {
	for (int i = 0; i < this.displayedModel.size(); i++) {
	    this.maskedModel.addElement(this.displayedModel.getElementAt(i));
	}
	this.displayedModel.clear();
	sortList(this.maskedModel);
	saveSettings();

	if (this.filterListener != null) this.filterListener.filterChanged();
    }

    private void onDelAll() {
	for (int i = 0; i < this.maskedModel.size(); i++) {
	    this.displayedModel.addElement(this.maskedModel.getElementAt(i));
	}

	this.maskedModel.clear();

	sortList(this.displayedModel);
	saveSettings();

	if (this.filterListener != null) this.filterListener.filterChanged();
    }
    
    /**
     * Copies the selected entries in ascending index order, then removes them from the highest
     * index down so that each removal leaves the lower indices valid. For example, with a
     * selection of [1, 3], removing 1 first would shift the old index 3 to index 2.
     */
    private void onAdd() {
	int[] selection = this.displayed.getSelectedIndices();
	Arrays.sort(selection);
	
	for (int i = 0; i < selection.length; i++) {
	    this.maskedModel.addElement(this.displayedModel.getElementAt(selection[i]));
	}

	this.displayed.clearSelection();

	for (int i = (selection.length-1); i >= 0; i--) {
	    this.displayedModel.removeElementAt(selection[i]);
	}

	sortList(this.maskedModel);
	saveSettings();
	
	if (this.filterListener != null) this.filterListener.filterChanged();
    }

    private void onDel() {
	int[] selection = this.masked.getSelectedIndices();
	Arrays.sort(selection);
	
	for (int i = 0; i < selection.length; i++) {
	    this.displayedModel.addElement(this.maskedModel.getElementAt(selection[i]));
	}

	this.masked.clearSelection();

	for (int i = (selection.length-1); i >= 0; i--) {
	    this.maskedModel.removeElementAt(selection[i]);
	}

	sortList(this.displayedModel);
	saveSettings();

	if (this.filterListener != null) this.filterListener.filterChanged();
    }
    
    private void onSelectAllServer() {

	this.selectAll(this.selectedList,
		       (DefaultListModel)this.selectedList.getModel(),
		       SERVER);
    }

    private void onSelectAllClient() {
	
	this.selectAll(this.selectedList,
		       (DefaultListModel)this.selectedList.getModel(),
		       CLIENT);
    }
    
    /**
     * Collects the indices whose text contains the suffix into an array sized for every entry,
     * then trims it to the number of matches. For example, ["A - Client", "A - Server", "B -
     * Client"] with CLIENT selects [0, 2]. The match is a substring test, so a name that itself
     * contains the suffix also matches.
     */
    private void selectAll(JList list, DefaultListModel model, String selection) {

	int[] select = new int[model.size()];
	
	int nbSelect = 0;
	
	for (int i = 0; i < model.size(); i++) {
	    if (model.get(i).toString().indexOf(selection) != -1) {
		select[nbSelect] = i;
		nbSelect++;
	    }
	}

	int[] tmp = new int[nbSelect];

	System.arraycopy(select, 0, tmp, 0, nbSelect); 
	
	list.setSelectedIndices(tmp);
	
    }

    /**
     * Sorts the entries by their natural ordering, which is lexicographic for the String entries
     * used here, then rebuilds the model in that order.
     */
    private void sortList(DefaultListModel model) {
	Object[] array = model.toArray();
	Arrays.sort(array);
	model.removeAllElements();
	for (int i = 0; i < array.length; i++) {
	    model.addElement(array[i]);
	}
    }
    
    /**
     * Records the focused list first so the shortcut handlers below act on it.
     */
    public void keyPressed(KeyEvent e) {

	if (e.getSource() == this.masked) this.selectedList = this.masked;

	if (e.getSource() == this.displayed) this.selectedList = this.displayed;

	// Modifiers are compared for equality, so only the exact combination matches; Ctrl+Shift+C,
	// for example, does nothing.
	if (e.getModifiers() == InputEvent.CTRL_MASK
	    && e.getKeyCode() == KeyEvent.VK_C) onSelectAllClient();

	if (e.getModifiers() == InputEvent.CTRL_MASK
	    && e.getKeyCode() == KeyEvent.VK_S) onSelectAllServer();

	if (e.getModifiers() == InputEvent.ALT_MASK
	    && e.getKeyCode() == KeyEvent.VK_S) onMoveSelection();

	if (e.getModifiers() == InputEvent.ALT_MASK
	    && e.getKeyCode() == KeyEvent.VK_A) onMoveAll();


	// For keys pressed without modifiers, scrolling to the selected cell is deferred with
	// invokeLater. It therefore runs after the current key event has been dispatched, once the
	// list's selection reflects that key.
	if (!e.isControlDown()
	    && !e.isAltDown()
	    && !e.isShiftDown()
	    && !e.isAltGraphDown()) {

	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			selectedList.scrollRectToVisible(selectedList.getCellBounds(selectedList.getSelectedIndex(), 
											selectedList.getSelectedIndex()));
		    }
		});
	    
	}
	
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {

    }

    /**
     * Only a right press opens the popup, and it sets selectedList first so the popup actions know
     * which list to use.
     */
    public void mousePressed(MouseEvent e) {

	if (SwingUtilities.isRightMouseButton(e)) {

	    if (e.getSource() == this.masked) this.selectedList = this.masked;

	    if (e.getSource() == this.displayed) this.selectedList = this.displayed;
    
	    this.popup.pack();

	    this.popup.show(e.getComponent(), e.getX(), e.getY());
	}
    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {


    }

    public void mouseExited(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {

    }

    /**
     * Hides a name even if it was never displayed, and adds it without checking for an existing
     * entry, so a repeated call leaves a duplicate. It notifies the listener but does not call
     * saveSettings, so the change is stored only with the next button or menu move.
     */
    public void hideQuery(String queryName) {
	if (this.displayedModel.contains(queryName)) this.displayedModel.removeElement(queryName);
	this.maskedModel.addElement(queryName);
	this.sortList(this.maskedModel);

	if (this.filterListener != null) this.filterListener.filterChanged();
    }

    /**
     * A name in the displayed list is allowed, and a name in the hidden list is not. A name in
     * neither list is added to the displayed list, sorted in and allowed, so new names appear in
     * the filter as they are met.
     */
    public boolean isAllowed(String qn) {
	if (this.displayedModel.contains(qn)) return true;
	if (this.maskedModel.contains(qn)) return false;

	this.displayedModel.addElement(qn);
	this.sortList(this.displayedModel);
	return true;
    }

    /**
     * Stores the hidden list in DefaultListModel's bracketed, comma-separated toString form, for
     * example "[A - Client, B - Server]", which loadSettings parses back.
     */
    private void saveSettings() {
	SettingsManager.setProperty("DISPLAY",
				    "hide FIX queries",
				    this.maskedModel.toString());
	this.sortList(this.maskedModel);
	this.sortList(this.displayedModel);
    }

    private boolean loadSettings() {
	String maskedList = SettingsManager.getProperty("DISPLAY",
							"hide FIX queries");
	if (maskedList != null) {
	    this.maskedModel.clear();
	    // Strips the first and last characters (the brackets), splits on commas and trims each
	    // piece. "[A - Client, B - Server]" yields the two names, while "[]" yields one empty
	    // piece that is skipped.
	    maskedList = maskedList.substring(1, maskedList.length() - 1);
	    maskedList.trim();
	    String[] tab = maskedList.split(",");

	    for (int i = 0; i < tab.length; i++) {
		if (!tab[i].trim().equals("")) this.maskedModel.addElement(tab[i].trim());
	    }
	}

	// Each key of Database.getReq() adds a client entry and a server entry to the displayed list,
	// unless that entry is already hidden.
	Iterator iterator = com.syvaren.framework.protocols.fix.treatment.Database.getReq().keySet().iterator();
	
	while (iterator.hasNext()) {
	    String name = iterator.next().toString();
	    
	    String client = name + CLIENT;
	    if (!this.maskedModel.contains(client)) this.displayedModel.addElement(client);

	    String server =   name + SERVER;
	    if (!this.maskedModel.contains(server)) this.displayedModel.addElement(server);

	    name = null;
	    client = null;
	    server = null;
	}

	this.sortList(this.maskedModel);
	this.sortList(this.displayedModel);

	// Returns whether a stored setting existed; the constructor ignores the result.
	if (maskedList != null) return true;
	else return false;
    }

    /**
     * Replaces the listener notified after each filter change; with null, no one is notified.
     */
    public void setFilterListener(FilterListener fl) {
	this.filterListener = fl;
    }

    
}
