/*
 * Builds a lookup table from codage identifiers to Codage objects, each pairing a coding method
 * and a decoding method of GLCodageAll found by reflection from the class name and a parameter
 * signature. The constructor declares the signatures as Class arrays, builds one Codage per
 * identifier and registers it through putCodage. Callers then fetch an entry with getCodage(int).
 * Entries are kept in a Hashtable keyed by the identifier each Codage reports, so a later
 * registration with the same identifier replaces the earlier one.
 */
package com.syvaren.framework.protocols.gl.jni;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class CodageList implements Serializable, GLCodageInterface {
    
    /** the codage list */
    private Hashtable htCodages = new Hashtable();
    
    /**
     * Return a CodageList object.
     * @throws BadParametersException
     */
    public CodageList() throws BadParametersException {
        super();
        
        try {
            
            // Signature used by most coders: an int value, a byte buffer and an int.
            // Class.getMethod matches parameter types in order, so reordering these entries would
            // make the lookup inside Codage fail for every coder that uses this array.
            Class [] codCommon = new Class[]{
                int.class,
                        byte[].class,
                        int.class
            };
            
            Class [] codGLID = new Class[]{
                int[].class,
                        byte[].class,
                        int.class
            };
            
            Class [] codDouble = new Class[]{
                byte[].class,
                        int.class,
                        double.class
            };
            
            Class [] codFloat = new Class[]{
                float.class,
                        byte[].class,
                        int.class
            };
            
            // Coders that take this signature carry two buffer and int[] groups, so their arity
            // (six) differs from the three-parameter common form.
            Class [] codGLIDMnemo = new Class[]{
                byte[].class,
                        int.class,
                        int[].class,
                        byte[].class,
                        int.class,
                        int[].class
            };
            
            Class [] codTxt = new Class[]{
                byte[].class,
                        int.class,
                        byte[].class,
                        int.class
            };
            
            Class [] codValId = new Class[]{
                byte[].class,
                        int.class,
                        int[].class,
                        byte[].class,
                        int.class
            };
            
            // Signature used by most decoders: a byte buffer, an int and an int[]. The GLID
            // decoder also uses it even though its coder has its own signature.
            Class [] decCommon = new Class[]{
                byte[].class,
                        int.class,
                        int[].class
            };
            
            // Shared by the GLIDMnemo decoder and the ValId decoder registered below.
            Class [] decGLIDMnemo = new Class[]{
                byte[].class,
                        int[].class,
                        byte[].class,
                        int.class,
                        int[].class
            };
            
            Class [] decDouble = new Class[]{
                byte[].class,
                        int.class,
                        double[].class,
                        int[].class
            };
            
            Class [] decFloat = new Class[]{
                byte[].class,
                        int.class,
                        float[].class,
                        int[].class
            };
            
            Class [] decTxt = new Class[]{
                byte[].class,
                        int.class,
                        int[].class,
                        byte[].class
            };
            
            // les codages
            putCodage(new Codage(14, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV3A", codCommon, "decodeV3A", decCommon));
            putCodage(new Codage(15, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV3D", codCommon, "decodeV3D", decCommon));
            putCodage(new Codage(16, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV3DECMnemo", codTxt, "decodeV3DECMnemo", decTxt));
            putCodage(new Codage(17, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV3E", codCommon, "decodeV3E", decCommon));
            putCodage(new Codage(18, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV3L", codCommon, "decodeV3L", decCommon));
            putCodage(new Codage(19, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV3LgBitmap", codCommon, "decodeV3LgBitmap", decCommon));
            putCodage(new Codage(21, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV3txt", codTxt, "decodeV3txt", decTxt));
            putCodage(new Codage(22, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV3U", codCommon, "decodeV3U", decCommon));
            // Identifiers 0 to 13 follow, after 14 to 19, 21 and 22 above. No entry is created for
            // 20, so getCodage(20) returns null.
            putCodage(new Codage(0, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35A", codCommon, "decodeV35A", decCommon));
            putCodage(new Codage(1, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35D", codCommon, "decodeV35D", decCommon));
            putCodage(new Codage(2, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35double", codDouble, "decodeV35double", decDouble));
            putCodage(new Codage(3, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35E", codCommon, "decodeV35E", decCommon));
            putCodage(new Codage(4, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35float", codFloat, "decodeV35float", decFloat));
            putCodage(new Codage(5, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35GLID", codGLID, "decodeV35GLID", decCommon));
            putCodage(new Codage(6, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35GLIDMnemo", codGLIDMnemo, "decodeV35GLIDMnemo", decGLIDMnemo));
            putCodage(new Codage(7, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35int", codCommon, "decodeV35int", decCommon));
            putCodage(new Codage(8, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35L", codCommon, "decodeV35L", decCommon));
            putCodage(new Codage(9, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35txt", codTxt, "decodeV35txt", decTxt));
            // Identifiers 9 and 10 share the decodeV35txt decoder and differ only in the coding
            // method.
            putCodage(new Codage(10, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35txtFast", codTxt, "decodeV35txt", decTxt));
            putCodage(new Codage(11, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35typ", codCommon, "decodeV35typ", decCommon));
            putCodage(new Codage(12, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35uint", codCommon, "decodeV35uint", decCommon));
            putCodage(new Codage(13, "com.syvaren.framework.protocols.gl.jni.GLCodageAll", "codeV35ValId", codValId, "decodeV35ValId", decGLIDMnemo));
            
        }
        catch(Exception e) {
            // A Codage constructor throws only on null arguments or an identifier outside
            // CODAGE_ARRAY. A failed method lookup is only logged inside Codage, and that method
            // reference stays null. An exception here skips every registration after the failing
            // one, keeps those already stored, and the CodageList constructor returns normally.
            Log.setExceptionInfo(e);
        }
    }
    
    /**
     * Return the Codage object associate to the id parameter.
     * @param id The id of the Codage object to return.
     * @return The Codage object associate to the id parameter.
     * @throws BadParametersException
     */
    public Codage getCodage(int id) throws BadParametersException {
        // The id is boxed so it equals the Integer keys stored by putCodage, because Integer
        // equality compares values. An id that was never registered returns null rather than
        // throwing.
        return (Codage)htCodages.get(new Integer(id));
    }
    
    /**
     * Put the codage parameter to the list of available codages.
     * @param codage The codage to put to the list of available codages.
     * @throws BadParametersException
     */
    public void putCodage(Codage codage) throws BadParametersException {
        // The check runs before codage.getCodage() is called on the next lines, so a null argument
        // is reported as BadParametersException.
        if(codage == null) {
            throw new BadParametersException("parameter codage is null");
        }
        
        // The key is taken from the Codage itself, so an entry is always stored under its own
        // identifier. Putting a second Codage with the same identifier overwrites the first
        // without any warning.
        htCodages.put(new Integer(codage.getCodage()),codage);
    }
    
    /**
     * Return a description of the CodageList object.
     * @return The description of the CodageList object.
     */
    public String toString() {
        // Hashtable enumeration order does not follow the identifiers, so entries appear in no
        // fixed order. Each entry's description is followed by a blank line.
        Enumeration e = htCodages.elements();
        String desc = "";
        
        while(e.hasMoreElements()) {
            desc += e.nextElement().toString() + "\n\n";
        }
        
        return desc;
    }
    
}
