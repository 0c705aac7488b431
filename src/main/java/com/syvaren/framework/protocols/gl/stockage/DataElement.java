/*
 * Holds one field parsed from a frame: its label, where it starts and how long it is, its encoding
 * index, optional structure, sup and reference text, an untyped value, and lists of errors and
 * warnings. Because the value may be an int[], String[], String, double[], float[], Object[] or
 * Vector, each accessor checks its runtime type before converting it. toString lays the metadata
 * out in fixed-width columns through resize, then appends the value and the numbered messages.
 */
package com.syvaren.framework.protocols.gl.stockage;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.bitmaps.BitRefresh;
import com.syvaren.framework.protocols.gl.elements.interfaces.Element;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;

import java.util.Vector;


public class DataElement
{
	/**
	 * Defaults to CODAGE_ARRAY.length (23), one past the last valid index, which marks "no
	 * encoding set"; toString then prints no Codage column.
	 */
	private int codage    = GLCodageInterface.CODAGE_ARRAY.length;
	private String reference;
	private String sup;
	private Object value;
	private String structure;
	private String label;
	private int begin;
	private int length;
	private Element element;
	private Vector warnings;
	private Vector errors;

	/**
	 * Every field is reset before the label check, with begin and length set to -1 for "not placed
	 * yet" and sup to an empty string; a null label raises BadParametersException.
	 */
	public DataElement(String label) throws BadParametersException
	{
		this.codage      = GLCodageInterface.CODAGE_ARRAY.length;
		this.reference   = null;
		this.sup         = "";
		this.value       = null;
		this.structure   = null;
		this.label       = null;
		this.begin       = -1;
		this.length      = -1;
		this.element     = null;
		this.warnings    = new Vector();
		this.errors      = new Vector();

		if(label != null) this.label = label;
		else
		{
			throw new BadParametersException("parameter label is null");
		}
	}

	public int getCodage()
	{
		return this.codage;
	}

	public String getReference()
	{
		return this.reference;
	}

	public String getStructure()
	{
		return this.structure;
	}

	public void setCodage( int codage )
	{
		this.codage = codage;
	}

	public void setReference( String reference )
	{
		this.reference = reference;
	}

	public void setStructure( String structure )
	{
		this.structure = structure;
	}

	public void setValue( Object value )
	{
		this.value = value;
	}

	public void addError( String error )
	{
		this.errors.add( error );
	}

	public Vector getErrors()
	{
		return this.errors;
	}

	public void addWarning( String warning )
	{
		this.warnings.add( warning );
	}

	public Vector getWarnings()
	{
		return this.warnings;
	}

	public String toString()
	{
		String ret = "";
		
		if(this.structure != null)
		{
			ret += resize( (this.structure + ": "), 15 );
			ret += resize( (" " + this.label + ""), 25);
		}
		else
		{
			ret += resize( (this.label + ":"), 40 );
		}
		ret += resize(  " Begin = " + this.begin, 15 ) ;
		ret += resize( " Length = " + this.length, 17 );
		// Codes 0 to 22 print their name, negative codes print their absolute value followed by
		// "car" (for example, -8 gives " Codage = 8car"), and 23 or more print nothing.
		if(this.codage < GLCodageInterface.CODAGE_ARRAY.length)
		{
			if(this.codage >= 0 )
			{
				ret += resize( " Codage = " + GLCodageInterface.CODAGE_ARRAY[ this.codage ], 17 );
			}
			else if(this.codage != GLCodageInterface.CODAGE_ARRAY.length )
			{
				ret += resize( " Codage = " + -this.codage + "car", 17 );
			}
		}

		if(this.sup != null)
		{
			ret += resize(" Sup = " + this.sup, 22 ) ;
		}
		else
		{
			// A null sup still takes up 22 spaces, so the Reference column stays aligned.
			ret += resize("", 22 );
		}

		if(this.reference != null)
		{
			ret += " Reference = " + this.reference;
		}
		
		if(this.value != null)
		{
			ret += "\n Value = ";
			if(this.value instanceof String[])
			{
				String[] tmp = (String[])this.value;
				
				ret += " {" + tmp[0] + "}";
				tmp = null;
			}
			if(this.value instanceof int[])
			{
				int[] tmp = (int[])this.value;

				ret += " {";
				for(int i=0; i<tmp.length; i++)
				{
					if(i > 0 ) ret += ".";
					ret += tmp[i];
				}
				ret += "}";
				tmp = null;
			}
			if(this.value instanceof Vector)
			{
				ret += this.value.toString();
			}
			
			if(this.value instanceof String)
			{
				ret += "{"+this.value.toString()+"}";
			}
			
			if(this.value instanceof double[])
			{
				double[] tmp = (double[])this.value;
				
				ret += " {";
				for(int i=0; i<tmp.length; i++)
				{
					if(i > 0 ) ret += ".";
					ret += tmp[i];
				}
				ret += "}";
				tmp = null;
			}
		}
		
		Vector v = null;

		v = this.getErrors();
		if(v.size() > 0 ) ret += "\n ERRORS:";
		for(int i=0; i<v.size(); i++)
		{
			ret += "\n  " + i + ") " + v.get(i).toString();
		}

		v = this.getWarnings();
		if(v.size() > 0 ) ret += "\n WARNINGS:";
		for(int i=0; i<v.size(); i++)
		{
			ret += "\n  " + i + ") " + v.get(i).toString();
		}
		
		v = null;

		return ret;
	}

	/**
	 * Pads with spaces or cuts to exactly longueur characters: " Begin = 7" (10 characters)
	 * becomes 15 characters, and a label of 45 characters plus ":" is cut to 40.
	 */
	private String resize(String sortie, int longueur)
	{
		if(sortie.length() < longueur)
		{
			while(sortie.length() < longueur)
			{
				sortie += " ";
			}
		}
		else
		{
			sortie = sortie.substring(0, longueur);
		}

		return sortie;
	}
	
	public int getBegin()
	{
		return this.begin;
	}
	
	public int getLength()
	{
		return this.length;
	}
	
	public void setBegin(int begin)
	{
		this.begin = begin;
	}
	
	public void setLength(int length)
	{
		this.length = length;
	}
	
	public Element getElement()
	{
		return this.element;
	}
	
	public void setElement(Element e)
	{
		this.element = e;
	}

	public String getSup()
	{
		return this.sup;
	}

	public void setSup(String sup)
	{
		this.sup = sup;
	}

	public String getLabel()
	{
		return this.label;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	/**
	 * Returns -1 when no conversion applies: an int[] whose length is not 1, text that does not
	 * parse (logged as debug) or any other value type.
	 */
	public int getInt()
	{
		int ret = -1;
		
		if( this.value instanceof int[] )
		{
			if(((int[])this.value).length == 1)
			{
				ret = ((int[])this.value)[0];
			}
		}
		
		if( this.value instanceof String[] )
		{
			try
			{
				ret = Integer.parseInt( ((String[])this.value)[0] );
			}
			catch(Exception e)
			{
				Log.setDebugInfo( ((String[])this.value)[0] +" cannot be convert into int", this);
			}
		}
		
		if( this.value instanceof String )
		{
			try
			{
				ret = Integer.parseInt( (String)this.value );
			}
			catch(Exception e)
			{
				Log.setDebugInfo( ((String)this.value) +" cannot be convert into int", this);
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns null for an int[] whose length is not 1 and for types not listed; any exception
	 * during conversion is swallowed, and null is returned.
	 */
	public String getString()
	{
		String ret = null;
		
		try
		{
			if( this.value instanceof int[])
			{
				if(((int[])this.value).length == 1)
				{
					ret = new Integer( ((int[])this.value)[0]).toString();
				}
			}
			
			if( this.value instanceof String[] )
			{
				ret = ((String[])this.value)[0];
			}
			
			if( this.value instanceof String )
			{
				ret = (String)this.value;
			}
		}
		catch(Exception e)
		{
			
		}
		
		return ret;
	}
	
	/**
	 * Unwraps a one-element String[] to its String, so callers see a plain String; every other
	 * value comes back as stored.
	 */
	public Object getValue()
	{
		if( this.value instanceof String[] )
		{
			if(((String[])this.value).length == 1)
			{
				return ((String[])this.value)[0];
			}
		}
		
		return this.value;
	}
	
	/**
	 * Goes through getValue, so a one-element String[] reaches the final toString branch as a
	 * String. A BitRefresh element is read as a Vector and gives its entry at index 1. An int[] is
	 * joined with dots and returned early. An Object[] is read as {int[] GLID, String mnemonic},
	 * giving for example "100.-15.12.0:FTE". For double[] and float[], only the first element is
	 * shown.
	 */
	public String getStringValue()
	{
		if( this.getValue() == null ) 
			return null;
		
		String ret = "";
		
		if(this.getElement() instanceof BitRefresh)
		{
			ret = ((Vector)this.getValue()).get(1).toString();
		}
		else
		{
			if(this.getValue() instanceof int[] )
			{
				int[] tab = (int[])this.getValue();
				String s = "";
				
				for(int j=0; j<tab.length; j++)
				{
					if(j > 0)
						s += ".";
					s += tab[j];
				}
				ret = s;
				s  = null;
				tab = null;
				return ret;
			}
			
			if(this.getValue() instanceof Object[])
			{
				Object[] tabO = (Object[])this.getValue();
				int[] glid = (int[])tabO[0];
				String mnemo = (String)tabO[1];
				ret = glid[0] + "." + glid[1] + "." + glid[2] + "." + glid[3] + ":" + mnemo;
			}
			else if(this.getValue() instanceof double[] )
			{
				ret = String.valueOf(((double[])this.getValue())[0]);
			}
			else if( this.getValue() instanceof float[] )
			{
				ret = String.valueOf(((float[])this.getValue())[0]);
			}
			else
			{
				ret = this.getValue().toString();
			}
		}
		return ret;
	}
}
