package com.syvaren.glprobe.protocols.gl.gui.queryInput;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Input form of a GL request: the frame header (shared by every form, so the values typed stay for
 * the next request) and one panel per element of the query. The OK button gets no listener here:
 * the caller attaches its own, reads the values with toVector, codes them with getQuery, copies the
 * header into its frame and closes the form with onExit.
 */
public class GLQueryForm extends JFrame implements ActionListener, FontColorInterface {

    /** the frame header, shared by all the forms */
    public static PanelHeader header = new PanelHeader();

    private GLQuery query = null;
    private JFrame callingFrame = null;

    // the panels of the query elements, in the order of the elements
    private PanelElement[] panelElements = null;
    // every panel registered by the element panels, in creation order (loops and fields included)
    private Vector allPanelElements = new Vector();

    private JPanel panelElementsContainer = new JPanel();
    private JButton buttonOk = new JButton("OK");
    private JButton buttonCancel = new JButton("Cancel");

    private static final int WIDTH = 450;
    private static final int MAX_HEIGHT = 650;

    /**
     * Builds and shows the form; the caller is disabled until the form is closed.
     * @param loadGLXML the loaded format
     * @param query the query to fill in
     * @param callingFrame the window which opens the form
     */
    public GLQueryForm(LoadGLXML loadGLXML, GLQuery query, JFrame callingFrame) throws BadParametersException {
        // The checks come before the caller is disabled, so a rejected call leaves it usable.
        if (loadGLXML == null) throw new BadParametersException("parameter loadGLXML is null");
        if (query == null) throw new BadParametersException("parameter query is null");
        if (callingFrame == null) throw new BadParametersException("parameter callingFrame is null");

        this.query = query;
        this.callingFrame = callingFrame;
        // Every way out goes through onExit, the exception path included, which enables the caller
        // again.
        this.callingFrame.setEnabled(false);

        try {
            setTitle(query.getLabel());
            setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());
            // Closing from the title bar must also pass through onExit. A plain dispose would
            // leave the caller disabled and the header unsaved.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    onExit();
                }
            });

            // the header keeps the values saved with the current settings
            header.loadSettings();
            header.setGLQueryForm(this);

            // one panel per element of the query
            panelElementsContainer.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), query.getLabel(),
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, FONT_7));
            // The slots follow the query's elements. An element without a panel leaves its slot
            // null, which toVector skips.
            panelElements = new PanelElement[query.getElements().length];
            PanelElementsLoader.create(query.getElements(), panelElements, panelElementsContainer, this);

            JPanel panelForm = new JPanel();
            panelForm.setLayout(new GridBagLayout());
            GBL.addComponent(header, panelForm, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 0.0);
            GBL.addComponent(panelElementsContainer, panelForm, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH, 1.0, 1.0);

            JPanel panelButton = new JPanel();
            panelButton.setLayout(new GridLayout(0, 2));
            panelButton.add(buttonCancel);
            panelButton.add(buttonOk);
            buttonCancel.addActionListener(this);

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(new Encard("Fill in the frame header and the fields of the request, then OK sends it.", 60, Color.darkGray), BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(panelForm), BorderLayout.CENTER);
            getContentPane().add(panelButton, BorderLayout.SOUTH);

            // room for the vertical scroll bar, the height kept within the screen
            pack();
            // A packed width of 420 gives max(450, 440) = 450 and one of 500 gives 520. A packed
            // height of 800 is cut to 650.
            setSize(Math.max(WIDTH, getWidth() + 20), Math.min(MAX_HEIGHT, getHeight()));
            CenterFrame.centerInOther(this.callingFrame, this);
            setVisible(true);
        } catch (Exception e) {
            Log.setExceptionInfo(e);
            // A failure while building closes the form at once. The constructor still returns
            // normally, so the caller receives a disposed form.
            onExit();
        }
    }

    public JButton getButtonOk() {
        return buttonOk;
    }

    public GLQuery getQuery() {
        return query;
    }

    /**
     * @return the values typed in the element panels, in the order GLQuery.code reads them
     */
    public Vector toVector() {
        Vector values = new Vector();
        for (int i = 0; i < panelElements.length; i++) {
            // an element without a panel (a condition) gives no value
            if (panelElements[i] != null) {
                // Each panel appends its own values, so their order is that of the elements.
                panelElements[i].getValue(values);
            }
        }
        return values;
    }

    /**
     * Registers a panel of the form; loops look back through this list for their length field.
     */
    public void addPanelElement(PanelElement panelElement) {
        // Kept in creation order because loops search backwards from their own position.
        allPanelElements.add(panelElement);
    }

    public Vector getAllPanelElements() {
        return allPanelElements;
    }

    /**
     * Lays the form out again after a panel changed its size (loop added, bitmap opened...).
     */
    public void refresh() {
        // validate recomputes the layout after panels were added or removed; repaint then shows
        // it.
        getContentPane().validate();
        getContentPane().repaint();
    }

    /**
     * Saves the header in the settings, closes the form and gives the hand back to the caller.
     */
    public void onExit() {
        // Saved before dispose so the next form's loadSettings finds these values.
        header.saveSettings();
        callingFrame.setEnabled(true);
        // Enabled first, since a disabled frame would not take the focus.
        callingFrame.toFront();
        dispose();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == buttonCancel) {
            onExit();
        }
    }
}
