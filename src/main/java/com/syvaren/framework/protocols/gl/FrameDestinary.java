/*
 * Holds the node, sub-node and sequence number of a frame destination and renders them as a JDOM
 * Dest element whose children NodeDest, SubNodeDest and Sequence, in that order, hold the decimal
 * values.
 */
package com.syvaren.framework.protocols.gl;

import org.jdom.Element;

public class FrameDestinary {
	private int subNodeDest=0;
	private int nodeDest=0;	
	private int sequence=0;	
	
	public FrameDestinary() {
	}
	
	/**
	 * Arguments come in node, sub-node, sequence order, unlike the field declarations.
	 */
	public FrameDestinary(int nodeDest, int subNodeDest, int sequence) {
		this.subNodeDest=subNodeDest;
		this.nodeDest=nodeDest;
		this.sequence=sequence;		
	}
		
    public int getNodeDest() {
        return this.nodeDest;
    }
    public int getSequence() {
        return this.sequence;
    }
    public int getSubNodeDest() {
        return this.subNodeDest;
    }    

    public void setNodeDest(int i) {
        this.nodeDest = i;
    }
    public void setSequence(int i) {
        this.sequence = i;
    }
    public void setSubNodeDest(int i) {
        this.subNodeDest = i;
    }
    
	/**
	 * Builds a new element on every call, so each caller can attach it to its own tree.
	 */
	public Element toElement() {
		Element dest=new Element("Dest");
		Element element=null;
		
		element=new Element("NodeDest");element.setText(Integer.toString(nodeDest));dest.addContent(element);
		element=new Element("SubNodeDest");element.setText(Integer.toString(subNodeDest));dest.addContent(element);
		element=new Element("Sequence");element.setText(Integer.toString(sequence));dest.addContent(element);
		element=null;		
		return dest;
	}
}
