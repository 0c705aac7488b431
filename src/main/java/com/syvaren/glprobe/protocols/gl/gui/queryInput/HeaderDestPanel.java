package com.syvaren.glprobe.protocols.gl.gui.queryInput;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.gl.gui.interfaces.PanelScrollListener;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.panelElements.PanelScroll;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel containing the multiple destinations fields
 */
public class HeaderDestPanel extends JPanel implements PanelScrollListener, ActionListener,FontColorInterface {

    // the scroll panel
    private PanelScroll panelScroll = null;

    // the buttons, the number of destinations and the destination panels
    private JButton add = new JButton(ImageInterfaces.FORM_ICON_UP);
    /**
     * The add button raises the count and the rem button lowers it; actionPerformed tells them
     * apart by event source.
     */
    private JButton rem = new JButton(ImageInterfaces.FORM_ICON_DOWN);
    /**
     * Read-only display of the destination count; actionPerformed parses it back as an int, so it
     * must always hold a plain number kept in step with destinations.
     */
    private JTextField nbDest = new JTextField("0",5) ;
    /**
     * Holds DestPanel instances in display order; the last one is the one removed, and its size
     * numbers the border titles.
     */
    private Vector destinations = new Vector();

    // the max number of loops
    private static int MAX_NB_LOOP = 20;

    // the default heigth
    private int heigth = 105;

    // the links with level 1
    private PanelHeader panelHeader = null;

    // the panel repeateur
    private JPanel panelNumber = null;


    /**
     * Constructor
     */
    public HeaderDestPanel(PanelHeader panelHeader){
        // super
        super();

        // set the links
        this.panelHeader = panelHeader;

        // init the panel
        init();
    }

    /**
    * get the destination informations
    */
    public DestPanel[] getDestinations(){
        // Returns a fresh array, so callers resizing it do not touch the list, though the panels
        // inside are the same objects.
        DestPanel[]tmp = new DestPanel[destinations.size()];
        destinations.toArray(tmp);
        return tmp;       
    }

    /**
     * Init the panel
     */
    protected void init(){
        try{
            // set the border
            TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134,134,134)),"Destinations",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,FontColorInterface.FONT_7);
            this.setBorder(border);

            // define the layout
            this.setLayout(new GridBagLayout());

            // create the scroll panel
            panelScroll = new PanelScroll(this,heigth,true);
            // The lower area starts hidden and disabled below; addLoop at the end of init adds the
            // first destination so the form never starts empty.
            panelScroll.getPanelDown().setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

            // add the repeated button
            panelNumber = new JPanel();
            panelNumber.setLayout(new GridBagLayout());
            nbDest.setEditable(false);
            GBL.addComponent(new JLabel("Number of destination:   "),panelNumber,0,0,1,2,GridBagConstraints.BOTH,GridBagConstraints.NORTH,2,1.0);
            GBL.addComponent(nbDest,panelNumber,1,0,1,2,GridBagConstraints.BOTH,GridBagConstraints.NORTH,2,1.0);
            GBL.addComponent(add,panelNumber,2,0,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTH,1,1.0);
            GBL.addComponent(rem,panelNumber,2,1,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTH,1,1.0);

            // add this panel to the panel up
            panelScroll.getPanelUp().setLayout(new GridBagLayout());
            // Fill 0 keeps the counter row at its natural size, centred in the upper area.
            GBL.addComponent(panelNumber,panelScroll.getPanelUp(),0,0,1,1,0,GridBagConstraints.CENTER,1,1.0);

            // set the default layout for panel down
            panelScroll.getPanelDown().setLayout(new GridLayout(0,1));

            // hide the panel down
            panelScroll.setAllVisible(false);
            // Exceptions anywhere in init are only logged, so a failure leaves a partly built
            // panel rather than stopping the caller.
            panelScroll.setEnabled(false);

            // add the listeners
            add.addActionListener(this);
            rem.addActionListener(this);

            // add the scroll into the panel
            GBL.addComponent(panelScroll,this,0,0,1,1,2,GridBagConstraints.NORTH,1.0,1.0);

            // create the first loop
            addLoop();

        }catch(Exception e){
            Log.setExceptionInfo(e);

        }
    }

    /**
     * add a loop into the loop form
     */
    protected void addLoop(){

        // Order matters: the panel is added to the list before its title is built, so "Destination
        // n° 1" goes to the first one, and the counter is refreshed from the list afterwards.
        try{
            // create a new loop
            DestPanel dp = new DestPanel();

            // add a reference at the new loop
            destinations.add(dp);

            // set the border
            dp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134,134,134)),new StringBuffer("Destination n° ").append(destinations.size()).toString(),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,FontColorInterface.FONT_7));

            // add the loop into the scroll panel
            panelScroll.getPanelDown().add(dp);

            // refresh the number of loops
            nbDest.setText(new Integer(destinations.size()).toString());

            // validate the forms
            this.validate();

        }catch(Exception e){
            // record the exception
            Log.setExceptionInfo(e);
        }
    }

    /**
     * remove the last loop of the form
     */
    protected void remLoop(){
        // With an empty list lastElement throws, which is only logged; actionPerformed keeps at
        // least one destination so this is not reached from the buttons.
        try{
            // get the last element
            DestPanel dp = (DestPanel)destinations.lastElement();

            // remove the last element into the references
            destinations.remove(dp);

            // remove the panel
            panelScroll.getPanelDown().remove(dp);

            // refresh the number of loops
            nbDest.setText(new Integer(destinations.size()).toString());

            // validate the forms
            this.validate();

        }catch(Exception e){
            // record the exception
            Log.setExceptionInfo(e);
        }
    }


    /**
     * rebuild the panel with its new size
     */
    public void rebuildAll(){

        // Removes every child of this panel, including the scroll panel, which is added back at
        // the end; panels are re-added from the list in list order.
        removeAll();
        panelScroll.getPanelDown().removeAll();
        for(int i = 0; i < destinations.size(); i ++){
            DestPanel dp = (DestPanel)destinations.get(i);
            panelScroll.getPanelDown().add(dp);
        }
        // change the maximum size of this form
        panelScroll.setMinHeight(105);
        // Height is fixed at 105 both ways, matching the default heigth, whatever the number of
        // destinations.
        panelScroll.setMaxHeight(105);
        GBL.addComponent(panelScroll,this,0,0,1,1,2,GridBagConstraints.NORTH,1.0,1.0);

    }

    /**
    * clear all destination
    */
    public void clear(){
        // Does not reset nbDest, revalidate or re-add anything; callers are expected to refill
        // with addDestination, which rewrites the count.
        destinations.removeAllElements();
        panelScroll.getPanelDown().removeAll();
    }

    /**
     * add a destination
     */
    public void addDestination(String node,String subnode,String sequence){

        // create the new destination
        DestPanel dp = new DestPanel(node,subnode,sequence);

        // add a reference at the new loop
        destinations.add(dp);

        // set the border
        dp.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134,134,134)),new StringBuffer("Destination n° ").append(destinations.size()).toString(),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,FontColorInterface.FONT_7));

        // add the loop into the scroll panel
        panelScroll.getPanelDown().add(dp);

        // refresh the number of loops
        nbDest.setText(new Integer(destinations.size()).toString());
    }

    /**
     * Invoked when an action occurs.
     * @param e the action occured
     */
    public void actionPerformed(ActionEvent e){
        // Taken from the text field, not the list, so the 1..MAX_NB_LOOP bounds hold only while
        // nbDest mirrors destinations.size().
        int nb = Integer.parseInt(nbDest.getText());
        if (e.getSource() == add){
            // Exact equality with BUTTON1_MASK means a click with Shift or Ctrl held changes
            // nothing; the limit keeps the list at most 20 entries.
            if ((e.getModifiers() == InputEvent.BUTTON1_MASK) && (nb < MAX_NB_LOOP)){
                addLoop();
                // refresh
                panelHeader.refresh();
            }
            return;
        }
        if (e.getSource() == rem){
            // Keeps at least one destination, so remLoop always has an element to take.
            if ((e.getModifiers() == InputEvent.BUTTON1_MASK) && (nb > 1)){
                remLoop();
                // refresh
                panelHeader.refresh();
            }
            return;
        }

    }

    /***************************************************************
     ******* Implementation of PanelScrollListener Interface *******
     ***************************************************************/

    /**
     * refresh the panel
     */
    public void refreshPanel(){
        // Refresh requests from the scroll panel rebuild the whole layout.
        System.out.println("refresh panel");
        rebuildAll();
    }
}
