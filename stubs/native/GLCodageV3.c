/*
 * Stand-in for the native library GLCodageV3 (libGLCodageV3.so, loaded by
 * com.syvaren.protocols.gl.GLCodageV3 through System.loadLibrary), which is not in the tree.
 * Written from the Java declarations and their callers (GLCodageAll, GLCodDecod): it does not
 * reproduce the GLNet V3 wire codings, only a plain coding of its own in which every decode call
 * returns what the matching code call wrote:
 *   V3A, V3L  4 bytes, signed          V3U  4 bytes (the bits of the int)
 *   V3E       2 bytes, 0..65535        V3D  1 byte, 0..255
 *   V3T       1 length byte, the bytes V3txt 2 length bytes, the bytes
 * Code calls return the number of bytes written, decode calls the number of bytes read, -1 when
 * the bytes do not fit the array.
 */
#include "glcodec.h"

#define V3(name) Java_com_syvaren_protocols_gl_GLCodageV3_##name

JNIEXPORT jint JNICALL V3(codeV3A)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 4); }

JNIEXPORT jint JNICALL V3(decodeV3A)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray val)
{ return decode_int(env, buf, pos, val, 4); }

JNIEXPORT jint JNICALL V3(codeV3D)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 1); }

JNIEXPORT jint JNICALL V3(decodeV3D)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray val)
{ return decode_int(env, buf, pos, val, 1); }

JNIEXPORT jint JNICALL V3(codeV3E)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 2); }

JNIEXPORT jint JNICALL V3(decodeV3E)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray val)
{ return decode_int(env, buf, pos, val, 2); }

JNIEXPORT jint JNICALL V3(codeV3U)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 4); }

JNIEXPORT jint JNICALL V3(decodeV3U)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray val)
{ return decode_int(env, buf, pos, val, 4); }

JNIEXPORT jint JNICALL V3(codeV3L)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 4); }

JNIEXPORT jint JNICALL V3(decodeV3L)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray val)
{ return decode_int(env, buf, pos, val, 4); }

/* (text, its length, output, position in the output), as GLCodageAll.codeV3T passes them */
JNIEXPORT jint JNICALL V3(codeV3T)(JNIEnv *env, jclass c, jbyteArray in, jint lg, jbyteArray out, jint pos)
{ return code_text(env, in, lg, out, pos, 1); }

/* the text goes to value[0..], followed by a 0 byte when there is room for it */
JNIEXPORT jint JNICALL V3(decodeV3T)(JNIEnv *env, jclass c, jbyteArray code, jint pos, jbyteArray value)
{
    jint lg;
    jbyte zero = 0;
    jint ret = decode_text(env, code, pos, &lg, value, 0, 1);
    if (ret >= 0 && lg < (*env)->GetArrayLength(env, value))
        (*env)->SetByteArrayRegion(env, value, lg, 1, &zero);
    return ret;
}

/* (text, its length, output, position in the output), as GLCodageAll.codeV3txt passes them */
JNIEXPORT jint JNICALL V3(codeV3txt)(JNIEnv *env, jclass c, jbyteArray in, jint lg, jbyteArray out, jint pos)
{ return code_text(env, in, lg, out, pos, 2); }

/* the text goes to value[0..] and its length to lg[0] */
JNIEXPORT jint JNICALL V3(decodeV3txt)(JNIEnv *env, jclass c, jbyteArray code, jint pos, jintArray lg, jbyteArray value)
{ return decode_text_to(env, code, pos, lg, value, 0, 2); }

JNIEXPORT jint JNICALL V3(decodeV3txt2)(JNIEnv *env, jclass c, jbyteArray code, jint pos, jintArray lg, jbyteArray value)
{ return V3(decodeV3txt)(env, c, code, pos, lg, value); }

JNIEXPORT void JNICALL V3(testLibrary)(JNIEnv *env, jclass c)
{ printf("GLCodageV3 stand-in library loaded\n"); fflush(stdout); }
