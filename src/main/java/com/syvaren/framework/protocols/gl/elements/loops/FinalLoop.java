/*
 * Repeats a group of child elements until the input runs out. Coding stops when the vector is used
 * up; decoding stops at the end of the DataQuery byte array. Both also stop after a pass that
 * consumes nothing. Each call records one "FinalLoop" DataElement for the whole run and one
 * "FinalLoop_n" entry per pass. The first entry each child adds is re-parented under its pass.
 * loadNode must run before code, decode or toString, because it fills the children array those
 * methods walk.
 */
package com.syvaren.framework.protocols.gl.elements.loops;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.ElementLoader;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.elements.interfaces.LoopInterface;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import org.w3c.dom.Node;

public class FinalLoop implements LoopInterface {

	/**
	 * Set only by loadNode and null until then.
	 */
	private Element[] elements = null;

	/**
	 * Returns how many vector items were consumed from indice, or -1 on failure. Parameter checks
	 * throw before the try block; any exception inside it, including one from a child, is logged
	 * and becomes -1.
	 */
	@Override
	public int code(int indice, Vector data, DataQuery dataQuery)
			throws BadParametersException {
		
		if (data == null) throw new BadParametersException("parameter data is null");
		if (dataQuery == null) throw new BadParametersException("parameter dataQuery is null");
		if (indice < 0) throw new BadParametersException("indice ("+indice+") must be positif ");
		
		try {
			
			int nbElementCoded = 0;
			// Query length before coding. The whole entry begins here, and the total length is
			// measured from it: 10 before and 25 after gives 15.
			int lg = dataQuery.getLength();

			// data structure description
			DataElement dataElement = new DataElement("FinalLoop");
			dataElement.setStructure("FinalLoop");
			dataElement.setElement(this);
			dataElement.setBegin(lg);
			dataQuery.addElement(dataElement);

			DataElement loop = null;
			int numLoop = 0;
			
			// A pass of children that consume nothing ends the loop, as every further pass would too.
			while (indice + nbElementCoded < data.size())  {
				int nbCodedBefore = nbElementCoded;
				
				// create element
				loop = new DataElement("FinalLoop_"+numLoop);
				loop.setStructure("FinalLoop_"+numLoop);
				loop.setBegin(dataQuery.getLength());
				loop.setSup("FinalLoop");
				dataQuery.addElement(loop);

				for (int i=0; i<elements.length; i++) {
					// The first entry the child adds lands at this index, which lets it be moved
					// under the current pass after the call.
					int indiceElement = dataQuery.getNbElement();
					int ret = elements[i].code(indice+nbElementCoded, data, dataQuery);
					if (ret == -1) {
						dataElement.addError("an error occured while coding element n°"+i+": "+elements[i].getLabel());
						return -1;
					}
					dataQuery.getElement(indiceElement).setSup("FinalLoop_"+numLoop);
					nbElementCoded += ret;
				}
				
				loop.setLength(dataQuery.getLength()-loop.getBegin());
				loop = null;
				
				numLoop++;
				// The empty pass entry stays in the query; only the loop stops.
				if (nbElementCoded == nbCodedBefore) break;
				
			}
			
			dataElement.setLength(dataQuery.getLength()-lg);
				  
			return nbElementCoded;

		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return -1;
		}
	}

	/**
	 * Returns the number of bytes read from indice, or -1 on failure, with the same exception
	 * handling as code.
	 */
	@Override
	public int decode(int indice, DataQuery dataQuery)
			throws BadParametersException {
		 
		if (dataQuery == null) throw new BadParametersException("parameter dataQuery is null");
		if (indice < 0) throw new BadParametersException("indice ("+indice+") must be positif ");
		
		try {
			
			int length = dataQuery.getByteArray().length;

			// data structure description
			DataElement dataElement = new DataElement("FinalLoop");
			dataElement.setStructure("FinalLoop");
			dataElement.setElement(this);
			dataElement.setBegin(indice);
			dataQuery.addElement(dataElement);

			int ret = indice;
			
			// decoding loop elements
			DataElement loop = null;	
			String loopName = "";
			
			int indiceLoop = 0;
			
			// Same rule as coding: a pass whose children read zero bytes ends the loop.
			while (ret < length) {
				
				loopName = "FinalLoop_"+indiceLoop;
				loop = new DataElement(loopName);
				// Parent name is getLabel, which is always "FinalLoop".
				loop.setSup(getLabel());
				loop.setStructure(loopName);
				loop.setBegin(ret);
				dataQuery.addElement(loop);

				for (int i=0; i<elements.length; i++) {
					int indiceDataElement = dataQuery.getNbElement();
					int lg = elements[i].decode(ret, dataQuery);
					// The entry is re-parented before the result is checked, so a failing child's
					// entry also sits under the pass.
					dataQuery.getElement(indiceDataElement).setSup(loopName);
					if (lg  >= 0) {
						ret += lg;
					} else {
						// On failure only the pass entry gets a length and the error message; the
						// outer FinalLoop entry is left without a length.
						loop.setLength(ret - loop.getBegin());
						loop.addError("an error occured while decoding element n°"+i+": "+elements[i].getLabel());
						loop = null;
						loopName = null;
						return -1;
					}	
				}
				loop.setLength(ret - loop.getBegin());
				if (loop.getLength() == 0) break;
				loop = null;
				loopName = null;
				indiceLoop++;
			}
			
			// Example: indice 4 and ret 20 give a total of 16 bytes.
			dataElement.setLength(ret - indice);
			
			return (ret - indice);
			
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return -1;
		}
	}

	@Override
	public String getLabel() {
		return "FinalLoop";
	}

	@Override
	public boolean loadNode(Node node, LoadGLXML loadGLXML)
			throws BadParametersException {

		if (node == null) throw new BadParametersException("parameter node is null");
		if (loadGLXML == null) throw new BadParametersException("parameter loadGLXML is null");
		// Only a node named exactly "FinalLoop" is accepted.
		if (!node.getNodeName().equals("FinalLoop")) throw new BadParametersException("the node is not an Item tag: \n"+node);
		
		elements = ElementLoader.loadNode(node, loadGLXML);
				
		return true;
	}

	public String toString() {
		String s = "FinalLoop:";		
		// Each child's lines are indented one tab deeper so nesting shows.
		for (int i=0; i<elements.length; i++) {
			s += "\n\t"+elements[i].toString().replaceAll("\n", "\n\t");
		}
		return s;
	}

	@Override
	public Element[] getElements() {
		return elements;
	}
	
}
