/*
 * Wraps native encoders and decoders for the V35 field formats as static methods, bound to a
 * library that the static initializer loads once before any of them can run. Each code method
 * writes a value into a caller's byte array starting at a given position. Each decode method reads
 * from a buffer at a position and hands results back through output arrays, since Java passes
 * primitives by value. The main method runs testCodage, which encodes a GLID with a mnemonic and
 * then a bare GLID, decodes each from the same buffer and prints what comes back.
 */
package com.syvaren.framework.protocols.gl.jni;

public final class GLInfraJNI {

	static {
		try {
			System.loadLibrary("GLInfraJNI");
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	/**
	 * Only static members exist, so the class is never instantiated.
	 */
	private GLInfraJNI() {
	}
	public static native int codeV35int(int donnee, byte[] buffer, int pos);
	public static native int decodeV35int(byte[] buffer, int pos, int[] q );
	

	public static native int codeV35GLID(int[] glid, byte[] buffer, int pos);
	
	/**
	 * The glid array receives the decoded components; the test passes a four-int array and prints
	 * indexes 0 to 3.
	 */
	public static native int decodeV35GLID(byte[] buffer, int pos,int[] glid);
	
	/**
	 * The mnemonic goes in as raw bytes with its length given separately; the test passes the GLID
	 * as four ints and cde_valide as a one-int array holding 0.
	 */
	public static native int codeV35GLIDMnemo(byte[] mnemo, int lgMnemo,int [] glid,byte[] buffer,int pos,int[] cde_valide);
	/**
	 * Unlike the other decoders, the position comes after the output arrays here; the test reads
	 * lgMnemoRet[0] as the number of mnemonic bytes written into mnemoRet.
	 */
	public static native int decodeV35GLIDMnemo(byte[]buffer,int[] lgMnemoRet,byte[]mnemoRet,int pos,int[]glid);
public static native int codeV35uint(int uiData,byte[]  psBuffer,int pos);
public static native int decodeV35uint(byte[] buffer,int pos,int[] uiData);
public static native int codeV35A(int aiData,byte[] psBuffer,int pos);
public static native int decodeV35A(byte[] buffer,int pos,int[] aiData);
public static native int codeV35check(byte[] buffer,int pos,int size);
public static native int verifV35check(byte[] buffer,int pos,int size);
public static native int codeV35D(int al_Data,byte[] psBuffer,int pos);
public static native int decodeV35D(byte[] buffer,int pos,int[] al_Data);

public static native int decodeV35double(byte[] aiData,int aiPos, double[] aDecodedData,int[] destSize);

public static native int decodeV35float(byte[] aucData,int aiPos,float[] aDecodedData, int[] destSize);

public static native int codeV35float(float al_Data,int nbFlottant,byte[] buffer,int out);
public static native int codeV35double(double al_Data,int nbFlottant,byte[] buffer,int out);

public static native int codeV35octi(byte[] paucData,int aiPosavant,int nombreIndices ,byte[] psBuffer,int  piTailleBuffer);
public static native int decodeV35octi(byte[]  paucBuffer ,int pos,int aiNbCompNbItem,byte[]  aDecodedData ,int aiSizeoctR );
	
public static native int decodeV35typ(byte[] aucBuffer,int aiPos,int[] aui_DestTyp);
public static native int codeV35typ(int aui_data,byte[] aui_statResult,int piTailleBuffer);
public static native int decodeV35txt(byte[] buffer,int pos , int[] ai_NbByteLu,byte[] donnees);
public static native int codeV35txtFast(byte[] buffer, int a,byte[] b,int c);

public static native int codeV35txt(byte[]aInstancesTab ,int aiLong,byte[]pBufferAlReturn,int panOutNbByte);

public static native int codeV35L(int aulData,byte[] pspstrBufferSup,int pos);
public static native int decodeV35L(byte[] psBuffer,int pos,int[] entier);
public static native int decodeV35ValId(byte[] psBuffer,int[] pos,byte[] StruktValEtSize,int initialStategArraySize ,int[] isAllClear);
public static native int codeV35ValId(byte[] aui_data,int initialStategArraySize,int[] acuiNbreITems,byte[] aptrBufferAlRetour,int auiTailleBufApresTailleBloc);

public static native int decodeV35dummy(byte[]apbytTrame,int auiCurseur);

public static native int codeV35E(int uiData,byte[]  psBuffer,int pos);
public static native int decodeV35E(byte[]  buffer ,int pos ,int[] entier);



public static void main(String args[]){
		testCodage();

    }

/**
 * Treats each code call's return value as the count of bytes written: it prints byteArrayOut[0] up
 * to that size before decoding the same bytes from position 0.
 */
public static void testCodage(){
	byte[] byteArray= new byte[1024];
	byte[] byteArrayOut= new byte[1024];
	int sizeByteArrayOut[] =new int[1];
	int[] glidOut= new int[4];
	int[] glidToCode;
	String mnemoToCode="FTE";
	int lgMnemoToCode=mnemoToCode.length(),offset=0;
	
	int[] lg = new int[8];
	
	int[] ft= new int[1];ft[0]=0;

	glidToCode= new int[4];
	glidToCode[0]=100;
	glidToCode[1]=-15;
	glidToCode[2]=12;
	glidToCode[3]=0;
	
	// Encodes "FTE" (length 3) with GLID 100.-15.12.0 at offset 0 of byteArrayOut.
	int size=codeV35GLIDMnemo(mnemoToCode.getBytes(),lgMnemoToCode,glidToCode,byteArrayOut,offset,ft);	
	System.out.println("size "+size);
	for(int i=0;i<size;i++)System.out.println("byteArrayOut["+i+"]="+byteArrayOut[i]);
	
	size=decodeV35GLIDMnemo(byteArrayOut,sizeByteArrayOut,byteArray,0 , glidOut);
	System.out.println("Lg = "+sizeByteArrayOut[0]);
	// Rebuilds only the first lgMnemoRet[0] bytes as text, using the platform default charset, as
	// getBytes did when encoding.
	System.out.println("Mnemo = "+(new String(byteArray,0,sizeByteArrayOut[0])));
	System.out.println("GLID  = "+glidOut[0]+"."+glidOut[1]+"."+glidOut[2]+"."+glidOut[3]);
	System.out.println("********************");
		

	// The second round trip uses a negative third component (-12) and fresh arrays, so values left
	// over from the first decode cannot show in the output.
	glidToCode= new int[4];
	glidToCode[0]=100;
	glidToCode[1]=-15;
	glidToCode[2]=-12;
	glidToCode[3]=0;

	byteArray= new byte[1024];
	glidOut= new int[4];
	
	size=codeV35GLID(glidToCode,byteArray,0);	
	System.out.println("size "+size);
	
	size=decodeV35GLID(byteArray,0,glidOut);	
	System.out.println("Size "+size);
	
	System.out.println("GLID  = "+glidOut[0]+"."+glidOut[1]+"."+glidOut[2]+"."+glidOut[3]);

	
}
	
	
	
public static native void testLibrary();

	
}
