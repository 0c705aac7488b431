package com.syvaren.glprobe.protocols.gl.gui.queryInput;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * One destination of the frame header: node, subnode and sequence, each typed as an integer.
 */
public class DestPanel extends JPanel {

    // the three fields of the destination
    private HeaderElement nodeDest = null;
    private HeaderElement subnodeDest = null;
    private HeaderElement sequence = null;

    /**
     * Create a destination with 0 in each field
     */
    public DestPanel(){
        // Zero in every field, each given as text.
        this("0","0","0");
    }

    /**
     * Create a destination with the given values (for example those saved in the settings)
     * @param node the node destination
     * @param subnode the subnode destination
     * @param sequence the sequence
     */
    public DestPanel(String node,String subnode,String sequence){
        super();
        this.nodeDest = new HeaderElement(node,"Node destination");
        this.subnodeDest = new HeaderElement(subnode,"Subnode destination");
        this.sequence = new HeaderElement(sequence,"Sequence");

        // one element under the other, as the fields of the header
        this.setLayout(new GridLayout(0,1));
        this.add(this.nodeDest);
        this.add(this.subnodeDest);
        this.add(this.sequence);
    }

    /**
     * @return the node destination; a text which is not an integer throws NumberFormatException
     */
    public int getNodeDest(){
        // The text is parsed at each call, so the value follows what is typed now.
        // Integer.parseInt does not trim, so surrounding spaces throw too.
        return Integer.parseInt(nodeDest.getText());
    }

    /**
     * @return the subnode destination; a text which is not an integer throws NumberFormatException
     */
    public int getSubnodeDest(){
        // Same parsing rule as getNodeDest.
        return Integer.parseInt(subnodeDest.getText());
    }

    /**
     * @return the sequence; a text which is not an integer throws NumberFormatException
     */
    public int getSequence(){
        // Same parsing rule as getNodeDest.
        return Integer.parseInt(sequence.getText());
    }
}
