/*
 * Lists the supported field encodings by name and gives each one a fixed index. CODAGE_ARRAY holds
 * the names, the int constants give each name's position in it, and PARAMETER_ARRAY holds, at the
 * same position, a holder shaped for that encoding's decoded value. The three must stay in the
 * same order. For example, V35GLID = 5 selects "V35GLID" and a four-int array.
 */
package com.syvaren.framework.protocols.gl.jni.interfaces;

public interface GLCodageInterface
{
	String[] CODAGE_ARRAY = new String[]
	  {
		"V35A",
		"V35D",
		"V35DOUBLE",
		"V35E",
		"V35FLOAT",
		"V35GLID",
		"V35GLIDMNEMO",
		"V35INT",
		"V35L",
		"V35TXT",
		"V35TXTFAST",
		"V35TYP",
		"V35UINT",
		"V35VALID",
		"V3A",
		"V3D",
		"V3DECMNEMO",
		"V3E",
		"V3L",
		"V3LGBITMAP",
		"V3T",
	    "V3TXT",
	    "V3U" 
	  };
	
	/**
	 * Two-slot Object arrays hold composite values; DataElement.getStringValue reads such a value
	 * as an int[] GLID followed by a String mnemonic.
	 */
	Object[] PARAMETER_ARRAY = new Object[]
	  {
	  	new int[1],
		new int[1],
		new double[1],
		new int[1],
		new float[1],
		new int[4],
		new Object[1 + 1],
		new int[1],
		new int[1],
		new String[1],
		new String[1],
		new int[1],
		new int[1],
		new Object[1 + 1],
		new int[1],
		new int[1],
		new String[1],
		new int[1],
		new int[1],
		new int[1],
		new int[1],
		new String[1],
		new int[1]
	  };

	int V35A         = 0;
	int V35D         = 1;
	int V35DOUBLE    = 2;
	int V35E		 = 3;
	int V35FLOAT	 = 4;
	int V35GLID	     = 5;
	int V35GLIDMNEMO = 6;
	int V35INT       = 7;
	int V35L	     = 8;
	int V35TXT	     = 9;
	int V35TXTFAST	 = 10;
	int V35TYP	     = 11;
	int V35UINT	     = 12;
	int V35VALID	 = 13;
	int V3A          = 14;
	int V3D          = 15;
	int V3DECMNEMO	 = 16;
	int V3E		     = 17;
	int V3L          = 18;
	int V3LGBITMAP   = 19;
	int V3T	         = 20;
    int V3TXT        = 21;
    int V3U          = 22; 

	int SZ_MAX_FIELD = 16384;
}
