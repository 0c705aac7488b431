/*
 * Codes and decodes the values of the bits selected in a bitmap handled earlier in the same
 * DataQuery. It finds that bitmap's entry by the refBitmap label and takes the entry's value as
 * the list of selected bit numbers. Through BitmapInterface, it asks the entry's element for the
 * description holding each Bit. An optional bit filter from the XML limits and orders which
 * selected bits are handled. When decoding, a selected bit with no description is still read with
 * a default codage chosen by the bitmap version and stored with a warning.
 */
package com.syvaren.framework.protocols.gl.elements.bitmaps;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.interfaces.BitmapInterface;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.jni.Codage;
import com.syvaren.framework.protocols.gl.jni.CodageList;
import com.syvaren.framework.protocols.gl.jni.GLCodDecod;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.BitmapDescription;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import org.w3c.dom.Node;

public class BitmapValues implements Element
{
//	==============================================================================
//	Attributes
//	==============================================================================
	private String			label 			= null;
	private String			refBitmap 		= null;
	/**
	 * Bit numbers from the bit attribute, in XML order; null means every selected bit is handled
	 * in selection order.
	 */
	private Vector			bits			= null;
	/**
	 * Codage table from the loader, used only for bits missing from the description.
	 */
	private CodageList		codageList 		= null;

//	==============================================================================
//	Divers
//	==============================================================================
	public String getLabel()
	{
		return this.label;
	}

	/**
	 * Needs label and bitmap attributes. The optional bit attribute is a semicolon list of numbers
	 * or min-max ranges, so "3;5-7" gives 3, 5, 6, 7. A range with min >= max or a negative bound
	 * is logged and skipped. A token that is neither a number nor a two-part range makes the
	 * method return false.
	 */
	public boolean loadNode(Node node, LoadGLXML loadGLXML) throws BadParametersException
	{
		try
		{
			this.label = node.getAttributes().getNamedItem("label").getNodeValue();
			this.codageList = loadGLXML.getCodageList();
		}
		catch (Exception e)
		{
			Log.setError("Invalid label in node: ");
			Log.setError(node.toString());
			Log.setExceptionInfo(e);
			return false;
		}

		try
		{
			this.refBitmap = node.getAttributes().getNamedItem("bitmap").getNodeValue();
		}
		catch (Exception e)
		{
			Log.setError("Invalid refBitmap in node: ");
			Log.setError(node.toString());
			return false;
		}

		try
		{
			Node nodeBit = node.getAttributes().getNamedItem("bit");
			if(nodeBit != null)
			{
				bits = new Vector();
				String[] tab1 = nodeBit.getNodeValue().split(";");
				for(int i=0;i<tab1.length;i++)
				{
					try
					{
						// A plain number is tried first; if parsing fails, the token is treated as
						// a range.
						int val = Integer.parseInt(tab1[i]);
						bits.add(new Integer(val));
					}
					catch (Exception e)
					{
						String[] tab2 = tab1[i].split("-");
						int min = Integer.parseInt(tab2[0]);
						int max = Integer.parseInt(tab2[1]);
						if(max < 0 || min < 0 || min >= max)
						{
							Log.setError("Invalid bit in node: (min = "+min+"; max = "+max+")");
							Log.setError(node.toString());
						}
						else
						{
							for(int j=min;j<=max;j++)
								bits.add(new Integer(j));
						}
						tab2 = null;
					}
				}
				tab1 = null;
			}
			return true;
		}
		catch (Exception e)
		{
			Log.setError("Invalid bit in node: ");
			Log.setError(node.toString());
			return false;
		}
	}
	

//	==============================================================================
//	Codage GL
//	==============================================================================
	public int code(int indice, Vector data, DataQuery dataQuery) throws BadParametersException
	{
		if(data == null) throw new BadParametersException("parameter data is null");
		if(dataQuery == null) throw new BadParametersException("parameter dataQuery is null");
		if(indice < 0) throw new BadParametersException("indice ("+indice+") must be positif ");
		try
		{
			int lg = dataQuery.getLength();
			int nbElementCoded = 0;
			//Element d'etat
			DataElement dataElement = new DataElement(label);
			dataElement.setStructure("BitmapValues");
			dataElement.setBegin(indice);
			dataElement.setLabel(label);
			dataElement.setElement(this);
			dataElement.setReference(refBitmap);
			// Added before the bits so their entries follow it in dataQuery.
			dataQuery.addElement(dataElement);

			Bit bit = null;
			BitmapDescription bitmap = null;
			Vector selection = null;

			try
			{
				// The referenced bitmap must already be in dataQuery, so it has to be coded before
				// this element.
				DataElement de = dataQuery.getElement(refBitmap);
				if(de == null)
				{
					Log.setDebugInfo("element "+refBitmap+" not found", this);
					bit = null;
				}
				else
				{
					selection = (Vector) de.getValue();
					// A referenced element that does not implement BitmapInterface throws
					// ClassCastException, which is caught below and gives -1.
					bitmap = ((BitmapInterface) de.getElement()).getBitmapDescription();
				}	
			}
			catch (Exception e)
			{
				Log.setExceptionInfo(e);
				return -1;
			}

			if(selection == null)
			{
				Log.setDebugInfo("selection is null", this);
				return -1;
			}

			if(bitmap == null)
			{
				Log.setDebugInfo("bitmap is null", this);
				return -1;
			}

			if(bits == null)
			{
				for(int i=0;i<selection.size();i++)
				{
					bit = bitmap.getBit((Integer) selection.get(i));

					if(bit != null)
					{
						int tmp = bit.code(indice+nbElementCoded, data, dataQuery);
						if(tmp == -1)
						{
							dataElement.addError("an error occured while coding bit"+bit.getLabel()+" with value "+data.get(indice+nbElementCoded));
							dataElement = null;
							return -1;
						}
						nbElementCoded++;
						dataQuery.getLastElement().setSup(label);
						bit = null;
					}
					else
					{
						dataElement.addError("bit "+selection.get(i)+" does not exist");
					}
				}
			}
			else
			{
				Integer numBit;
				int tmp;
				int len = 0;
				for(int i=0;i<bits.size();i++)
				{
					numBit = (Integer) bits.get(i);
					// Filter bits not set in the selection are skipped without an error.
					if(selection.contains(numBit))
					{
						bit = bitmap.getBit(numBit);

						if(bit != null)
						{
							tmp = bit.code(indice+nbElementCoded, data, dataQuery);
							if(tmp == -1)
							{
								dataElement.addError("an error occured while coding bit"+bit.getLabel()+" with value "+data.get(indice+nbElementCoded));
								dataElement = null;
								return -1;
							}
							nbElementCoded++;
							len+=tmp;
							dataQuery.getLastElement().setSup(label);
							bit = null;
						}
						else
						{
							dataElement.addError("bit "+numBit+" does not exist");
						}
					}
				}
			}

			// The length is the number of bytes appended while coding the bits.
			dataElement.setLength(dataQuery.getLength()-lg);

			dataElement = null;

			return nbElementCoded;
		}
		catch (Exception e)
		{
			Log.setExceptionInfo(e);
			return -1;
		}
	}

	/**
	 * Reads from byte offset indice and returns the bytes consumed, or -1 on failure. When the
	 * referenced bitmap entry already carries errors, it returns 0 at once, leaving this element's
	 * entry in dataQuery with no bits after it.
	 */
	public int decode(int indice, DataQuery dataQuery) throws BadParametersException
	{
		if(dataQuery == null) throw new BadParametersException("parameter dataQuery is null");
		if(indice < 0) throw new BadParametersException("indice ("+indice+") must be positif");

		try
		{
			int ret = indice;

			// Element d'etat
			DataElement dataElement = new DataElement(label);
			dataElement.setStructure("BitmapValues");
			dataElement.setBegin(indice);
			dataElement.setLabel(label);
			dataElement.setElement(this);
			dataElement.setReference(refBitmap);
			dataQuery.addElement(dataElement);

			Bit bit = null;
			BitmapDescription bitmap = null;
			Vector selection = null;

			try
			{
				DataElement de = dataQuery.getElement(refBitmap);
				if(de != null && de.getErrors() != null && de.getErrors().size()>0)
				{
					return 0;
				}
				if(de == null)
				{
					Log.setDebugInfo("element "+refBitmap+" not found", this);
					bit = null;
				}
				else
				{	
					selection = (Vector) de.getValue();
					bitmap = ((BitmapInterface) de.getElement()).getBitmapDescription();	
				}
			}
			catch (Exception e)
			{
				Log.setExceptionInfo(e);
				return -1;
			}


			if(selection == null)
			{
				Log.setDebugInfo("selection is null", this);
				return -1;
			}

			if(bitmap == null)
			{
				Log.setDebugInfo("bitmap is null", this);
				return -1;
			}

			if(bits == null)
			{
				int tmp;

				for(int i=0;i<selection.size();i++)
				{
					bit = bitmap.getBit((Integer) selection.get(i));

					if(bit != null)
					{

						tmp = bit.decode(ret, dataQuery);

						if(tmp == -1)
						{
							dataElement.addError("an error occured while decoding bit"+bit.getLabel());
							dataElement = null;
							return -1;
						}
						ret += tmp;

						dataQuery.getLastElement().setSup(label);

						// Copies the bit's codage onto its entry; the filtered branch below does
						// not do this.
						dataQuery.getLastElement().setCodage(bit.getCodage());

						bit = null;
					}
					else
					{
						
						// An undescribed bit still occupies bytes, so reading it advances ret and
						// later bits start at the right offset.
						tmp = decodeUnknownBit(dataElement, dataQuery, ret, bitmap, ((Integer) selection.get(i)).intValue());

						if(tmp == -1)
						{
							dataElement.addError("an error occured while decoding unreferenced bit "+((Integer) selection.get(i)).intValue());
							dataElement = null;
							return -1;
						}
						ret += tmp;
					}
				}
			}
			else
			{
				int tmp;
				Integer numBit;

				for(int i=0;i<bits.size();i++)
				{
					numBit = (Integer) bits.get(i);

					if(selection.contains(numBit))
					{
						bit = bitmap.getBit(numBit);

						if(bit != null)
						{
							tmp = bit.decode(ret, dataQuery);
							if(tmp == -1)
							{
								dataElement.addError("an error occured while decoding bit"+bit.getLabel());
								dataElement = null;
								return -1;
							}
							ret += tmp;

							dataQuery.getLastElement().setSup(label);

							bit = null;
						}
						else
						{
							tmp = decodeUnknownBit(dataElement, dataQuery, ret, bitmap, numBit.intValue());

							if(tmp == -1)
							{
								dataElement.addError("an error occured while decoding unreferenced bit "+numBit.intValue());
								dataElement = null;
								return -1;
							}
							ret += tmp;
						}
					}
				}
			}

			// ret - indice is the total number of bytes taken by all handled bits.
			dataElement.setLength(ret-indice);
			
			dataElement = null;
			
			return ret-indice;
		}
		catch (Exception e)
		{
			Log.setExceptionInfo(e);
			return -1;
		}
	}
	
	//==============================================================================
	// Divers
	//==============================================================================

	public String toString()
	{
		return "BitmapValues " + this.label + " refBitmap = " + this.refBitmap;
	}
	
	public String getRefBitmap()
	{
		return this.refBitmap;
	}
	
	public Vector getBits()
	{
		return this.bits;
	}
	
	/**
	 * Decodes one bit that has no description at offset indice and appends its own entry to
	 * dataQuery, returning the bytes read or -1. The entry holds a new Bit as a placeholder
	 * element, this element's label as parent, and a warning naming the bit and the bitmap.
	 */
	private int decodeUnknownBit(DataElement dataElement, DataQuery dataQuery, int indice, BitmapDescription bitmap, int numBit)
	{
		try
		{
			Codage codage = null;
			DataElement unknownBit = new DataElement("unreferenced bit "+numBit);
			
			// Version 0 uses codage 21 and version 1 uses codage 9; any other version leaves
			// codage null.
			switch (bitmap.getVersionInt())
			{
			case 0:
				codage = codageList.getCodage(21);
				unknownBit.setCodage(21);
				break;
			case 1:
				codage = codageList.getCodage(9);
				unknownBit.setCodage(9);
				break;
			}
			
			// One-slot array passed to GLCodDecod.decode and then stored as the entry's value.
			String[] value = new String[1];
			
			int lg = GLCodDecod.decode(codage, value, dataQuery.getByteArray(), indice);
			
			if(lg == -1)
			{
				dataElement.addError("an error occured while decoding an unknown bit");
				return -1;
			}
			
			unknownBit.setBegin(indice);
			unknownBit.setLength(lg);
			unknownBit.setSup(label);
			unknownBit.setElement(new Bit());
			unknownBit.setStructure("Bit");
			unknownBit.setValue(value);
			unknownBit.addWarning("bit "+numBit+" is not in xml description of the bitmap "+bitmap.getLabel());
			
			dataQuery.addElement(unknownBit);
			
			unknownBit = null;
			
			return lg;
		}
		catch (Exception e)
		{
			Log.setExceptionInfo(e);
			return -1;
		}
	}
	
};
