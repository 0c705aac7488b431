/*
 * Collects static codec entry points for two format families behind signatures shaped like (value,
 * buffer, offset) or (buffer, offset, result). V3 formats are forwarded to GLCodageV3 and V35
 * formats to GLInfraJNI with the arguments in the same order. The exceptions are codeV35double,
 * which takes the buffer first, and the double and float coders, which add a fixed 5. Four methods
 * are written out here: a mnemonic coder and decoder using a one-byte length prefix biased by 32,
 * and a one-byte bitmap length coder and decoder using the same bias.
 */
package com.syvaren.framework.protocols.gl.jni;

import com.syvaren.protocols.gl.GLCodageV3;

/**
 * Final and made only of static methods whose parameter lists fit the argument arrays GLCodDecod
 * builds for each codage kind.
 */
public final class GLCodageAll {
    /**
     * Each V3 method from here forwards unchanged to GLCodageV3 and returns its result.
     */
    public static int codeV3A(int val, byte[] bytes, int pos) {
        return GLCodageV3.codeV3A(val, bytes, pos);
    }

    public static int decodeV3A(byte[] bytes, int pos, int[] res) {
        return GLCodageV3.decodeV3A(bytes, pos, res);
    }

    public static int codeV3D(int val, byte[] bytes, int pos) {
        return GLCodageV3.codeV3D(val, bytes, pos);
    }

    public static int decodeV3D(byte[] bytes, int pos, int[] res) {
        return GLCodageV3.decodeV3D(bytes, pos, res);
    }

    public static int codeV3DECMnemo(byte[] in, int lgchain, byte[] out, int pos) {

        try {
            // For lgchain 5 the prefix byte is 37 and six bytes are used in total; lengths above
            // 95 give a prefix above 127, which wraps to a negative byte. The result lgchain + 1
            // is returned even when the write throws, for example when out is too short, since the
            // exception is only printed.
            int position = pos;

            // length byte, offset by 32, followed by the raw bytes
            out[position] = (byte) (lgchain + 32);
            position++;
            System.arraycopy(in, 0, out, position, lgchain);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lgchain + 1;
    }

    public static int decodeV3DECMnemo(byte[] bytes, int pos, int[] lg, byte[] out) {

        try {
            // Returns the number of bytes consumed and copies up to 256 text bytes to out from
            // index 0, with their count in lg[0]; a result of 0 means a rejected prefix or a
            // caught exception.
            int nbRead = 0;
            int lgmax = 256;
            int lgchaine = 0;
            int[] valeur = new int[1];
            byte[] chaine = new byte[lgmax];
            String temp;

            int lgchainatraiter = 0;
            int offsetatraiter = 0;

            // a marker byte of 100 means the mnemonic is a V3A coded number
            if (bytes[pos] == 100) {
                // The +1 counts the marker byte; the number is written back as decimal text, so 42
                // gives "42" with lg[0] = 2.
                nbRead = GLCodageV3.decodeV3A(bytes, pos + 1, valeur) + 1;
                temp = (new Integer(valeur[0])).toString();
                chaine = temp.getBytes();
                lgchaine = temp.length();
                lgchainatraiter = lgchaine;
                offsetatraiter = 0;

            } else {
                // The byte is signed, so raw values 128 to 255 read as negative and are also
                // rejected by the test below.
                nbRead = (int) bytes[pos];

                //nbread est plus petit que la valeur des octets qui commencent le tampon
                if (nbRead < 32)
                    return 0;

                // A prefix of 37 gives 5 text bytes copied from pos + 1 into the 256-byte work
                // array, followed by a zero byte, and 6 bytes consumed.
                nbRead = nbRead - 32;

                System.arraycopy(bytes, pos + 1, chaine, 0, nbRead);
                chaine[nbRead] = (byte) 0;
                lgchaine = nbRead;
                lgchainatraiter = lgchaine;
                offsetatraiter = 0;
                nbRead += 1;
            }

            // Caps the copy at the work array size; a plain prefix can announce at most 95 bytes.
            if (lgchainatraiter > lgmax)
                lgchainatraiter = lgmax;

            System.arraycopy(chaine, offsetatraiter, out, 0, lgchainatraiter);
            lg[0] = lgchainatraiter;

            return nbRead;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    public static int codeV3E(int val, byte[] bytes, int pos) {
        return GLCodageV3.codeV3E(val, bytes, pos);
    }

    public static int decodeV3E(byte[] bytes, int pos, int[] res) {
        return GLCodageV3.decodeV3E(bytes, pos, res);
    }

    public static int codeV3L(int val, byte[] bytes, int pos) {
        return GLCodageV3.codeV3L(val, bytes, pos);
    }

    public static int decodeV3L(byte[] bytes, int pos, int[] res) {
        return GLCodageV3.decodeV3L(bytes, pos, res);
    }

    public static int codeV3LgBitmap(int val, byte[] bytes, int pos) {

        // val 3 becomes byte 35; decodeV3LgBitmap reads the byte as signed, so only val from -32
        // to 95 comes back unchanged.
        bytes[pos] = (byte) (val + 32);

        return 1;
    }

    public static int decodeV3LgBitmap(byte[] bytes, int pos, int[] res) {

        try {
            // The count is 1 whether or not the read succeeds; on an exception res keeps its
            // previous value.
            res[0] = ((int) bytes[pos]) - 32;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static int codeV3T(byte[] chaine, int lgchaine, byte[] res, int pos) {
        return GLCodageV3.codeV3T(chaine, lgchaine, res, pos);
    }

    public static int decodeV3T(byte[] bytes, int pos, byte[] chaine) {
        return GLCodageV3.decodeV3T(bytes, pos, chaine);
    }

    public static int codeV3txt(byte[] in, int lgchain, byte[] out, int posBuf) {
        return GLCodageV3.codeV3txt(in, lgchain, out, posBuf);
    }

    public static int decodeV3txt(byte[] bytes, int pos, int[] lg, byte[] out) {
        return GLCodageV3.decodeV3txt(bytes, pos, lg, out);
    }

    public static int codeV3U(int val, byte[] bytes, int pos) {
        return GLCodageV3.codeV3U(val, bytes, pos);
    }

    public static int decodeV3U(byte[] bytes, int pos, int[] res) {
        return GLCodageV3.decodeV3U(bytes, pos, res);
    }


    /**
     * Each V35 method from here forwards to GLInfraJNI with the arguments in the same order, apart
     * from the two noted below.
     */
    public static int codeV35A(int val, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35A(val, bytes, pos);
    }

    public static int decodeV35A(byte[] bytes, int pos, int[] res) {
        return GLInfraJNI.decodeV35A(bytes, pos, res);
    }

    public static int codeV35check(byte[] chaine, int len, int pos) {
        return GLInfraJNI.codeV35check(chaine, len, pos);
    }

    public static int verifV35check(byte[] chaine, int len, int pos) {
        return GLInfraJNI.verifV35check(chaine, len, pos);
    }

    public static int codeV35D(int val, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35D(val, bytes, pos);
    }

    public static int decodeV35D(byte[] bytes, int pos, int[] res) {
        return GLInfraJNI.decodeV35D(bytes, pos, res);
    }


    /**
     * Moves the value ahead of the buffer and inserts the fixed 5 that GLCodDecod also pre-sets
     * when decoding doubles.
     */
    public static int codeV35double(byte[] res, int offset, double val) {
        return GLInfraJNI.codeV35double(val, 5, res, offset);
    }

    public static int decodeV35double(byte[] bytes, int pos, double[] val, int[] res) {
        return GLInfraJNI.decodeV35double(bytes, pos, val, res);
    }

    public static int decodeV35dummy(byte[] bytes, int pos) {
        return GLInfraJNI.decodeV35dummy(bytes, pos);
    }

    public static int codeV35E(int val, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35E(val, bytes, pos);
    }

    public static int decodeV35E(byte[] bytes, int pos, int[] res) {
        return GLInfraJNI.decodeV35E(bytes, pos, res);
    }

    /**
     * Inserts the same fixed 5 as the double coder, right after the value.
     */
    public static int codeV35float(float val, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35float(val, 5, bytes, pos);
    }

    public static int decodeV35float(byte[] bytes, int pos, float[] val, int[] res) {
        return GLInfraJNI.decodeV35float(bytes, pos, val, res);
    }

    public static int codeV35GLID(int[] val, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35GLID(val, bytes, pos);
    }

    public static int decodeV35GLID(byte[] bytes, int pos, int[] res) {
        return GLInfraJNI.decodeV35GLID(bytes, pos, res);
    }

    public static int codeV35GLIDMnemo(byte[] chaine, int lgchaine, int[] glid, byte[] res, int offset, int[] fToApi) {
        return GLInfraJNI.codeV35GLIDMnemo(chaine, lgchaine, glid, res, offset, fToApi);
    }

    /**
     * In the layout GLCodDecod builds for decoding kinds 6 and 13, the first slot carries the
     * coded buffer, the second the length out-parameter and the third the 16384-byte text array.
     */
    public static int decodeV35GLIDMnemo(byte[] chaine, int[] lgchaine, byte[] bytes, int pos, int[] res) {
        return GLInfraJNI.decodeV35GLIDMnemo(chaine, lgchaine, bytes, pos, res);
    }

    public static int codeV35int(int val, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35int(val, bytes, pos);
    }

    public static int decodeV35int(byte[] bytes, int pos, int[] res) {
        return GLInfraJNI.decodeV35int(bytes, pos, res);
    }

    public static int codeV35L(int val, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35L(val, bytes, pos);
    }

    public static int decodeV35L(byte[] bytes, int pos, int[] res) {
        return GLInfraJNI.decodeV35L(bytes, pos, res);
    }


    public static int codeV35octi(byte[] bytesin, int lgIn, int pos, byte[] res, int posRes) {
        return GLInfraJNI.codeV35octi(bytesin, lgIn, pos, res, posRes);
    }


    public static int decodeV35octi(byte[] bytes, int pos, int lg, byte[] resultat, int offset) {
        return GLInfraJNI.decodeV35octi(bytes, pos, lg, resultat, offset);
    }


    public static int codeV35txt(byte[] chaine, int lgchaine, byte[] res, int offset) {
        return GLInfraJNI.codeV35txt(chaine, lgchaine, res, offset);
    }

    public static int decodeV35txt(byte[] bytes, int pos, int[] lg, byte[] chaine) {
        return GLInfraJNI.decodeV35txt(bytes, pos, lg, chaine);
    }

    public static int codeV35txtFast(byte[] chaine, int lgchaine, byte[] res, int offset) {
        return GLInfraJNI.codeV35txtFast(chaine, lgchaine, res, offset);
    }

    public static int codeV35typ(int typ, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35typ(typ, bytes, pos);
    }

    public static int decodeV35typ(byte[] bytes, int pos, int[] res) {
        return GLInfraJNI.decodeV35typ(bytes, pos, res);
    }

    public static int codeV35uint(int val, byte[] bytes, int pos) {
        return GLInfraJNI.codeV35uint(val, bytes, pos);
    }

    public static int decodeV35uint(byte[] bytes, int pos, int[] ret) {
        return GLInfraJNI.decodeV35uint(bytes, pos, ret);
    }


    public static int codeV35ValId(byte[] chaine, int lgchaine, int[] glid, byte[] res, int posres) {
        return GLInfraJNI.codeV35ValId(chaine, lgchaine, glid, res, posres);
    }

    public static int decodeV35ValId(byte[] chaine, int[] lgchaine, byte[] res, int posres, int[] glid) {
        return GLInfraJNI.decodeV35ValId(chaine, lgchaine, res, posres, glid);
    }

}
