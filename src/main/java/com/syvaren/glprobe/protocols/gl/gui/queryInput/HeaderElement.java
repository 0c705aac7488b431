package com.syvaren.glprobe.protocols.gl.gui.queryInput;

import com.syvaren.glprobe.interfaces.FontColorInterface;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A label and text field pair laid out side by side; on focus loss the whole header is checked and
 * focus is pulled back while it is invalid.
 */
public class HeaderElement extends JPanel implements FocusListener,FontColorInterface {

    // the components
    private JLabel label = null;
    /**
     * The field exists before the constructor checks run, so it is never null even when the label
     * is.
     */
    private JTextField value = new JTextField();

    // the number of characters kept when the data are invalid
    private int nbColumn = -1;

    /**
     * Create a Header Element
     * @param defaultValue, the default value of element
     * @param label, the label of element
     */
    public HeaderElement(String defaultValue, String label){
        // verify the label
        if (label == null) return;
        // verify the default value
        if (defaultValue == null) return;

        // create the label
        this.label = new JLabel(label);
        // Null label or default value returns before init, leaving label null and nothing added;
        // getLabel and setVisible then throw NullPointerException.
        this.label.setFont(FontColorInterface.FONT_6);

        // set the default value
        value.setText(defaultValue);

        // init the element
        init();
    }

    /**
     * Create a Header Element
     * @param defaultValue the default value of element
     * @param label the label of element
     * @param nbColumn the number of columns
     */
    public HeaderElement(String defaultValue, String label, int nbColumn){
        // verify the label
        if (label == null) return;
        // verify the default value
        if (defaultValue == null) return;

        // create the label
        this.label = new JLabel(label);
        this.label.setFont(FontColorInterface.FONT_6);

        // set the default value
        value.setText(defaultValue);

        // set the size
        this.nbColumn = nbColumn;

        // init the element
        init();
    }

    /**
    * init the element
    */
    private void init(){
        // set the listener
        value.addFocusListener(this);

        // Two columns, so the label sits left and the value right.
        this.setLayout(new GridLayout(0,2));
        this.add(label);
        this.add(value);
    }

    /**
     * return the value
     * @return a string
     */
    public String getText(){
        return value.getText();
    }

    /**
     * return the label
     * @return a string
     */
    public String getLabel(){
        return label.getText();
    }

    /**
     * set visible or invisible
     */
    public void setVisible(boolean state){
        label.setVisible(state);
        value.setVisible(state);
        // A 1x1 preferred size is set on every call, shown or hidden.
        this.setPreferredSize(new Dimension(1,1));
        this.validate();
    }

    public void setText(String value){
        this.value.setText(value);
    }

    /***************************************************
    ****** Implementation of FocusListener Class ******
    ***************************************************/

    /**
    * called when focus gained
    */
    public void focusGained(FocusEvent event){
       // nothing to do
    }

    /**
    * called when focus lost
    */
    public void focusLost(FocusEvent event){
        // get the old value
        String old = value.getText();
        // verify if all data are valid
        if (GLQueryForm.header.hasValidData() == false){
            // Cuts the text to at most nbColumn characters; shorter text is kept as it is.
            // For example nbColumn 4 turns "ABCDEF" into
            // "ABCD".
            if (nbColumn!=-1){
                value.setText(old.substring(0,Math.min(nbColumn,old.length())));
            }
            // Refocusing keeps the user in this field until the header data are valid.
            value.requestFocus();
        }
    }
}
