/*
 * Java-side bindings to the GLCodageV3 native library: static methods that write values into a
 * byte buffer at a given position, or read them back from one, for each V3 field kind (A, D, E, U,
 * L, T and txt). All work is done in native code, so none of these methods can run until the
 * library has loaded.
 */
package com.syvaren.protocols.gl;

/**
 *
 * Codage V3 for GLNet protocol.
 */
public final class GLCodageV3 {

    static {
        // Runs once, when the class is first used; if the library cannot be found, class
        // initialisation fails with UnsatisfiedLinkError and no method here can be called.
        System.loadLibrary("GLCodageV3");
    }

    /**
     * Default constructor.
     */
    private GLCodageV3() {
        // The private constructor keeps the class from being instantiated.
        super();
    }

    public static native int codeV3A(int value, byte[] buf, int pos);

    public static native int decodeV3A(byte[] buf, int pos, int[] val);

    public static native int codeV3D(int value, byte[] buf, int pos);

    public static native int decodeV3D(byte[] buf, int pos, int[] val);

    public static native int codeV3E(int value, byte[] buf, int pos);

    public static native int decodeV3E(byte[] buf, int pos, int[] val);

    public static native int codeV3U(int value, byte[] buf, int pos);

    public static native int decodeV3U(byte[] buf, int pos, int[] val);

    public static native int codeV3L(int value, byte[] buf, int pos);

    public static native int decodeV3L(byte[] buf, int pos, int[] val);

    public static native int codeV3T(byte[] buf, int posBuf, byte[] code, int macSizeCode);

    public static native int decodeV3T(byte[] code, int posCode, byte[] value);

    public static native int codeV3txt(byte[] buf, int posBuf, byte[] code, int macSizeCode);

    public static native int decodeV3txt(byte[] code, int posCode, int[] posBuf, byte[] value);

    public static native int decodeV3txt2(byte[] code, int posCode, int[] posBuf, byte[] value);

    public static native void testLibrary();

    public static void main(String[] args) {
        // Running main loads the native library through class initialisation, then calls
        // testCodage, whose body is empty.
        testCodage();
    }

    public static void testCodage() {
    }
}
