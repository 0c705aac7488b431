/*
 * Variable-length bitmap whose length comes from another element of the same DataQuery, named by
 * the length attribute. Before each code or decode, it overwrites the inherited length with that
 * element's integer value, delegates to Bitmap, then tags the latest entry with the reference
 * name. The length element must therefore be handled first; BitmapPlus runs its length Field just
 * before its BitmapVar.
 */
package com.syvaren.framework.protocols.gl.elements.bitmaps;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.interfaces.BitmapInterface;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;

import java.util.Vector;

import org.w3c.dom.Node;

public class BitmapVar extends Bitmap implements Element, Cloneable, BitmapInterface
{
//	==============================================================================
//	Attributes
//	==============================================================================
	private String refLength 	= null;
	
//	==============================================================================
//	Constructeur
//	==============================================================================
	public BitmapVar() throws BadParametersException
	{
		super();
	}
	
//	==============================================================================
//	Divers
//	==============================================================================
	public boolean loadNode(Node node, LoadGLXML loadGLXML) throws BadParametersException
	{
		if(node == null) throw new BadParametersException("parameter node is null");
		try
		{
			try
			{
				this.refLength = node.getAttributes().getNamedItem("length").getNodeValue();
			}
			catch (Exception e)
			{
				Log.setError("Invalid length in node: ");
				Log.setError("\t" + node.toString());
				return false;
			}
			
			this.length = -2; // BitmapVar == longueur variable
			
			return super.loadNode(node, loadGLXML);
		}
		catch (Exception e)
		{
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
		
		// Each call replaces length, so the instance keeps the value from the most recent element
		// it read.
		this.length = dataQuery.getElementInt(this.refLength);
		
		int ret = super.code(indice, data, dataQuery);
		
		// Records which element supplied the length on the entry just added.
		dataQuery.getLastElement().setReference(this.refLength);
			
		return ret;
	}
	
	public int decode(int indice, DataQuery dataQuery) throws BadParametersException
	{
		// As in code, length must be set before Bitmap.decode runs.
		this.length = dataQuery.getElementInt(this.refLength);
		
		int ret = super.decode(indice, dataQuery);
		
		dataQuery.getLastElement().setReference(this.refLength);
		
		return ret;
	}
	
//	==============================================================================
//	Divers
//	==============================================================================
	public String toString()
	{
		return "BitmapVar: " + this.label + " refLength = " + this.refLength;
	}
	
	public String getRefLength()
	{
		return this.refLength;
	}
}
