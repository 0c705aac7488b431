/*
 * Codes and decodes a bitmap made of a fixed part, optionally followed by a length field and a
 * variable part, and records the result in a DataQuery. Both directions first add a summary
 * DataElement, then run the fixed bitmap. Only when the fixed bitmap's selected bits include the
 * chaining bit do they also run the length Field and then the BitmapVar. The summary's value is
 * the merged list of selected bit numbers, which BitmapValues later finds by label, together with
 * the description from getBitmapDescription. loadNode must run before coding, since it builds the
 * three child elements and captures the bitmap list.
 */
package com.syvaren.framework.protocols.gl.elements.bitmaps;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.fields.Field;
import com.syvaren.framework.protocols.gl.elements.interfaces.BitmapInterface;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.BitmapDescription;
import com.syvaren.framework.protocols.gl.xml.BitmapList;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import org.w3c.dom.Node;

public class BitmapPlus implements Element, BitmapInterface
{
	/**
	 * Bitmap descriptions taken from the loader; getBitmapDescription searches them by refBitmap.
	 */
	private BitmapList  		bitmapList 		= null;
	private String 				label 			= null;
	/**
	 * Name of the bitmap description, pushed into both child bitmaps before each code or decode
	 * call.
	 */
	private String 				refBitmap 		= null;
	private Bitmap 				bitmapFix 		= null;
	/**
	 * Field coded between the fixed and variable parts; it is a child element, not a number.
	 */
	private Field 			    length 			= null;
	private BitmapVar 			bitmapVar 		= null;
	
	//==============================================================================
	// Codage GL
	//==============================================================================
	public int			code(int indice, Vector data, DataQuery dataQuery) throws BadParametersException
	{
		if(data == null) throw new BadParametersException("parameter data is null");
		if(dataQuery == null) throw new BadParametersException("parameter dataQuery is null");
		if(indice < 0) throw new BadParametersException("indice ("+indice+") must be positif ");
		try
		{
			int nbElementCoded = 0;

			int lg = dataQuery.getLength();

			// Element d'etat
			DataElement 		dataElement = new DataElement(label);
			dataElement.setStructure("BitmapPlus");
			dataElement.setElement(this);
			dataElement.setBegin(lg);
			// Added before the children so that it precedes them in dataQuery; its value and
			// length are filled in at the end.
			dataQuery.addElement(dataElement);

			bitmapFix.setRefBitmap(refBitmap);

			int ret = indice;
			// ret holds the result of each coding step, so a -1 from any step is detected.
			ret = bitmapFix.code(indice, data, dataQuery);
			if(ret == -1)
			{
				dataElement.addError("An error occured while coding bitmap");
				return -1;
			}

			nbElementCoded++;

			Vector selection = new Vector();
			// Copying into a new Vector means removing the chaining bit below leaves the fixed
			// bitmap's own value untouched.
			selection.addAll((Vector) dataQuery.getLastElement().getValue());

			// Marks the fixed bitmap's entry as belonging to this element.
			dataQuery.getLastElement().setSup(label);

			// With an 8-byte fixed bitmap the chaining bit is 8*8-2 = 62.
			Integer bitChaining		= new Integer(bitmapFix.getLength()*8-2);

			if(selection.contains(bitChaining))
			{
				// The fixed part's length is passed to the variable bitmap through setBegin.
				int begin = dataQuery.getLastElement().getLength();

				selection.removeElement(bitChaining);
				// The length is coded from the next data entry; BitmapVar reads it back from
				// dataQuery, so this step must come first.
				ret = length.code(indice+nbElementCoded, data, dataQuery);
				if(ret == -1)
				{
					dataElement.addError("An error occured while coding length");
					return -1;
				}
				dataQuery.getLastElement().setSup(label);

				nbElementCoded++;


				bitmapVar.setRefBitmap(refBitmap);
				bitmapVar.setBegin(begin);
				ret = bitmapVar.code(indice+nbElementCoded, data, dataQuery);
				if(ret == -1)
				{
					dataElement.addError("An error occured while coding bitmap variable");
					return -1;
				}
				dataQuery.getLastElement().setSup(label);

				nbElementCoded++;

				// Variable-part bit numbers are appended after the fixed ones, giving BitmapValues
				// one selection.
				selection.addAll((Vector) dataQuery.getLastElement().getValue());
			}

			dataElement.setValue(selection);
			dataElement.setBegin(indice);
			dataElement.setLength(dataQuery.getLength()-lg);

			selection= null;
			
			return nbElementCoded;
		}
		catch (Exception e)
		{
			Log.setExceptionInfo(e);
			return 0;
		}
	}

	/**
	 * Reads from byte offset indice and returns the bytes consumed by all parts, or -1 when a part
	 * fails or the fixed bitmap's entry carries errors. ret tracks the absolute read position.
	 */
	public int			decode(int indice, DataQuery dataQuery) throws BadParametersException
	{
		if(dataQuery == null) throw new BadParametersException("parameter dataQuery is null");
		if(indice < 0) throw new BadParametersException("indice ("+indice+") must be positif");
		try
		{
			// Element d'etat
			DataElement 		dataElement = new DataElement(label);
			dataElement.setStructure("BitmapPlus");
			dataElement.setElement(this);
			dataElement.setBegin(indice);
			dataQuery.addElement(dataElement);

			bitmapFix.setRefBitmap(refBitmap);

			int ret = indice;
			ret += bitmapFix.decode(indice, dataQuery);
			dataQuery.getLastElement().setSup(label);

			// The fixed part counts as failed if its own entry recorded any error, even when a
			// length was returned.
			if(ret != -1 && (dataQuery.getLastElement().getErrors() == null || dataQuery.getLastElement().getErrors().size() <= 0))
			{
				Vector selection = new Vector();
				selection.addAll((Vector) dataQuery.getLastElement().getValue());

				Integer bitChaining		= new Integer(bitmapFix.getLength()*8-2);

				if(selection.contains(bitChaining))
				{
					int begin = dataQuery.getLastElement().getLength();

					selection.removeElement(bitChaining);
					// The length and variable parts are read right after the fixed bytes, at ret.
					int lgRead = length.decode(ret, dataQuery);
					if(lgRead == -1)
					{
						dataElement.addError("An error occured while decoding length");
						return -1;
					}
					ret += lgRead;
					
					dataQuery.getLastElement().setSup(label);
					
					bitmapVar.setRefBitmap(refBitmap);
					bitmapVar.setBegin(begin);
					lgRead = bitmapVar.decode(ret, dataQuery);
					if(lgRead == -1)
					{
						dataElement.addError("An error occured while decoding bitmap variable");
						return -1;
					}
					ret += lgRead;
					
					dataQuery.getLastElement().setSup(label);

					selection.addAll((Vector) dataQuery.getLastElement().getValue());
				}

				dataElement.setValue(selection);
				dataElement.setBegin(indice);
				// Covers the fixed, length and variable bytes together.
				dataElement.setLength(ret-indice);

				selection= null;
				
				return ret-indice;
			}
			else
			{
				dataElement.addError("An error occured while decoding bitmap");
				return -1;
			}
		}
		catch (Exception e)
		{
			Log.setExceptionInfo(e);
			return 0;
		}
	}

	//==============================================================================
	// Divers
	//==============================================================================
	public String getLabel()
	{
		return this.label;
	}

	/**
	 * Needs label and bitmap attributes and returns false if either is missing. Child nodes are
	 * matched by name, and a repeated name replaces the earlier child. A missing child is only
	 * logged, so true can still be returned; code, decode and toString need all three children
	 * set.
	 */
	public boolean loadNode(Node node, LoadGLXML loadGLXML) throws BadParametersException
	{
		if(node == null) throw new BadParametersException("parameter node is null");
		if(loadGLXML == null) throw new BadParametersException("parameter loadGLXML is null");
		try
		{
			try
			{
				this.label = node.getAttributes().getNamedItem("label").getNodeValue();
			}
			catch (Exception e)
			{
				Log.setError("Invalid label in node: ");
				Log.setError("\t" + node.toString());
				return false;
			}

			try
			{
				this.refBitmap = node.getAttributes().getNamedItem("bitmap").getNodeValue();
			}
			catch (Exception e)
			{
				Log.setError("Invalid bitmap in node: ");
				Log.setError("\t" + node.toString());
				return false;
			}

			Node nodeFils = node.getFirstChild();
			while (nodeFils != null)
			{
				if(nodeFils.getNodeName().equals("Bitmap"))
				{
					this.bitmapFix = new Bitmap();
					this.bitmapFix.loadNode(nodeFils, loadGLXML);	
				}
				
				if(nodeFils.getNodeName().equals("Field"))
				{
					this.length = new Field();
					this.length.loadNode(nodeFils, loadGLXML);
				}
				
				if(nodeFils.getNodeName().equals("BitmapVar"))
				{
					this.bitmapVar = new BitmapVar();
					this.bitmapVar.loadNode(nodeFils, loadGLXML);
				}	
				
				nodeFils = nodeFils.getNextSibling();
			}
			
			if(bitmapFix == null || bitmapVar == null || length == null)
				Log.setError("Invalid BitmapPlus \n\t"+node.toString());
			
			// Kept so getBitmapDescription can look up refBitmap later.
			this.bitmapList = loadGLXML.getBitmapList();
			
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public String toString()
	{
		String s = "Bitmap plus\n";
		s += "\tbitmap = " + this.refBitmap + "\n";
		s += "\tlabel  = " + this.label + "\n";
		s += "\n\t"+this.bitmapFix.toString().replaceAll("\n", "\n\t")+"\n";
		s += "\n\t"+this.length.toString().replaceAll("\n", "\n\t")+"\n";
		s += "\t"+this.bitmapVar.toString().replaceAll("\n", "\n\t")+"\n";
		
		return s;
	}
	
	/**
	 * Returns null on any exception, including when loadNode has not set bitmapList.
	 */
	public BitmapDescription getBitmapDescription()
	{
		try
		{
			return this.bitmapList.getBitmap(refBitmap);	
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public Bitmap getBitmapFix()
	{
		return this.bitmapFix;
	}
	
	public BitmapVar getBitmapVar()
	{
		return this.bitmapVar;
	}
}
