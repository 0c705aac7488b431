package com.syvaren.framework.protocols.gl.elements.fields;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.protocols.gl.xml.interfaces.XMLObject;

import java.io.Serializable;

import org.w3c.dom.Node;

public class Interval implements XMLObject, Serializable {
	/**
	 * PURPOSE:<br>
	 * This class describes an interval of values bounded by min and max <br>
	 **/	
	private double min;
	/**
	 * No ordering between min and max is checked on load.
	 */
	private double max;
	
	
/**<br>
* 	PURPOSE:
*<br> loads min and max from an "Interval" XML node into the memory structure<br>
**/	
	
	public boolean loadNode(Node node, LoadGLXML loadGLXML)            throws BadParametersException{
		
		if (node == null)              throw new BadParametersException ("parameter node is null") ;
	
		if (!node.getNodeName().equals("Interval"))
				throw new BadParametersException("the node is not an Interval tag: \n"+node);
		
		try {
			
			// Both attributes are needed; a missing or non-numeric one is logged and returns
			// false, leaving min as parsed so far.
			min	         = Double.parseDouble(node.getAttributes().getNamedItem("min").getNodeValue());
			max	         = Double.parseDouble(node.getAttributes().getNamedItem("max").getNodeValue());					
			return true;
		}
		catch(Exception e){
			Log.setExceptionInfo(e);
		}
		return false;
	}
	
	public double getMax() {
		return max;
	}
	
	

	/**<br>
* 	PURPOSE: get the min of the interval
**/	
	public double getMin() {
		return min;
	}
	
	/* (non-Javadoc)
	 * @see com.syvaren.framework.protocols.gl.xml.interfaces.XMLObject#getLabel()
	 */
	public String getLabel() {
		
		return "Interval"; //$NON-NLS-1$
		 
	}
	

}
