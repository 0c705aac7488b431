package com.syvaren.glprobe.protocols.gl.gui.list;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.GLFrame;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.interfaces.GLframeReceiver;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.FrameFileDialog;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.framework.tools.Semaphore;
import com.syvaren.framework.tools.XMLWritter;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.protocols.gl.gui.GLProbeGui;
import com.syvaren.glprobe.protocols.gl.gui.Status;
import com.syvaren.glprobe.protocols.gl.gui.detail.FocusManager;
import com.syvaren.glprobe.protocols.gl.gui.detail.GLDetail;
import com.syvaren.glprobe.protocols.gl.gui.filter.FilterPanel;
import com.syvaren.glprobe.protocols.gl.gui.filter.interfaces.FilterListener;
import com.syvaren.glprobe.protocols.gl.gui.list.frames.FrameSettingClientServer;
import com.syvaren.glprobe.protocols.gl.gui.search.SearchPanel;
import com.syvaren.glprobe.protocols.gl.gui.search.interfaces.SearchListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdom.Element;

/**
 * this class displays a frame list in a scroll pane
 */
public class GLDataList extends JPanel implements SearchListener, FocusListener, FilterListener, ListSelectionListener, DataInterface, ImageInterfaces, GLframeReceiver, SettingsInterface, ActionListener, KeyListener, MouseListener {

	private static Font fontPopup = new Font("Tahoma", Font.PLAIN, 12);

	private JPopupMenu popupDG = new JPopupMenu();
	private JMenuItem menuItemDGChangeType = new JMenuItem();
	private JMenuItem menuItemDGDel = new JMenuItem("Delete");
	private JMenuItem menuItemDGSelect = new JMenuItem();
	private JMenuItem menuItemDGSave = new JMenuItem("Save frame");
	// popup query
	private JPopupMenu popupQuery = new JPopupMenu(); // c'est un clic droit
	private JMenuItem menuItemQueryDel = new JMenuItem("Delete");
	private JMenuItem menuItemQuerySave = new JMenuItem("Save query");
	private JMenuItem menuItemQueryNext = new JMenuItem("Go to next result");
	private JMenuItem menuItemQueryHide = new JMenuItem();
	private JMenuItem menuItemQueryVerify = new JMenuItem("Verify all queries");

	private JMenuItem menuItemDGSetClientServer = new JMenuItem("Setting client and server node");

	private Semaphore semaphore = new Semaphore();

	private ListItem oldSelection = null; // on sauve la derniere element sélectionné

	private int nbElement = 0; // nombre total d'element dans la liste
	private int nbframe = 0;   // nombre de frame reçu < nbElement

	private Vector allItems = new Vector ();
	private JScrollPane scroll = null;
	private JList dataList = null; // will be displayed in the scrollpane
	private DefaultListModel model = new DefaultListModel();
	private int maxElement = 1000; // qui peut s'afficher dans la liste

	private GLProbeGui glProbeGui = null;
	private GLDetail detail = null;
	private SearchPanel searchPanel = null;
	private FilterPanel filterPanel = null;
	private Status status = null;
	private LoadGLXML loadGLXML = null;
	private String statusTexte = "";
	private Color statusColor = Color.red;
	private String oldStatusTexte = "";
	private Color oldstatusColor = null;

	/**
	 * constructor<br>
	 * creates the list and set its parameters like its render, the list model...
	 */
	public GLDataList(Status status, GLDetail detail, SearchPanel searchPanel, FilterPanel filterPanel, GLProbeGui glProbeGui, LoadGLXML loadGLXML) throws BadParametersException {
		super();

		if (loadGLXML == null)
			throw new BadParametersException("parameter loadGLXML is null");

		if (glProbeGui == null)
			throw new BadParametersException("parameter glProbeGui is null");

		if (detail == null)
			throw new BadParametersException("parameter detail is null");

		if (status == null)
			throw new BadParametersException("parameter status is null");

		if (searchPanel == null)
			throw new BadParametersException("parameter seachPanel is null");

		if (filterPanel == null)
			throw new BadParametersException("parameter filterPanel is null");

		if (loadGLXML.getQueryList() == null)
			throw new BadParametersException("parameter loadGLXML has no queryList is null");

		this.filterPanel = filterPanel;
		this.filterPanel.setFilterListener(this);
		this.searchPanel = searchPanel;
		this.status = status;
		this.detail = detail;
		this.glProbeGui = glProbeGui;
		this.loadGLXML = loadGLXML;

		int max = 0;
		if (SettingsManager.getProperty("DISPLAY", "lg list") != null) {
			try {
				max = Integer.parseInt(SettingsManager.getProperty("DISPLAY", "lg list"));
				// A value below 1 is rejected, and the limit stays at its default of 1000.
				if (max < 1)
					Log.setError("the setting lg list in the section DISPLAY is an invalid length of list (" + SettingsManager.getProperty("DISPLAY", "lg list") + ") (must > 1)");
				else
					maxElement = max;
			} catch (Exception e) {
				Log.setError("the setting lg list in the section DISPLAY is an invalid length of list (" + SettingsManager.getProperty("DISPLAY", "lg list") + ")");
			}
		}

		scroll = new JScrollPane();
		scroll.setOpaque(true);

		dataList = new JList();
		dataList.setCellRenderer(new ColorCellRender());
		dataList.setLayout(new GridBagLayout());
		dataList.setOpaque(true);
		dataList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		dataList.setModel(model);
		scroll.getViewport().setView(dataList);
		setLayout(new BorderLayout());
		add(scroll, BorderLayout.CENTER);

		popupDG.add(menuItemDGChangeType);
		popupDG.add(menuItemDGDel);
		popupDG.add(menuItemDGSave);

		popupQuery.add(menuItemQueryDel);
		popupQuery.add(menuItemQuerySave);
		popupQuery.add(menuItemQueryNext);
		popupQuery.add(menuItemQueryHide);

		menuItemDGChangeType.setAccelerator(KeyStroke.getKeyStroke('C', KeyEvent.CTRL_MASK));
		menuItemDGDel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		menuItemDGSave.setAccelerator(KeyStroke.getKeyStroke('S', KeyEvent.CTRL_MASK));
		menuItemDGSelect.setAccelerator(KeyStroke.getKeyStroke('X', KeyEvent.CTRL_MASK));
		menuItemDGSetClientServer.setAccelerator(KeyStroke.getKeyStroke('S', KeyEvent.ALT_MASK));

		menuItemQueryDel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		menuItemQuerySave.setAccelerator(KeyStroke.getKeyStroke('S', KeyEvent.CTRL_MASK));
		menuItemQueryNext.setAccelerator(KeyStroke.getKeyStroke('N', KeyEvent.CTRL_MASK));
		menuItemQueryHide.setAccelerator(KeyStroke.getKeyStroke('H', KeyEvent.CTRL_MASK));	
		menuItemQueryVerify.setAccelerator(KeyStroke.getKeyStroke('V', KeyEvent.CTRL_MASK));

		menuItemDGChangeType.addActionListener(this);
		menuItemDGDel.addActionListener(this);
		menuItemDGSave.addActionListener(this);
		menuItemDGSelect.addActionListener(this);
		menuItemDGSetClientServer.addActionListener(this);

		menuItemQueryHide.addActionListener(this);
		menuItemQuerySave.addActionListener(this);
		menuItemQueryDel.addActionListener(this);
		menuItemQueryNext.addActionListener(this);
		menuItemQueryVerify.addActionListener(this);

		menuItemDGChangeType.setFont(fontPopup);
		menuItemDGDel.setFont(fontPopup);
		menuItemDGSave.setFont(fontPopup);
		menuItemDGSelect.setFont(fontPopup);
		menuItemDGSetClientServer.setFont(fontPopup);

		menuItemQuerySave.setFont(fontPopup);
		menuItemQueryDel.setFont(fontPopup);
		menuItemQueryNext.setFont(fontPopup);
		menuItemQueryVerify.setFont(fontPopup);
		menuItemQueryHide.setFont(fontPopup);

		dataList.addKeyListener(this);
		dataList.addMouseListener(this);


		dataList.addListSelectionListener(this);
		this.searchPanel.addSearchListener(this);
		FocusManager focus = new FocusManager(this.detail.getList(), dataList);
		this.glProbeGui.setFocusTraversalPolicy(focus);
		dataList.addFocusListener(this);

		displayDataList();
	}


	/**
	 * indicates if the selected items are only queries or frames
	 *
	 * @return -1 : query and frame selected,<br> 0 : only frame selected,<br> 1 : only query selected
	 */
	private int dataSelected() {

		// permet de savoir si on selectionne des frames ou des queries
		Object[] selection = dataList.getSelectedValues();
		int type = -1;
		int lg = selection.length;

		for (int i = 0; i < lg; i++) {
			// si un objet n'est pas du même type ...
			if (selection[i] instanceof FrameItem) {

				if (type == -1)
					type = 0;

				else if (type != 0) {
					// FrameItem and QueryItem selected
					return -1;
				}
			}

			else {
				if (type == -1)
					type = 1;
				else if (type != 1) {
					// FrameItem et QueryItem selected
					return -1;
				}
			}
		}

		return type;
	}


	/**
	 * adds a frame to the list<br>
	 * the frame item is inserted at the top of the list, followed by its queries
	 *
	 * @param frame the frame to add
	 * @param isFromTheProbe false if the frame does not come from the probe: the queries types are then verified and the special queries processed
	 */
	public synchronized void addGLframe(GLFrame frame, boolean isFromTheProbe) {

		QueryItem qi = null;
		FrameItem di = null;

		Color queryColor = Color.black;

		try {
			semaphore.inOrder();

			// Items are kept newest first, so trimming from the end drops the oldest entries until
			// allItems holds at most maxElement items. The model loses the same objects, which
			// keeps both collections in step.
			while (allItems.size() > maxElement) {
				model.removeElement(allItems.lastElement());
				allItems.removeElement(allItems.lastElement());
			}

			// partie concernée par les frame
			frame.decodeHeader();

			// Each new frame goes to index 0 and its queries follow it, so the newest frame is
			// always at the top of both the model and allItems.
			int indice = 0 ; // premier element non fixe dans la liste
			di = null;

			di = new FrameItem(frame.getFrameData(), frame.getType(), frame.getNodeSrc(), frame.getSubNodeSrc(), frame.getDestinaries(), nbframe, frame.getTimeReception());

			if (frame.getErrors() != null && frame.getErrors().size() > 0)
				di.setFontColor(Color.RED);

			model.insertElementAt(di, indice);
			dataList.repaint();

			allItems.add(indice, di);
			indice++;

			// traitement de la partie concernée par les Messages
			qi = null;
			boolean hasAQueryAccepted = false;
			int modelIndice = 1; // position du prochain element affiche dans le modele
			// puis on ajoute les message apres
			frame.decodeBody();
			int lg = frame.getNbDataQuery();

			for (int i = 0; i < lg; i++) {
				DataQuery dq = frame.getDataQuery(i);

				qi = new QueryItem(loadGLXML, dq.getByteArrayOcti(), di, queryColor, i, dq.getNum());

				// Frames not coming from the probe have their queries checked here. A logical
				// connection or disconnection answer changes the frame type to 1 before the query
				// is shown.
				if (! isFromTheProbe) {
					verifyQueriesType(qi);
				}

				status.receiveQuery(dq.getNum(), dq.getType());

				if (loadGLXML.getQueryList().getGLQuery(dq.getNum(), dq.getType()) == null) {
					// si la requete n'a pas de xml ...
					qi.setToolTipText("no xml available for the query " + dq.getNum() + "-" + QUERY_ARRAY[dq.getType()]);
				}

				if (filterPanel.isAllowed(di.getType(), qi.getNum())) {
					try {
						// The model holds only queries that pass the filter, while indice also
						// counts the filtered ones. modelIndice counts only the shown queries, so
						// each one follows its own frame in the model.
						model.insertElementAt(qi, modelIndice);
						modelIndice++;
					} catch (Exception e) {
					}
					hasAQueryAccepted = true;
				}

				// Special-query messages are shown only for frames not coming from the probe, and
				// only when the status reports a physical client or server.
				if(!isFromTheProbe){
					if(status.isClientPhysical() || status.isServerPhysical()){
						// c'est un client ou serveur physique
						// on regarde si on doit envoyer un message specifique

						String information = processSpecialQueries(dq);
						if (information != null) {
							// on the event thread, so the listener goes on relaying while the warning is open
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									FrameMessageErreur.show(information, glProbeGui);
								}
							});
						}
					}
				}

				// Every query goes into allItems, even one hidden by the filter, so filterChanged
				// can show it again later without the frame being received again.
				allItems.add(indice, qi);
				indice++;
				nbElement++;
				qi = null;
				// pour que le garbage collector nomme ces objets
				dq = null;
			}

			// A frame with no query left after filtering is removed from the model only. It stays
			// in allItems, so a later filter change can bring it back.
			if (hasAQueryAccepted == false) {
				// car ca arrive souvent (des qu'on filtre qui plus est
				model.removeElement(di);
			}

			else {
				// only when at least 1 query is displayed in the list
				glProbeGui.setEmptyList(false);
			}

			di = null;
			nbElement++;
			nbframe++;
		} catch (Exception  e) {
			Log.setExceptionInfo(e);
		}

		semaphore.outOrder();
		validate();
		repaint();
	}

	/**
	 * this method replaces the list by a wait bar until the progress is complete
	 *
	 * @param ProgressBarText pbt
	 */
	public void wait(ProgressBarText pbt) {
		// un wait !
		// on crée un component à la place :
		try {
			removeAll();
			setLayout(new GridBagLayout());
			setBackground(pbt.getBackground());
			GBL.addComponent(pbt, this, 0, 0, 1, 1, 2, 10, 1.0, 1.0);
			validate();
			repaint();

			// Polls every 100 ms until the progress bar reports complete. The calling thread is
			// blocked until then.
			while (pbt.getPercentComplete() != 1.0) {
				Thread.sleep(100);
			}

			displayDataList();
			Thread.sleep(200);
			dataList.paintImmediately(dataList.bounds());
			scroll.repaint();
			scroll.validate();
			dataList.validate();
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * displays the scroll with the list
	 */
	public void displayDataList() {

		try {
			removeAll();
			setLayout(new BorderLayout());
			add(scroll, BorderLayout.CENTER);

		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}

	}


	/**
	 * shows the next item in the search process<br>
	 * go back to the first value in the list when the last element is reached
	 */
	private void onMenuItemQueryNext() {

		int begin = dataList.getSelectedIndex();
		int i = begin + 1;

		// The search starts just after the current selection and wraps to index 0 at the end of
		// the list. It stops when it comes back to its starting index.
		while (i != begin) {

			if (i == model.size())
				i = 0;

			if (((ListItem)model.get(i)).isFoundItem()) {
				dataList.setSelectedIndex(i);
				dataList.scrollRectToVisible(dataList.getCellBounds(i, i));
				return;
			}

			i++;
		}
	}


	/**
	 * this method hides the selected queries from the list and adds a query filter
	 */
	private void onMenuItemQueryHide() {
		// hide the queries selected
		QueryItem qi = (QueryItem) dataList.getSelectedValue();
		filterPanel.hideQuery(qi.getFrameItem().getType(), qi.getNum());
	}


	/**
	 * this method verify if the query data if valid
	 */
	private void onMenuItemQueryVerify() {

		setStatus("Verifing queries...", Color.green);
		try {

			for (int i = 0; i < model.size(); i++) {

				if (model.get(i) instanceof QueryItem) {
					QueryItem qi = (QueryItem) model.get(i);
					DataQuery dq = new DataQuery(loadGLXML, qi.getData(), qi.getFrameItem().getType());
					dq.decode();

					if (dq.getErrors() != null && dq.getErrors().size() > 0) {
						qi.setFontColor(Color.red);
					}

					else
						qi.setFontColor(Color.black);
				}
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}

		dataList.paintImmediately(dataList.getBounds());
		resetStatus();
	}


	/**
	 * this method deletes all the selected queries<br>
	 * a frame which has no query left is also deleted<br>
	 * the list becomes unreadable due to the number of remove operation el so ignore the repaint <br>
	 */
	private synchronized void onMenuItemQueryDel() {
		// delete all the selected queries

		int[] selection = dataList.getSelectedIndices();
		int indice;
		int lg = selection.length;

		QueryItem qi = null;
		dataList.setIgnoreRepaint(true);
		// The list shows an empty model while items are removed, so the many removals do not
		// repaint the list one by one.
		dataList.setModel(new DefaultListModel());

		// Indices are walked from last to first, so removing an item does not shift the positions
		// of the selected items not yet handled.
		for (int i = lg - 1; i >= 0; i--) {
			indice = selection[i];
			qi = (QueryItem) model.get(indice);
			allItems.remove(model.get(indice));
			model.remove(indice);
			// After its query is removed, the frame has no query left when the next item is
			// another frame or the end of the list. In that case the frame is removed as well.
			indice = model.indexOf(qi.getFrameItem());

			if (indice + 1 >= model.size() || model.get(indice + 1) instanceof FrameItem) {
				// the frame has no query left, so it is deleted too
				allItems.remove(model.get(indice));
				model.remove(indice);
			}

			qi = null;
		}

		detail.clear();

		dataList.setIgnoreRepaint(true);
		dataList.setModel(model);
		dataList.setIgnoreRepaint(false);
		dataList.repaint();

		if (model.size() == 0) {
			clearList();
		}
	}


	/**
	 * this method saves the selected query in a special XML file
	 */
	private void onMenuItemQuerySave() {

		try {
			String directory = SettingsManager.getProperty("COMMON", "prefered_folder");

			if (directory == null)
				directory = SystemInformations.PROGROOTPATH + "save" + SystemInformations.FILESEPARATOR + "REQ";

			String file = FrameFileDialog.show(FrameFileDialog.SAVE, glProbeGui, new String[]{"xml"}, directory);

			if (file == null)
				return;

			SettingsManager.setProperty("COMMON", "prefered_folder", new File(file).getPath());
			int[] selection = dataList.getSelectedIndices();
			int indice;
			int lg = selection.length;


			Vector frameSaved = new Vector();
			FrameItem di = null;
			QueryItem qi = null;
			Vector elements = new Vector();
			GLFrame frame = null;
			DataQuery dataQuery = null;

			// Each frame is written once, whatever number of its queries are selected. frameSaved
			// records the frames already done, and the inner loop collects every selected query
			// below that frame.
			for (int i = lg - 1; i >= 0; i--) {
				indice = selection[i];
				di = ((QueryItem)model.get(indice)).getFrameItem();

				if (! frameSaved.contains(di)) {
					frame = new GLFrame(loadGLXML, di.getType());
					frame.setFrameData(di.getData());
					frame.decodeHeader();
					frameSaved.add(di);

					qi = null;
					indice = model.indexOf(di) + 1;

					while (indice < model.getSize() && model.get(indice) instanceof QueryItem) {

						if (dataList.isSelectedIndex(indice)) {
							qi = (QueryItem) model.get(indice);
							dataQuery = new DataQuery(loadGLXML, qi.getData(), di.getType());

							GLQuery query = loadGLXML.getQueryList().getGLQuery(dataQuery.getNum(), dataQuery.getType());

							if (query != null)
								query.decode(dataQuery);

							frame.addDataQuery(dataQuery);

							dataQuery = null;
							query = null;
							qi = null;
						}

						indice++;
					}

					elements.add(frame.toElement());
					frame = null;
					di = null;
				}
			}

			// on convertit le tout en un gros XML
			Element root = new Element("GL");
			lg = elements.size();

			for (int i = 0; i < lg; i++) {
				root.addContent((Element) elements.get(i));
			}

			XMLWritter.writeXML(file, root, false);

		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * changes the type of the frame selected
	 */
	private void onMenuItemDGChangeType() {

		try {
			// on change le type de toutes les frames sélectionnés
			int[] selection = dataList.getSelectedIndices();
			int indice;
			int lg = selection.length;

			FrameItem di = null;

			setStatus("changing queries type", Color.green);

			// The type toggles between 0 and 1. Queries are then verified again, because DataQuery
			// decoding depends on the frame type.
			for (int i = lg - 1; i >= 0; i--) {
				indice = selection[i];
				di = (FrameItem) model.get(indice);

				if (di.getType() == 0)
					di.setType(1);
				else
					di.setType(0);
			}

			// paint imediat (time consuming)
			dataList.paintImmediately(dataList.getBounds());

			// on met à jour les requetes
			onMenuItemQueryVerify();
			resetStatus();
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * this method deletes the selected frames and their queries<br>
	 * ignore the repaint because the list becomes unreadable due to the number of remove operation el
	 */
	private synchronized void onMenuItemDGDel() {

		try {
			// on delete les frames sélectionnées ainsi que leurs messages
			int[] selection = dataList.getSelectedIndices();
			int indice;
			int lg = selection.length;

			dataList.setIgnoreRepaint(true);
			dataList.setModel(new DefaultListModel());

			for (int i = lg - 1; i >= 0; i--) {
				indice = selection[i];
				allItems.remove(model.get(indice));
				model.remove(indice);

				while (model.size() > indice && model.get(indice) instanceof QueryItem) {
					allItems.remove(model.get(indice));
					model.remove(indice);
				}
			}

			dataList.setIgnoreRepaint(false);
			dataList.setModel(model);
			dataList.repaint();

			if (model.size() == 0) {
				clearList();
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * selects all the items which are same type selected
	 */
	private void onMenuItemDGSelect() {
		// on sélectionne toutes les frames du même type que la frame sélectionnée

		try {
			FrameItem di = (FrameItem) dataList.getSelectedValue();
			int type = di.getType();
			di = null;
			int lg = model.size();
			ListSelectionModel selectionModel = dataList.getSelectionModel();

			for (int i = 0; i < lg; i++) {

				if (model.get(i) instanceof FrameItem) {
					// c'est une frame
					di = (FrameItem) model.get(i);

					// si le type est le même ...
					if (di.getType() == type)
						selectionModel.addSelectionInterval(i, i);
				}
			}

			dataList.repaint();
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * save the selected frame in a XML file
	 */
	private void onMenuItemDGSave() {
		// on sauve les frames sélectionnées

		try {
			// on sauve la frame du JList
			String directory = SettingsManager.getProperty("COMMON", "prefered_folder");

			if (directory == null)
				directory = SystemInformations.PROGROOTPATH + "save" + SystemInformations.FILESEPARATOR + "REQ";

			String file = FrameFileDialog.show(FrameFileDialog.SAVE, glProbeGui, new String[]{"xml"}, directory);

			if (file == null)
				return;

			SettingsManager.setProperty("COMMON", "prefered_folder", new File(file).getPath());
			int[] selection = dataList.getSelectedIndices();
			int indice;
			int lg = selection.length;

			FrameItem di = null;
			QueryItem qi = null;
			DataQuery dataQuery = null;
			GLFrame frame = null;
			Vector elements = new Vector();

			// Every selected index is cast to FrameItem. The keyboard path calls this only when
			// dataSelected() returns 0. Each frame is written with all of its queries as they are
			// shown, that is, after the filter.
			for (int i = lg - 1; i >= 0; i--) {
				indice = selection[i];
				di = (FrameItem) model.get(indice);
				frame = new GLFrame(loadGLXML, di.getType());
				frame.setFrameData(di.getData());
				frame.decodeHeader();
				qi = null;
				indice++;

				while (indice < model.getSize() && model.get(indice) instanceof QueryItem) {
					qi = (QueryItem) model.get(indice);
					dataQuery = new DataQuery(loadGLXML, qi.getData(), di.getType());
					GLQuery query = loadGLXML.getQueryList().getGLQuery(dataQuery.getNum(), dataQuery.getType());

					if (query != null)
						query.decode(dataQuery);

					frame.addDataQuery(dataQuery);

					dataQuery = null;
					query = null;
					qi = null;

					indice++;
				}

				elements.add(frame.toElement());
				frame = null;
			}

			Element root = new Element("GL");
			lg = elements.size();

			for (int i = 0; i < lg; i++) {
				root.addContent((Element) elements.get(i));
			}
			XMLWritter.writeXML(file, root, false);
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * display a dialog frame which allows the user to set the client and the server node
	 */
	private void onMenuItemDGSetClientServer() {
		// ouvre une boite de dialogue qui permet à l'utilisateur de paramètrer les noeuds client et serveur

		try {
			new FrameSettingClientServer(model, glProbeGui);
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * this method is called when something is selected in the list<br>
	 * it displays all the information about the selected line <br>
	 * the frame contents is displayed in the detail panel
	 */
	private void onDataListSelectionChanged() {
		try {
			// on test si c'est un frame ou une query qui a été séléctionée
			if (dataList.getSelectedIndex()<0 || dataList.getSelectedIndex()>model.size() )
				// test if index is correct
				return;

			Object selection = model.get(dataList.getSelectedIndex());

			if (selection == null)
				return;

			else if (selection.equals(oldSelection))
				return; // already displayed

			if (selection instanceof FrameItem == true) {
				// selectionne une frame
				FrameItem di = (FrameItem)selection;
				// on lit la frame entière
				GLFrame frame = new GLFrame(loadGLXML, di.getData(), di.getType(), di.getNum());
				detail.clear();

				int indice = dataList.getSelectedIndex() + 1;
				QueryItem qi = null;

				while (indice < model.size() && model.get(indice) instanceof QueryItem) {
					qi = (QueryItem) model.get(indice);
					DataQuery dataQuery = new DataQuery(loadGLXML, qi.getData(), di.getType());
					dataQuery.decode();

					if (dataQuery.getErrors() != null && dataQuery.getErrors().size() > 0) {
						// on affiche l'erreur en rouge
						qi.setFontColor(Color.red);
						dataList.repaint();
					}

					frame.addDataQuery(dataQuery);
					dataQuery = null;
					qi = null;
					indice++;
				}

				detail.showFrame(frame, di.getValue());
				glProbeGui.getBody().getInfoBody().getDetail().refresh();
				frame = null;
				oldSelection = di;
				di = null;
			} // endif : tests if it's a frame

			else if (selection instanceof QueryItem == true) {
				// sélectionne une queue
				QueryItem qi = (QueryItem) selection;
				// on lit la queue
				DataQuery dq = new DataQuery(loadGLXML, qi.getData(), qi.getFrameItem().getType());
				dq.decode();

				if (dq.getErrors() != null && dq.getErrors().size() > 0) {
					// on affiche l'erreur en rouge
					qi.setFontColor(Color.red);
					dataList.repaint();
				}

				detail.showDataQuery(dq, qi.getOrder());
				glProbeGui.getBody().getInfoBody().getDetail().refresh();
				oldSelection = qi;
				dq = null;
				qi = null;
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * it doesn't care about which type was pressed because only the real listener has the right to react<br>
	 * reacts to the popup menu items
	*/
	public void actionPerformed(ActionEvent ae) {
		// menuItem du popup du menu
		// pareil que à keyPressed sauf qu'on réagit pas au type de la touche saisie

		if (ae.getSource() == menuItemQueryDel) {
			onMenuItemQueryDel();
		}

		if (ae.getSource() == menuItemQuerySave) {
			onMenuItemQuerySave();
		}

		if (ae.getSource() == menuItemQueryNext) {
			onMenuItemQueryNext();
		}

		if (ae.getSource() == menuItemQueryVerify) {
			onMenuItemQueryVerify();
		}

		if (ae.getSource() == menuItemQueryHide) {
			onMenuItemQueryHide();
		}

		if (ae.getSource() == menuItemDGChangeType) {
			onMenuItemDGChangeType();
		}

		if (ae.getSource() == menuItemDGDel) {
			onMenuItemDGDel();
		}

		if (ae.getSource() == menuItemDGSelect) {
			onMenuItemDGSelect();
		}

		if (ae.getSource() == menuItemDGSave) {
			onMenuItemDGSave();
		}

		if (ae.getSource() == menuItemDGSetClientServer) {
			onMenuItemDGSetClientServer();
		}

		// Focus is requested by the list and then by the detail panel, so the detail panel ends up
		// with the focus.
		dataList.requestFocus();
		detail.requestFocus();

		if (ae.getSource() == dataList && dataList.isEnabled())
			onDataListSelectionChanged();
	}


	/**
	 * it doesn't care about the key type<br>
	 * only the real listener reacts to this type of key<br>
	 * allows to process search<br>
	 */
	public void keyPressed(KeyEvent event) {
		// on récupère le type de sélection ainsi que l'action à réaliser
		switch (dataSelected()) {

			case 0: // on a une frame sélectionnée

				// Modifiers are compared with ==, so a shortcut does not fire if any other
				// modifier key is also held.
				if (event.getModifiers() == KeyEvent.CTRL_MASK && event.getKeyCode() == KeyEvent.VK_C) {
					onMenuItemDGChangeType();
				}

				if (event.getModifiers() == KeyEvent.CTRL_MASK && event.getKeyCode() == KeyEvent.VK_S) {
					onMenuItemDGSave();
				}

				if (event.getModifiers() == KeyEvent.CTRL_MASK && event.getKeyCode() == KeyEvent.VK_X) {
					onMenuItemDGSelect();
				}

				if (event.getKeyCode() == KeyEvent.VK_DELETE) {
					onMenuItemDGDel();
				}

				break;

			case 1: // only queries

				if (event.getModifiers() == KeyEvent.CTRL_MASK && event.getKeyCode() == KeyEvent.VK_N) {
					onMenuItemQueryNext();
				}

				if (event.getModifiers() == KeyEvent.CTRL_MASK && event.getKeyCode() == KeyEvent.VK_S) {
					onMenuItemQuerySave();
				}

				if (event.getModifiers() == KeyEvent.CTRL_MASK && event.getKeyCode() == KeyEvent.VK_H) {
					onMenuItemQueryHide();
				}

				if (event.getKeyCode() == KeyEvent.VK_DELETE) {
					onMenuItemQueryDel();
				}

				break;
		}

		// dans tous les cas on peut appuyer sur ALT + S
		if (event.getModifiers() == KeyEvent.ALT_MASK && event.getKeyCode() == KeyEvent.VK_S)
			onMenuItemDGSetClientServer();

		if (event.getModifiers() == KeyEvent.CTRL_MASK && event.getKeyCode() == KeyEvent.VK_V)
			onMenuItemQueryVerify();
	}


	/** only one method used per type of action
	 * @param the key event
	 */
	public void keyReleased(KeyEvent event) {
	}


	/** only one method used per type of action
	 * @param the key event
	 */
	public void keyTyped(KeyEvent event) {}


	public void mousePressed(MouseEvent e) {

		// réagit au clic droit
		if (SwingUtilities.isRightMouseButton(e)) {

			// click droite : menu popup
			switch (dataSelected()) {

				case 0://cas où on a une frame sélectionée

					FrameItem di = (FrameItem) dataList.getSelectedValue();

					if (di.getType() == 1) {
						// on doit changer le menu
						menuItemDGChangeType.setText("change to frame " + DataInterface.QUERY_ARRAY[0]);
						menuItemDGSelect.setText("Select all frame " + DataInterface.QUERY_ARRAY[1]);
					}

					else {
						// on doit changer le menu
						menuItemDGChangeType.setText("change to frame " + DataInterface.QUERY_ARRAY[1]);
						menuItemDGSelect.setText("Select all frame " + DataInterface.QUERY_ARRAY[0]);
					}

					// The Select item is removed first and added back only for a single selection,
					// so it never appears twice.
					popupDG.remove(menuItemDGSelect);

					// on ajoute l'item Select si 1 seule frame est selectionnée
					if (dataList.getSelectedIndices().length == 1)
						popupDG.add(menuItemDGSelect);

					// on rajoute le verify
					popupQuery.remove(menuItemQueryVerify);
					popupDG.add(menuItemQueryVerify);
					popupQuery.remove(menuItemDGSetClientServer);
					popupDG.add(menuItemDGSetClientServer);
					popupDG.pack();
					popupDG.show(e.getComponent(), e.getX(), e.getY());

					break;

				case 1://cas où on a que des queries sélectionées
					// retire le verify du menu popupDg et le rajoute dans le popuQuery
					popupDG.remove(menuItemQueryVerify);
					popupQuery.add(menuItemQueryVerify);
					popupDG.remove(menuItemDGSetClientServer);
					popupQuery.add(menuItemDGSetClientServer);
					// The Hide item is offered only for a single query, and its text names that
					// query's number and type.
					popupQuery.remove(menuItemQueryHide);

					// on ajoute l'option hide si une seule query est sélectionnée
					if (dataList.getSelectedIndices().length == 1) {
						QueryItem qi = (QueryItem) dataList.getSelectedValue();
						menuItemQueryHide.setText("Hide queries " + qi.getNum() + " - " + DataInterface.QUERY_ARRAY[qi.getFrameItem().getType()]);
						popupQuery.add(menuItemQueryHide);
					}

					popupQuery.pack();
					popupQuery.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}


	/** 
	 * only one method of the listener used
	 * @param the mouse event
	 */
	public void mouseClicked(MouseEvent e) {
	}


	/** 
	 * only one method of the listener used
	 * @param the mouse event
	 */
	public void mouseEntered(MouseEvent e) {
	}


	/** 
	 * only one method of the listener used
	 * @param the mouse event
	 */
	public void mouseExited(MouseEvent e) {
	}


	/** 
	 * only one method of the listener used
	 * @param the mouse event
	 */
	public void mouseReleased(MouseEvent e) {
	}


	/**
	 * React when the selection in the list change
	 * update the detail panel
	 * @param ListSelectionEvent e
	 */
	public void valueChanged(ListSelectionEvent e) {

		// The detail panel is updated only when the selection has settled, not during a drag.
		if (! e.getValueIsAdjusting()) {
			onDataListSelectionChanged();
		}
	}


	/**
	 * invoked when this component gains the keyboard focus
	 * @param FocusEvent event
	 */
	public void focusGained(FocusEvent e) {
		((ColorCellRender) dataList.getCellRenderer()).setHasFocus(true);
	}


	/**
	 * invoked when this component loses the keyboard focus
	 * @param FocusEvent event
	 */
	public void focusLost(FocusEvent e) {
		((ColorCellRender) dataList.getCellRenderer()).setHasFocus(false);
	}


	/**
	 * this method marks the queries which contain the searched value
	 *
	 */
	public void searchLaunched() {

		try {
			int lg = model.size();
			int nbElement;

			for (int i = 0; i < lg; i++) {

				if (model.get(i) instanceof QueryItem) {
					QueryItem qi = (QueryItem) model.get(i);
					DataQuery dq = new DataQuery(loadGLXML, qi.getData(), qi.getFrameItem().getType());
					dq.decode();
					boolean found = false;

					nbElement = dq.getNbElement();
					// on cherche la valeur dans les elements jusqu'à ce qu'on la trouve
					for (int j = 0; j < nbElement && ! found; j++) {

						if (searchPanel.isSearchedValue(dq.getElement(j).getStringValue()) || searchPanel.isSearchedValue(dq.getElement(j).getLabel())) {
							qi.setFoundItem(true);
							found = true;
						}
					}

					if (found == false)
						qi.setFoundItem(false);

					qi = null;
				}
			}

			dataList.repaint();

		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}


	/**
	 * displays texte in a different color in the status panel
	 *
	 * @param String texte to display
	 * @param Color color color of the text
	 */
	private void setStatus(String texte, Color color) {

		// The previous text and color are saved so resetStatus can put them back.
		oldStatusTexte = status.getText();
		oldstatusColor = status.getStatusColor();

		statusTexte = texte;
		statusColor = color;
		status.setStatus(texte, color);

	}


	/**
	 * call this method to reset the status
	 */
	private void resetStatus() {

		// remet le texte de satuts à son ancienne/saine valeur

		if (status.getText().equals(statusTexte) && status.getStatusColor() == statusColor) {
			status.setStatus(oldStatusTexte, oldstatusColor);
		}
	}


	/**
	 * called when a filter is applied
	 */
	public synchronized void filterChanged() {
		// permet mettre à jour la liste lorsque le filtre change

		int lg = allItems.size();
		// The model is rebuilt from allItems. A frame stays in the model only if at least one of
		// its queries passes the filter. If a frame is still the last element when the next frame
		// or the end is reached, none of its queries was added, so the frame is removed.
		model.clear();
		FrameItem fi = null;
		QueryItem qi = null;

		for (int i = 0; i < lg; i++) {

			if (allItems.get(i) instanceof FrameItem) {
				// la dernière frame a zero query donc on la supprime et fi = null pour qu'il n'y ait plus de pb d'itération

				if (fi != null && fi == model.lastElement())
					model.removeElement(fi);

				fi = null;
				fi = (FrameItem) allItems.get(i);
				model.addElement(fi);
			}

			if (allItems.get(i) instanceof QueryItem) {
				qi = (QueryItem) allItems.get(i);

				// fi is the most recent frame seen, because a frame always comes before its
				// queries in allItems.
				if (filterPanel.isAllowed(fi.getType(), qi.getNum()))
					model.addElement(qi);

				qi = null;
			}
		}

		if (fi != null && fi == model.lastElement())
			model.removeElement(fi);

		// enable the browse button on the menu bar if needed
		glProbeGui.setEmptyList(model.size() == 0);

		if (model.size() == 0)
			detail.clear();
	}


	/**
	 * deletes all the items of the list
	 */
	public synchronized void clearList() {
		// on vide la liste
		model.clear();
		detail.clear();
		allItems.removeAllElements();

		//this method is used to disable the browse list button on the menu bar
		glProbeGui.setEmptyList(true);
	}


	/**
	 * this method unselects all the items id the list
	 */
	public void clearSelection() {
		// Index -1 clears the selection, and the detail panel is emptied to match.
		dataList.setSelectedIndex(-1);
		detail.clear();
	}


	/**
	 * set the data list enabled status
	 *
	 * @param boolean state true to enable
	 */
	public void setEnabled(boolean state) {
		dataList.setEnabled(state);
	}


	/**
	 * sets the type of the FrameItem to 1 for the logical connection and deconnection answers
	 *
	 * @param queryItem 
	 */
	private void verifyQueriesType(QueryItem queryItem) {
		// cas des messages reçus sur des connections/déconnection
		if (queryItem.getNum() == GLQuery.LOGICAL_ANSWER_CONNECTION || queryItem.getNum() == GLQuery.LOGICAL_ANSWER_DECONNECTION) {
			// Setting the type on the parent frame changes how all of that frame's queries are
			// decoded and filtered.
			queryItem.getFrameItem().setType(1);
		}
	}


	/**
	 * analyses the queries to see if we have to do something<br>
	 * <br>use the dataQuery on parameter to analyse the queries and return an information
	 *
	 * @param dataQuery
	 * @return String if an information is needed, null otherwise
	 */
	public static String processSpecialQueries(DataQuery dataQuery) {

		// Handles only query 1102 of type 1. Every other query returns null, and so does a 1102
		// whose reason is still -1 after the fallback.
		String ret = null;

		// 1102 : logical connection rejected
		if (dataQuery.getNum() == 1102 && dataQuery.getType() == 1) {
			// read the query which decode the code of the reject connection reason
			dataQuery.decode();
			int reason = dataQuery.getLastElement().getInt();

			if (reason == - 1) {
				// fall back to the raw byte
				try {
					// If the decoded last element gives -1, the raw byte at offset 9 is used
					// instead. A Java byte is signed, so this value is between -128 and 127. A
					// byte array that is too short leaves reason at -1.
					reason = dataQuery.getByteArrayOcti()[9];
				} catch (Exception e) {}
			}

			if (reason == - 1) {
				return ret;
			}

			// The tens digit picks the sender. For example, reason 23 gives "SLC" and reason 105
			// gives "SLE V5". The ranges 50-59, 70-99 and 110 and above keep "unknown sender".
			String from = "unknown sender";

			if (reason >= 0 && reason < 10) {
				from = "P3";
			}

			if (reason >= 10 && reason < 20) {
				from = "SLE";
			}

			if (reason >= 20 && reason < 30) {
				from = "SLC";
			}

			if (reason >= 30 && reason < 40) {
				from = "GL Net";
			}

			if (reason >= 40 && reason < 50) {
				from = "Selector";
			}

			if (reason >= 60 && reason < 70) {
				from = "CCM";
			}

			if (reason >= 100 && reason < 110) {
				from = "SLE V5";
			}

			String reasonText = "unknown reason";

			// Below 100, only the units digit picks the text, whatever the sender. For example, 23
			// % 10 = 3 gives "Forbidden user number". A negative reason other than -1 gives a
			// negative remainder, so the text stays "unknown reason". From 100 upward, only the
			// values 100 to 107 have a text.
			if (reason < 100) {

				if (reason % 10 == 0) {
					reasonText = "Incorrect password";
				}

				if (reason % 10 == 1) {
					reasonText = "No more space in logical connection database";
				}

				if (reason % 10 == 2) {
					reasonText = "Incorrect format of logical connection request";
				}

				if (reason % 10 == 3) {
					reasonText = "Forbidden user number";
				}

				if (reason % 10 == 4) {
					reasonText = "Unknown user number";
				}

				if (reason % 10 == 5) {
					reasonText = "Forbidden broker number";
				}

				if (reason % 10 == 6) {
					reasonText = "Unknown broker number";
				}

				if (reason % 10 == 7) {
					reasonText = "User already connected";
				}

				if (reason % 10 == 8) {
					reasonText = "Connection trouble";
				}

				if (reason % 10 == 9) {
					reasonText = "Unknown receiver";
				}
			}

			else {

				if (reason == 100) {
					reasonText = "Password expired";
				}

				if (reason == 101) {
					reasonText = "New password rejected : used to recently";
				}

				if (reason == 102) {
					reasonText = "New password rejected : too short";
				}

				if (reason == 103) {
					reasonText = "New password rejected : identical to the user";
				}

				if (reason == 104) {
					reasonText = "New password rejected : should contain at least one digit and one letter";
				}

				if (reason == 105) {
					reasonText = "New password rejected : more than 3 successive identical characters";
				}

				if (reason == 106) {
					reasonText = "Sender is not allowed to modify this password";
				}

				if (reason == 107) {
					reasonText = "Max number of attempts reached";
				}
			}

			ret = "Logical connection rejected:";
			ret += "\nFrom:   " + from;
			ret += "\nReason: " + reasonText;
		}

		return ret;
	}


}
