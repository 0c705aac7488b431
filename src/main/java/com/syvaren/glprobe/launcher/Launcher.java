package com.syvaren.glprobe.launcher;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.WhiteCheckBoxIcon;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.interfaces.Version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Launcher.
 * <p/>
 * This class is used to display a list of database to choose.
 * In is usually used at the start up, only if the control panel is enabled. (source : Default.ini)
 *
 * @see com.syvaren.glprobe.interfaces.Version
 * @see com.syvaren.glprobe.interfaces.ImageInterfaces
 * @see com.syvaren.framework.tools.interfaces.SystemInformations
 * @see java.awt.event.WindowListener
 */
public class Launcher extends JFrame implements Version, ImageInterfaces, FontColorInterface, SettingsInterface,
        SystemInformations, WindowListener {

    /* properties */
    private static ImageIcon header = null;
    private static java.awt.Color bg = new java.awt.Color(53, 89, 134);
    /* panels */
    private JPanel topPanel = new JPanel(new BorderLayout());
    private JPanel bodyPanel = new JPanel(new GridBagLayout());
    /**
     * Zero rows with one column lets the grid grow one row per format.
     */
    private JPanel modePanel = new JPanel(new GridLayout(0, 1));
    private JPanel footPanel = new JPanel(new BorderLayout());
    /* button */
    private ButtonGroup mode = new ButtonGroup();
    private java.util.Vector jrb = null;
    /**
     * Public so the caller can read the user's choice after the launch button is pressed.
     */
    public JCheckBox dontDisplay = new JCheckBox("Do not display this panel anymore", new WhiteCheckBoxIcon());
    /**
     * Public so the caller can attach its own listener.
     */
    public JButton launch = new JButton(" Launch ");

    /**
     * Constructor.
     *
     * @param availableFormat Set
     * @param defaultFormat   int
     */
    public Launcher(Set availableFormat, int defaultFormat) {
        createLauncher(availableFormat, defaultFormat);
    }

    /**
     * CreateLauncher.
     *
     * @param availableFormat Set
     * @param defaultFormat   int
     */
    private void createLauncher(Set availableFormat, int defaultFormat) {
        this.setTitle("Welcome to the GL PROBE V5");
        // Registers itself so windowClosing can log the stop.
        this.addWindowListener(this);
        this.setIconImage(PRODUCTLOGO.getImage());
        // header is static and constructTopPanel reads it, so it must be set before that call.
        header = LAUNCHERBANER;
        this.setResizable(false);
        // EXIT_ON_CLOSE ends the JVM when the launcher is closed. JFrame notifies its window
        // listeners before it exits, so the stop message in windowClosing is still logged.
        this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(constructTopPanel(), BorderLayout.NORTH);
        this.getContentPane().add(constructBodyPanel(availableFormat, defaultFormat), BorderLayout.CENTER);
        this.getContentPane().add(constructFootPanel(), BorderLayout.SOUTH);
        // pack must come after all panels are added and before centering, because centering uses
        // the packed size.
        this.pack();
        CenterFrame.center(this);
        this.show();
    }

    /**
     * Construct the top panel.
     *
     * @return JPanel
     */
    private JPanel constructTopPanel() {
        // Without a banner the top panel stays empty and gets no border.
        if (header != null) {
            JLabel top = new JLabel(header);
            topPanel.setBorder(BorderFactory.createLineBorder(bg, 5));
            topPanel.add(top);
        }
        return topPanel;
    }

    /**
     * Construct the body panel.
     *
     * @param availableFormat Set
     * @param defaultMode     int
     * @return JPanel
     */
    private JPanel constructBodyPanel(Set availableFormat, int defaultMode) {
        bodyPanel.setBackground(java.awt.Color.WHITE);
        bodyPanel.setBorder(BorderFactory.createLineBorder(bg, 10));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.CENTER;
        constraints.gridy = 0;
        JLabel temp = new JLabel("Choose the database you want to use.");
        temp.setFont(FONT_5);
        bodyPanel.add(temp, constraints);
        constraints.gridy = 1;
        bodyPanel.add(constructChoicePanel(availableFormat, defaultMode), constraints);
        constraints = null;
        return bodyPanel;
    }

    /**
     * Construct the panel that will help the user to choose its database.
     *
     * @param availableFormat Set
     * @param defaultMode     int
     * @return JPanel
     */
    private JPanel constructChoicePanel(Set availableFormat, int defaultMode) {
        jrb = new Vector();
        // trick *cause we don't know the size of availableFormat
        Object[] tempArr = availableFormat.toArray();
        // Buttons are created in the order returned by toArray, and the same index is compared
        // with defaultMode.
        for (int i = 0; i < tempArr.length; i++) {
            jrb.add(new JRadioButton(tempArr[i].toString()));
            ((JRadioButton) jrb.get(i)).setFocusPainted(false);
            ((JRadioButton) jrb.get(i)).setHorizontalAlignment(JRadioButton.LEFT);
            ((JRadioButton) jrb.get(i)).setBackground(java.awt.Color.white);
            // defaultMode is an index into the set's iteration order, not a value from it. If no
            // index matches (negative, or not below the set size), no button starts selected and
            // getMode returns "" until the user picks one.
            if (i == defaultMode) {
                ((JRadioButton) jrb.get(i)).setSelected(true);
            }
            // The ButtonGroup makes the choice exclusive. The panel only lays out the buttons, one
            // per row.
            mode.add((JRadioButton) jrb.get(i));
            modePanel.add((JRadioButton) jrb.get(i));
        }
        tempArr = null;
        modePanel.setBackground(java.awt.Color.white);
        return modePanel;
    }

    /**
     * Construct the foot Panel.
     *
     * @return JPanel
     */
    private JPanel constructFootPanel() {
        // check if the checkbox should be selected or not
        if ((SettingsManager.getProperty("COMMON", "displayLauncher") != null)
                && !SettingsManager.getProperty("COMMON", "displayLauncher").toLowerCase().equals("true")) {
            // The box starts checked only when displayLauncher exists and is not "true" in any
            // case. A missing key leaves it unchecked, so the panel keeps being shown.
            dontDisplay.setSelected(true);
        } else {
            dontDisplay.setSelected(false);
        }
        footPanel.setBackground(bg);
        dontDisplay.setFocusPainted(false);
        dontDisplay.setFont(FONT_4);
        dontDisplay.setBackground(bg);
        dontDisplay.setForeground(java.awt.Color.BLACK);
        launch.setBackground(bg);
        launch.setForeground(java.awt.Color.BLACK);
        launch.setFocusPainted(false);
        footPanel.add(dontDisplay, BorderLayout.WEST);
        footPanel.add(launch, BorderLayout.EAST);
        return footPanel;
    }

    /**
     * getMode.
     * Return a string object that contains the selected mode.
     *
     * @return String
     */
    public String getMode() {
        for (int i = 0; i < jrb.size(); i++) {
            if (((JRadioButton) jrb.get(i)).isSelected()) {
                // The label is the element's toString text, so the caller gets back the same text
                // it passed in the set.
                return ((JRadioButton) jrb.get(i)).getLabel();
            }
        }
        // Returned when no button is selected. That happens when the set was empty or defaultMode
        // matched no index. Once the user picks a button, the group never allows it to be cleared.
        return "";
    }

    /**
     * windowActivated.
     *
     * @param event WindowEvent
     */
    public void windowActivated(WindowEvent event) {
    }

    /**
     * windowClosed.
     *
     * @param event WindowEvent
     */
    public void windowClosed(WindowEvent event) {
    }

    /**
     * windowClosing.
     * Logs a message : "GL PROBE V5 has been stopped"
     *
     * @param event WindowEvent
     */
    public void windowClosing(WindowEvent event) {
        Log.setInfo("GL PROBE V5 has been stopped");
    }

    /**
     * windowDeactivated.
     *
     * @param event WindowEvent
     */
    public void windowDeactivated(WindowEvent event) {
    }

    /**
     * windowDeiconified.
     *
     * @param event WindowEvent
     */
    public void windowDeiconified(WindowEvent event) {
    }

    /**
     * windowIconified.
     *
     * @param event WindowEvent
     */
    public void windowIconified(WindowEvent event) {
    }

    /**
     * windowOpened.
     *
     * @param event WindowEvent
     */
    public void windowOpened(WindowEvent event) {
    }
}
