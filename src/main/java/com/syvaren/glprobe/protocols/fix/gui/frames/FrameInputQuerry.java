/*
 * Small dialog that lets the user pick one request name and hand it to a FixQueryForm. The
 * constructor builds the form, fills the combo box with the sorted keys of Database.getReq(), lays
 * out the panels and shows the frame at once; any exception there is logged and the frame
 * disposed. Pressing OK checks the count field through getNumber, then calls contructframe, which
 * passes the selected name and the stored Service to the form. Both buttons end by disposing the
 * frame, so setServiceToUse must run before the user presses OK.
 */
package com.syvaren.glprobe.protocols.fix.gui.frames;

import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.protocols.fix.treatment.TreatMessage;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.fix.gui.queryInput.FixQueryForm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FrameInputQuerry extends JFrame implements FontColorInterface, FIXInterface, ActionListener,
        WindowFocusListener {


    private JButton buttonOk = new JButton("OK");

    private JButton buttonCancel = new JButton("Cancel");

    /**
     * Disabled and preset to "1" in the constructor, so the user cannot edit it and getNumber
     * normally reads 1.
     */
    private JTextField number = new JTextField();

    private FixQueryForm fsr = null;

    private JComboBox combo = null;

    /**
     * Last count parsed by getNumber; set to -1 when the parsed value is below 1.
     */
    private int nb = 1;

    /**
     * Stays null until setServiceToUse is called; contructframe passes it on as it is.
     */
    private Service service;


    public FrameInputQuerry(TreatMessage tm) throws BadParametersException {
        try {
            fsr = new FixQueryForm(tm);

            // Arrays.sort uses natural ordering, so the keys must be mutually comparable; a
            // ClassCastException here lands in the catch and disposes the frame.
            Object[] req = Database.getReq().keySet().toArray();

            Arrays.sort(req);

            combo = new JComboBox(req);
            buttonCancel.addActionListener(this);

            buttonOk.addActionListener(this);

            number.setEnabled(false);

            number.setText("1");

            setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());

            // The window's close button does nothing; only Cancel, OK or a constructor failure
            // dispose the frame.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            addWindowFocusListener(this);

            setTitle("Query Selection");

            JPanel panelButton = new JPanel();

            panelButton.setLayout(new GridLayout(0, 2));
            panelButton.add(buttonCancel);
            panelButton.add(buttonOk);

            JPanel panelCombo = new JPanel();

            TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134,
                    134)), "Select the request");
            panelCombo.setBorder(border);
            panelCombo.setLayout(new GridBagLayout());

            String texte = "This screen allows to select the request you will send. ";

            Encard encard = new Encard(texte, 45, Color.darkGray);

            GBL.addComponent(new JLabel("Request to send"), panelCombo, 0, 0, 1, 1, 2, 10, 2.0, 1.0);
            GBL.addComponent(combo, panelCombo, 1, 0, 1, 1, 2, 10, 1.0, 1.0);
            GBL.addComponent(new JLabel("Number of request to send"), panelCombo, 0, 1, 1, 1, 2, 10, 2.0, 1.0);
            GBL.addComponent(number, panelCombo, 1, 1, 1, 1, 2, 10, 1.0, 1.0);
            getContentPane().setLayout(new BorderLayout());

            getContentPane().add(encard, BorderLayout.NORTH);
            getContentPane().add(panelCombo, BorderLayout.CENTER);
            getContentPane().add(panelButton, BorderLayout.SOUTH);

            setSize(250, 150);
            CenterFrame.center(this);
            setResizable(false);
            // Shown before the constructor returns, so the caller sets the service while the
            // dialog is already visible.
            super.show();
        } catch (Exception e) {
            Log.setExceptionInfo(e);
            onExit();
        }
    }

    public void actionPerformed(final ActionEvent e) {

        if (e.getSource() == buttonCancel) {
            onExit();
        }

        if (e.getSource() == buttonOk) {

            if (getNumber() != -1) {
                contructframe();
            } else {
                Log.setError("Number of request to send is invalid");
            }
            // Runs whether or not the count was valid, so an invalid entry closes the dialog right
            // after the error dialog shown by getNumber.
            onExit();
        }
    }

    public void setServiceToUse(final Service s) {
        service = s;
    }

    /**
     * Parses the text field and returns the count, or -1 after showing an error and resetting the
     * field to "1". Example: "3" gives 3; "0" fails the below-1 check and "abc" throws
     * NumberFormatException, and both give -1.
     */
    public int getNumber() {
        try {
            nb = Integer.parseInt(number.getText());

            if (nb < 1) {
                FrameMessageErreur.show("Number invalid", this);
                number.setText(Integer.toString(1));
                number.requestFocus();
                nb = -1;
            }
            return nb;
        } catch (Exception ex) {
            FrameMessageErreur.show("Number invalid", this);
            number.setText(Integer.toString(1));
            number.requestFocus();
            return -1;
        }
    }

    public void contructframe() {
        try {
            // If the combo box is empty, getSelectedItem returns null and the toString call
            // throws, which the catch logs and reports.
            fsr.constructInputRequest(combo.getSelectedItem().toString(), service);
        } catch (Exception e) {
            Log.setExceptionInfo(e);
            FrameMessageErreur.show("An error Occured", this);
        }
    }

    public void onExit() {
        dispose();
    }

    public void windowGainedFocus(final WindowEvent we) {
    }

    public void windowLostFocus(final WindowEvent we) {
        // Pulls the frame back to the front whenever it loses focus, keeping it above other
        // windows until it is disposed.
        toFront();
    }
}
