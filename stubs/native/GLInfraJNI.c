/*
 * Stand-in for the native library GLInfraJNI (libGLInfraJNI.so, loaded by
 * com.syvaren.framework.protocols.gl.jni.GLInfraJNI through System.loadLibrary), which is not in
 * the tree. Written from the Java declarations and their callers (GLCodageAll, GLCodDecod, GLFrame,
 * DataQuery, Bitmap): it does not reproduce the GL V3.5 wire codings, only a plain coding of its
 * own in which every decode call returns what the matching code call wrote:
 *   V35A, V35int, V35L   4 bytes, signed       V35uint  4 bytes (the bits of the int)
 *   V35E                 2 bytes, 0..65535     V35D, V35typ  1 byte, 0..255
 *   V35float / double    4 / 8 bytes IEEE 754 (the number of decimals is not used)
 *   V35GLID              the 4 parts, 4 bytes each
 *   V35GLIDMnemo         GLID, 1 length byte, the mnemonic
 *   V35ValId             GLID, 2 length bytes, the value
 *   V35txt, V35txtFast   2 length bytes, the text
 *   V35octi              the bytes as they are
 *   V35check             2 bytes: sum of the bytes of the frame, modulo 65536
 * Numbers are big-endian. Code calls return the number of bytes written, decode calls the number
 * of bytes read, -1 when the bytes do not fit the array. As GLCodDecod reads them, the decoded
 * mnemonic (V35GLIDMnemo) and value (V35ValId) are written into the output array at the position
 * they are read from in the buffer.
 */
#include "glcodec.h"

#define JNI(name) Java_com_syvaren_framework_protocols_gl_jni_GLInfraJNI_##name

static jint code_glid(JNIEnv *env, jintArray glid, jbyteArray buf, jint pos)
{
    jint parts[4];
    int i;
    (*env)->GetIntArrayRegion(env, glid, 0, 4, parts);
    if ((*env)->ExceptionCheck(env))
        return -1;
    for (i = 0; i < 4; i++)
        if (code_int(env, parts[i], buf, pos + 4 * i, 4) < 0)
            return -1;
    return 16;
}

static jint decode_glid(JNIEnv *env, jbyteArray buf, jint pos, jintArray glid)
{
    jint parts[4];
    unsigned int value;
    int i;
    for (i = 0; i < 4; i++) {
        if (get_number(env, buf, pos + 4 * i, &value, 4) < 0)
            return -1;
        parts[i] = (jint) value;
    }
    (*env)->SetIntArrayRegion(env, glid, 0, 4, parts);
    return (*env)->ExceptionCheck(env) ? -1 : 16;
}

/* GLID then a text whose length takes lgSize bytes */
static jint code_glid_text(JNIEnv *env, jbyteArray text, jint lg, jintArray glid, jbyteArray buf, jint pos, int lgSize)
{
    jint ret;
    if (code_glid(env, glid, buf, pos) < 0)
        return -1;
    ret = code_text(env, text, lg, buf, pos + 16, lgSize);
    return ret < 0 ? -1 : 16 + ret;
}

static jint decode_glid_text(JNIEnv *env, jbyteArray buf, jintArray lgRet, jbyteArray textRet, jint pos, jintArray glid, int lgSize)
{
    jint ret;
    if (decode_glid(env, buf, pos, glid) < 0)
        return -1;
    ret = decode_text_to(env, buf, pos + 16, lgRet, textRet, pos, lgSize);
    return ret < 0 ? -1 : 16 + ret;
}

static jint check_sum(JNIEnv *env, jbyteArray buf, jint size, unsigned int *sum)
{
    jbyte *bytes;
    jint i;
    if (size < 0 || size > (*env)->GetArrayLength(env, buf))
        return -1;
    bytes = (*env)->GetByteArrayElements(env, buf, NULL);
    if (bytes == NULL)
        return -1;
    *sum = 0;
    for (i = 0; i < size; i++)
        *sum += (unsigned char) bytes[i];
    *sum &= 0xFFFF;
    (*env)->ReleaseByteArrayElements(env, buf, bytes, JNI_ABORT);
    return 0;
}

JNIEXPORT jint JNICALL JNI(codeV35int)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 4); }

JNIEXPORT jint JNICALL JNI(decodeV35int)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray q)
{ return decode_int(env, buf, pos, q, 4); }

JNIEXPORT jint JNICALL JNI(codeV35GLID)(JNIEnv *env, jclass c, jintArray glid, jbyteArray buf, jint pos)
{ return code_glid(env, glid, buf, pos); }

JNIEXPORT jint JNICALL JNI(decodeV35GLID)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray glid)
{ return decode_glid(env, buf, pos, glid); }

/* cde_valide is the caller's flag; the coding does not depend on it */
JNIEXPORT jint JNICALL JNI(codeV35GLIDMnemo)(JNIEnv *env, jclass c, jbyteArray mnemo, jint lgMnemo, jintArray glid,
                                             jbyteArray buf, jint pos, jintArray cde_valide)
{ return code_glid_text(env, mnemo, lgMnemo, glid, buf, pos, 1); }

JNIEXPORT jint JNICALL JNI(decodeV35GLIDMnemo)(JNIEnv *env, jclass c, jbyteArray buf, jintArray lgMnemoRet,
                                               jbyteArray mnemoRet, jint pos, jintArray glid)
{ return decode_glid_text(env, buf, lgMnemoRet, mnemoRet, pos, glid, 1); }

JNIEXPORT jint JNICALL JNI(codeV35uint)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 4); }

JNIEXPORT jint JNICALL JNI(decodeV35uint)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray value)
{ return decode_int(env, buf, pos, value, 4); }

JNIEXPORT jint JNICALL JNI(codeV35A)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 4); }

JNIEXPORT jint JNICALL JNI(decodeV35A)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray value)
{ return decode_int(env, buf, pos, value, 4); }

/* (frame, its size, position of the 2 check bytes), as GLFrame passes them */
JNIEXPORT jint JNICALL JNI(codeV35check)(JNIEnv *env, jclass c, jbyteArray buf, jint size, jint pos)
{
    unsigned int sum;
    if (check_sum(env, buf, size, &sum) < 0)
        return -1;
    return put_number(env, buf, pos, sum, 2);
}

/* 1 when the check bytes at pos are the sum of the frame counted with them at 0, else 0 */
JNIEXPORT jint JNICALL JNI(verifV35check)(JNIEnv *env, jclass c, jbyteArray buf, jint size, jint pos)
{
    unsigned int sum, stored, inside = 0;
    if (check_sum(env, buf, size, &sum) < 0 || get_number(env, buf, pos, &stored, 2) < 0)
        return -1;
    /* the check bytes were 0 when the sum was made */
    if (pos >= 0 && pos + 2 <= size)
        inside = (stored >> 8) + (stored & 0xFF);
    return ((sum - inside) & 0xFFFF) == stored ? 1 : 0;
}

JNIEXPORT jint JNICALL JNI(codeV35D)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 1); }

JNIEXPORT jint JNICALL JNI(decodeV35D)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray value)
{ return decode_int(env, buf, pos, value, 1); }

JNIEXPORT jint JNICALL JNI(decodeV35double)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jdoubleArray out, jintArray destSize)
{
    unsigned int high, low;
    union { unsigned long long bits; jdouble value; } u;
    if (get_number(env, buf, pos, &high, 4) < 0 || get_number(env, buf, pos + 4, &low, 4) < 0)
        return -1;
    u.bits = ((unsigned long long) high << 32) | low;
    (*env)->SetDoubleArrayRegion(env, out, 0, 1, &u.value);
    return (*env)->ExceptionCheck(env) ? -1 : 8;
}

JNIEXPORT jint JNICALL JNI(decodeV35float)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jfloatArray out, jintArray destSize)
{
    union { unsigned int bits; jfloat value; } u;
    if (get_number(env, buf, pos, &u.bits, 4) < 0)
        return -1;
    (*env)->SetFloatArrayRegion(env, out, 0, 1, &u.value);
    return (*env)->ExceptionCheck(env) ? -1 : 4;
}

JNIEXPORT jint JNICALL JNI(codeV35float)(JNIEnv *env, jclass c, jfloat value, jint nbFlottant, jbyteArray buf, jint pos)
{
    union { unsigned int bits; jfloat value; } u;
    u.value = value;
    return put_number(env, buf, pos, u.bits, 4);
}

JNIEXPORT jint JNICALL JNI(codeV35double)(JNIEnv *env, jclass c, jdouble value, jint nbFlottant, jbyteArray buf, jint pos)
{
    union { unsigned long long bits; jdouble value; } u;
    u.value = value;
    if (put_number(env, buf, pos, (unsigned int) (u.bits >> 32), 4) < 0)
        return -1;
    return put_number(env, buf, pos + 4, (unsigned int) u.bits, 4) < 0 ? -1 : 8;
}

/* (data, first byte, number of bytes, output, position in the output), as DataQuery passes them */
JNIEXPORT jint JNICALL JNI(codeV35octi)(JNIEnv *env, jclass c, jbyteArray in, jint inPos, jint n, jbyteArray out, jint outPos)
{ return copy_bytes(env, in, inPos, n, out, outPos); }

JNIEXPORT jint JNICALL JNI(decodeV35octi)(JNIEnv *env, jclass c, jbyteArray in, jint pos, jint n, jbyteArray out, jint outPos)
{ return copy_bytes(env, in, pos, n, out, outPos); }

JNIEXPORT jint JNICALL JNI(decodeV35typ)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray typ)
{ return decode_int(env, buf, pos, typ, 1); }

JNIEXPORT jint JNICALL JNI(codeV35typ)(JNIEnv *env, jclass c, jint typ, jbyteArray buf, jint pos)
{ return code_int(env, typ, buf, pos, 1); }

/* the text goes to out[0..] and its length to nbRead[0] */
JNIEXPORT jint JNICALL JNI(decodeV35txt)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray nbRead, jbyteArray out)
{ return decode_text_to(env, buf, pos, nbRead, out, 0, 2); }

/* (text, its length, output, position in the output), as GLCodageAll passes them */
JNIEXPORT jint JNICALL JNI(codeV35txtFast)(JNIEnv *env, jclass c, jbyteArray in, jint lg, jbyteArray out, jint pos)
{ return code_text(env, in, lg, out, pos, 2); }

JNIEXPORT jint JNICALL JNI(codeV35txt)(JNIEnv *env, jclass c, jbyteArray in, jint lg, jbyteArray out, jint pos)
{ return code_text(env, in, lg, out, pos, 2); }

JNIEXPORT jint JNICALL JNI(codeV35L)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 4); }

JNIEXPORT jint JNICALL JNI(decodeV35L)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray value)
{ return decode_int(env, buf, pos, value, 4); }

/* (buffer, value length out, value out, position, GLID out), as GLCodageAll.decodeV35ValId passes them */
JNIEXPORT jint JNICALL JNI(decodeV35ValId)(JNIEnv *env, jclass c, jbyteArray buf, jintArray lgRet, jbyteArray valueRet,
                                           jint pos, jintArray glid)
{ return decode_glid_text(env, buf, lgRet, valueRet, pos, glid, 2); }

/* (value, its length, GLID, output, position in the output), as GLCodageAll.codeV35ValId passes them */
JNIEXPORT jint JNICALL JNI(codeV35ValId)(JNIEnv *env, jclass c, jbyteArray value, jint lg, jintArray glid,
                                         jbyteArray out, jint pos)
{ return code_glid_text(env, value, lg, glid, out, pos, 2); }

/* nothing is coded under this name, so nothing is read */
JNIEXPORT jint JNICALL JNI(decodeV35dummy)(JNIEnv *env, jclass c, jbyteArray buf, jint pos)
{ return 0; }

JNIEXPORT jint JNICALL JNI(codeV35E)(JNIEnv *env, jclass c, jint value, jbyteArray buf, jint pos)
{ return code_int(env, value, buf, pos, 2); }

JNIEXPORT jint JNICALL JNI(decodeV35E)(JNIEnv *env, jclass c, jbyteArray buf, jint pos, jintArray value)
{ return decode_int(env, buf, pos, value, 2); }

JNIEXPORT void JNICALL JNI(testLibrary)(JNIEnv *env, jclass c)
{ printf("GLInfraJNI stand-in library loaded\n"); fflush(stdout); }
