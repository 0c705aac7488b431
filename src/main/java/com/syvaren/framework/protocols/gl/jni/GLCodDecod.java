/*
 * Makes a reflective call to a codec method held by a Codage, so one pair of entry points can
 * drive many wire formats. Both code and decode read the Codage's numeric kind and pack the
 * caller's value, the target buffer and the offset into an Object array laid out for that kind.
 * They then invoke the stored static Method with a null receiver and return its int result. For
 * decoding kinds that yield several values, fresh scratch arrays are passed as out-parameters and
 * their contents are copied back into the caller's val afterwards. Any failure inside the call is
 * logged and reported as -1; only a null Codage escapes as an exception.
 */
package com.syvaren.framework.protocols.gl.jni;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the coding and decoding methods described by a {@link Codage}, using the Java reflection
 * mechanism.
 */
public class GLCodDecod implements GLCodageInterface {

    /**
     * Single-slot array passed as the last argument of every kind-6 code call; being static, it is
     * shared by all callers and threads, and it is reset to 1 just before each such call.
     */
    static int fToApi[] = new int[1];


    /**
     * Calls a code method
     *
     * @param codage   object containing method needed to code inline with values
     * @param val      value to code
     * @param buf      buffer containing result
     * @param pos      buffer offset
     * @return result of the code method, -1 on error
     * @throws BadParametersException occurs when invalid parameter is passed
     */
    static public int code(Codage codage, Object val, byte[] buf, int pos) throws BadParametersException {
        // The shape of val depends on the kind: a one-element double[] (2), a float[] (4), the
        // int[] itself (5), an Object[] of {int[], String} (6 and 13), a String[] whose first
        // element is the text (9, 10, 16, 21), and otherwise an int[] whose first element is sent;
        // a mismatch throws ClassCastException, which the last catch turns into -1.
        int ret = -1;
        Method method = null;
        Object[] parametersValue = null;
        int codeCode = 0;

        // Checked before the try, so a null Codage reaches the caller as BadParametersException
        // instead of a logged -1.
        if (codage == null) throw new BadParametersException("parameter codage is null");
        method = codage.getMethodCodage();

        int[] glid = null;
        String mnemo = null;
        byte[] byteValue = null;
        Integer off = null;

        // Boxed once because Method.invoke takes Object arguments; every layout below puts it
        // right after the buffer.
        off = new Integer(pos);

        try {

            codeCode = codage.getCodage();

            switch (codeCode) {
                case 2:
                    // Buffer, offset, value is the order of GLCodageAll.codeV35double(byte[], int,
                    // double), unlike the value-first order of the other numeric kinds.
                    parametersValue = new Object[3];
                    parametersValue[0] = buf;
                    parametersValue[1] = off;
                    parametersValue[2] = new Double(((double[]) val)[0]);

                    break;

                case 4:
                    parametersValue = new Object[3];
                    // Value first, then buffer and offset, the layout of methods such as
                    // GLCodageAll.codeV35float(float, byte[], int).
                    parametersValue[0] = new Float(((float[]) val)[0]);
                    parametersValue[1] = buf;
                    parametersValue[2] = off;

                    break;

                case 5:

                    parametersValue = new Object[3];
                    glid = (int[]) val;
                    parametersValue[0] = glid;
                    parametersValue[1] = buf;
                    parametersValue[2] = off;

                    break;

                case 6:
                    // Unpacks {int[] glid, String text}; the text becomes bytes in the platform
                    // default charset, so for "AB" the call receives those 2 bytes, the length 2,
                    // the glid, buf, pos and fToApi, the shape of GLCodageAll.codeV35GLIDMnemo.
                    parametersValue = (Object[]) val;
                    glid = (int[]) parametersValue[0];
                    byteValue = ((String) parametersValue[1]).getBytes();

                    fToApi[0] = 1;
                    parametersValue = new Object[6];
                    parametersValue[0] = byteValue;
                    parametersValue[1] = new Integer(byteValue.length);
                    parametersValue[2] = glid;
                    parametersValue[3] = buf;
                    parametersValue[4] = off;
                    parametersValue[5] = fToApi;

                    break;

                case 9:
                case 10:
                case 16:
                case 21:
                    // Only the first String is sent, as bytes plus their count, then buffer and
                    // offset; this fits text coders such as GLCodageAll.codeV35txt and
                    // codeV3DECMnemo.
                    parametersValue = new Object[4];

                    mnemo = ((String[]) val)[0];
                    byteValue = mnemo.getBytes();
                    parametersValue[0] = byteValue;
                    parametersValue[1] = new Integer(byteValue.length);
                    parametersValue[2] = buf;
                    parametersValue[3] = off;

                    break;

                case 13:

                    // Same unpacking as kind 6 but with five arguments and no fToApi, the shape of
                    // GLCodageAll.codeV35ValId.
                    parametersValue = (Object[]) val;
                    glid = (int[]) parametersValue[0];
                    byteValue = ((String) parametersValue[1]).getBytes();

                    parametersValue = new Object[5];
                    parametersValue[0] = byteValue;
                    parametersValue[1] = new Integer(byteValue.length);
                    parametersValue[2] = glid;
                    parametersValue[3] = buf;
                    parametersValue[4] = off;

                    break;

                default:
                    // Every other kind codes one int taken from val[0], fitting for example
                    // GLCodageAll.codeV3A(int, byte[], int).
                    parametersValue = new Object[3];
                    int[] integervalue = (int[]) val;
                    parametersValue[0] = new Integer(integervalue[0]);
                    parametersValue[1] = buf;
                    parametersValue[2] = off;

                    break;
            }

            // The null receiver requires a static target, and the Integer cast requires it to
            // return int; its result is returned unchanged.
            ret = ((Integer) method.invoke(null, parametersValue)).intValue();

            return ret;
        } catch (InvocationTargetException ite) {

            Log.setExceptionInfo(ite);

            String s = "";

            // Formatting has its own try so that a failure while building the message, such as a
            // null argument, still ends in the -1 below.
            try {
                s = "an error occured while calling the function:" + codage.getLabel() + "." + method.getName() + "(";

                for (int i = 0; i < method.getParameterTypes().length; i++) {
                    if (i != 0)
                        s += ",";

                    s += method.getParameterTypes()[i];
                }
                s += ") with parameters: (";
                for (int i = 0; i < parametersValue.length; i++) {
                    if (i != 0)
                        s += ",";
                    s += parametersValue[i].getClass() + "=" + parametersValue[i].toString();
                }

                s += ")";
                s += "\n " + ite;
                Log.setDebugInfo(s);
            } catch (Exception e) {
                Log.setDebugInfo("an error occurer in catch (" + s + ")");
                Log.setExceptionInfo(e);
            }

            s = null;

            return -1;
        } catch (IllegalArgumentException iae) {

            String s = "";

            try {
                s = "an error occured while calling the function:" + codage.getLabel() + "." + method.getName() + "(";

                for (int i = 0; i < method.getParameterTypes().length; i++) {
                    if (i != 0)
                        s += ",";

                    s += method.getParameterTypes()[i];
                }
                s += ") with parameters: (";
                for (int i = 0; i < parametersValue.length; i++) {
                    if (i != 0)
                        s += ",";
                    s += parametersValue[i].getClass();
                }

                s += ")";
                Log.setDebugInfo(s);
            } catch (Exception e) {
                Log.setDebugInfo("an error occurer in catch (" + s + ")");
                Log.setExceptionInfo(e);
            }

            s = null;

            return -1;
        } catch (Exception e) {
            Log.setExceptionInfo(e);
            return -1;
        }
    }

    /**
     * Calls a decode method
     * The result is set in val.
     * @param codage   objet contenant les infos sur le codage
     * @param val      objet resultant dans lequel sera copie le resultat du decodage
     * @param buf      buffer qui sera decode
     * @param pos      offset a partir duquel le decodage debute
     * @return result of the decode method, 0 when pos is beyond buf, -1 on error
     * @throws BadParametersException occurs when invalid parameter is passed
     */
    static public int decode(Codage codage, Object val, byte[] buf, int pos) throws BadParametersException {
        // Unlike code, several kinds give the invoked method new out-parameter arrays and copy the
        // result into val, so val must already exist with the right shape: double[] (2), float[]
        // (4), an Object[] with at least two slots (6, 13), a String[] (9, 10, 16, 21), or for
        // other kinds whatever array the decode method fills.
        int ret = -1;
        Object[] parametersValue = null;
        Method method = null;
        Integer off = null;


        // As in code, a null Codage is the only error thrown rather than logged.
        if (codage == null) throw new BadParametersException("parameter codage is null");

        int codeCode = 0;
        byte[] byteValue = null;

        method = codage.getMethodDecodage();

        try {
            // A pos equal to buf.length still reaches the invoked method; only a larger pos
            // returns 0 without a call. A null buf throws here and ends in the last catch as -1.
            if (pos > buf.length)
                return 0;

            off = new Integer(pos);
            codeCode = codage.getCodage();

            switch (codeCode) {

                case 2: {
                    int[] nbdec = null;
                    // The fourth argument is pre-set to 5, the same constant GLCodageAll passes to
                    // GLInfraJNI when coding doubles and floats; the four arguments fit
                    // decodeV35double(byte[], int, double[], int[]).
                    nbdec = new int[1];
                    nbdec[0] = 5;
                    double[] doubleValue = null;
                    doubleValue = new double[1];

                    parametersValue = new Object[4];
                    parametersValue[0] = buf;
                    parametersValue[1] = off;
                    parametersValue[2] = doubleValue;
                    parametersValue[3] = nbdec;

                    // val[0] receives the decoded value only after invoke returns normally; on an
                    // exception val keeps its old content.
                    ret = ((Integer) method.invoke(null, parametersValue)).intValue();

                    ((double[]) val)[0] = doubleValue[0];

                    return ret;
                }


                case 4: {
                    int[] nbdeci = null;

                    // Same layout as kind 2 with a float[] slot, fitting decodeV35float.
                    nbdeci = new int[1];
                    nbdeci[0] = 5;

                    float[] floatValue = new float[1];

                    parametersValue = new Object[4];

                    parametersValue[0] = buf;
                    parametersValue[1] = off;
                    parametersValue[2] = floatValue;
                    parametersValue[3] = nbdeci;

                    ret = ((Integer) method.invoke(null, parametersValue)).intValue();

                    ((float[]) val)[0] = floatValue[0];

                    return ret;
                }


                case 6: {

                    byteValue = null;
                    // A 16384-byte text array and a four-slot glid array are created per call, and
                    // lg receives the text length; the five arguments fit
                    // decodeV35GLIDMnemo(byte[], int[], byte[], int, int[]).
                    byteValue = new byte[16384];
                    int[] glidOut = null;
                    glidOut = new int[4];
                    int[] lg = null;
                    lg = new int[1];

                    parametersValue = new Object[5];
                    parametersValue[0] = buf;
                    parametersValue[1] = lg;
                    parametersValue[2] = byteValue;
                    parametersValue[3] = off;
                    parametersValue[4] = glidOut;

                    // After the call, val[0] gets the glid array and val[1] a String read from the
                    // text array starting at pos rather than 0, for lg[0] bytes: with pos 10 and
                    // lg 3 it takes bytes 10 to 12.
                    ret = ((Integer) method.invoke(null, parametersValue)).intValue();

                    ((Object[]) val)[0] = glidOut;
                    ((Object[]) val)[1] = new String(byteValue, off.intValue(), lg[0]);

                    return ret;
                }


                case 9:
                case 10:
                case 16:
                case 21: {


                    int[] nbRead = null;
                    nbRead = new int[1];
                    // nbRead holds the array size 16384 on entry and is read back as the text
                    // length; the String is then built from index 0 in the platform default
                    // charset. The arguments fit decodeV35txt and decodeV3DECMnemo(byte[], int,
                    // int[], byte[]).
                    nbRead[0] = 16384;
                    byte[] byteValueTxt = null;
                    byteValueTxt = new byte[16384];

                    parametersValue = new Object[4];
                    parametersValue[0] = buf;
                    parametersValue[1] = off;
                    parametersValue[2] = nbRead;
                    parametersValue[3] = byteValueTxt;

                    ret = ((Integer) method.invoke(null, parametersValue)).intValue();

                    ((String[]) val)[0] = new String(byteValueTxt, 0, nbRead[0]);

                    return ret;
                }

                case 13:

                    byteValue = null;
                    // Same out-parameters and copy-back as kind 6, including the String starting
                    // at pos, fitting decodeV35ValId.
                    byteValue = new byte[16384];
                    int[] glidOutbis = null;
                    glidOutbis = new int[4];
                    int[] lgbis = null;
                    lgbis = new int[1];

                    parametersValue = new Object[5];
                    parametersValue[0] = buf;
                    parametersValue[1] = lgbis;
                    parametersValue[2] = byteValue;
                    parametersValue[3] = off;
                    parametersValue[4] = glidOutbis;

                    ret = ((Integer) method.invoke(null, parametersValue)).intValue();

                    ((Object[]) val)[0] = glidOutbis;
                    ((Object[]) val)[1] = new String(byteValue, off.intValue(), lgbis[0]);

                    return ret;

                default:

                    // val itself is the third argument, so the decode method writes straight into
                    // the caller's array, such as the int[] res of decodeV3A.
                    parametersValue = new Object[3];
                    parametersValue[0] = buf;
                    parametersValue[1] = off;
                    parametersValue[2] = val;

                    ret = ((Integer) method.invoke(null, parametersValue)).intValue();

                    return ret;
            }
        } catch (InvocationTargetException ite) {


            String s = "";

            try {
                s = "an error occured while calling the function:" + codage.getLabel() + "." + method.getName() + "(";

                for (int i = 0; i < method.getParameterTypes().length; i++) {
                    if (i != 0)
                        s += ",";

                    s += method.getParameterTypes()[i];
                }
                s += ") with parameters: (";
                for (int i = 0; i < parametersValue.length; i++) {
                    if (i != 0)
                        s += ",";
                    s += parametersValue[i].getClass() + "=" + parametersValue[i].toString();
                }

                s += ")";
                Log.setDebugInfo(s);
            } catch (Exception e) {
                Log.setDebugInfo("an error occurer in catch (" + s + ")");
                Log.setExceptionInfo(e);
            }

            s = null;


            return -1;
        } catch (IllegalArgumentException iae) {

            String s = "";

            try {
                s = "an error occured while calling the function:" + codage.getLabel() + "." + method.getName() + "(";

                for (int i = 0; i < method.getParameterTypes().length; i++) {
                    if (i != 0)
                        s += ",";

                    s += method.getParameterTypes()[i];
                }
                s += ") with parameters: (";
                for (int i = 0; i < parametersValue.length; i++) {
                    if (i != 0)
                        s += ",";
                    s += parametersValue[i].getClass();
                }

                s += ")";
                Log.setDebugInfo(s);
            } catch (Exception e) {
                Log.setDebugInfo("an error occurer in catch (" + s + ")");
                Log.setExceptionInfo(e);
            }

            s = null;


            return -1;
        } catch (Exception e) {
            Log.setExceptionInfo(e);

            return -1;
        }
    }
}
