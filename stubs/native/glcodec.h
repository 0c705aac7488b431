/*
 * Shared by the stand-ins of the native libraries GLInfraJNI and GLCodageV3 (see GLInfraJNI.c
 * and GLCodageV3.c): byte-level helpers over Java byte arrays.
 *
 * Numbers are written big-endian. Array accesses go through Get/SetByteArrayRegion, which throw
 * ArrayIndexOutOfBoundsException in Java when the bytes do not fit; the functions then return -1
 * with the exception pending.
 */
#ifndef GLCODEC_H
#define GLCODEC_H

#include <jni.h>
#include <stdio.h>
#include <string.h>

/* writes the n low bytes of value at pos; returns n, or -1 on error */
static jint put_number(JNIEnv *env, jbyteArray buf, jint pos, unsigned int value, int n)
{
    jbyte bytes[4];
    int i;
    for (i = 0; i < n; i++)
        bytes[i] = (jbyte) (value >> (8 * (n - 1 - i)));
    (*env)->SetByteArrayRegion(env, buf, pos, n, bytes);
    return (*env)->ExceptionCheck(env) ? -1 : n;
}

/* reads n bytes at pos into *value (unsigned); returns n, or -1 on error */
static jint get_number(JNIEnv *env, jbyteArray buf, jint pos, unsigned int *value, int n)
{
    jbyte bytes[4];
    int i;
    (*env)->GetByteArrayRegion(env, buf, pos, n, bytes);
    if ((*env)->ExceptionCheck(env))
        return -1;
    *value = 0;
    for (i = 0; i < n; i++)
        *value = (*value << 8) | (unsigned char) bytes[i];
    return n;
}

/* writes value at pos on n bytes */
static jint code_int(JNIEnv *env, jint value, jbyteArray buf, jint pos, int n)
{
    return put_number(env, buf, pos, (unsigned int) value, n);
}

/* reads n bytes at pos into out[0]; signed for 4 bytes, unsigned for 1 and 2 bytes */
static jint decode_int(JNIEnv *env, jbyteArray buf, jint pos, jintArray out, int n)
{
    unsigned int value;
    jint v;
    if (get_number(env, buf, pos, &value, n) < 0)
        return -1;
    v = (jint) value;
    (*env)->SetIntArrayRegion(env, out, 0, 1, &v);
    return (*env)->ExceptionCheck(env) ? -1 : n;
}

/* copies n bytes from in[inPos] to out[outPos]; returns n, or -1 on error */
static jint copy_bytes(JNIEnv *env, jbyteArray in, jint inPos, jint n, jbyteArray out, jint outPos)
{
    jbyte *bytes;
    if (n < 0)
        return -1;
    if (n == 0)
        return 0;
    bytes = (*env)->GetByteArrayElements(env, in, NULL);
    if (bytes == NULL)
        return -1;
    if (inPos < 0 || inPos + n > (*env)->GetArrayLength(env, in)) {
        (*env)->ReleaseByteArrayElements(env, in, bytes, JNI_ABORT);
        return -1;
    }
    (*env)->SetByteArrayRegion(env, out, outPos, n, bytes + inPos);
    (*env)->ReleaseByteArrayElements(env, in, bytes, JNI_ABORT);
    return (*env)->ExceptionCheck(env) ? -1 : n;
}

/* text: a length on lgSize bytes, then the bytes; returns the bytes written */
static jint code_text(JNIEnv *env, jbyteArray in, jint lg, jbyteArray out, jint pos, int lgSize)
{
    if (lg < 0 || (lgSize == 1 && lg > 255))
        return -1;
    if (put_number(env, out, pos, (unsigned int) lg, lgSize) < 0)
        return -1;
    if (copy_bytes(env, in, 0, lg, out, pos + lgSize) < 0)
        return -1;
    return lgSize + lg;
}

/* reads a text written by code_text into out[outPos]; its length goes to *lg; returns the bytes read */
static jint decode_text(JNIEnv *env, jbyteArray buf, jint pos, jint *lg, jbyteArray out, jint outPos, int lgSize)
{
    unsigned int value;
    if (get_number(env, buf, pos, &value, lgSize) < 0)
        return -1;
    *lg = (jint) value;
    if (copy_bytes(env, buf, pos + lgSize, *lg, out, outPos) < 0)
        return -1;
    return lgSize + *lg;
}

/* as decode_text, the length going to lgRet[0] */
static jint decode_text_to(JNIEnv *env, jbyteArray buf, jint pos, jintArray lgRet, jbyteArray out, jint outPos, int lgSize)
{
    jint lg;
    jint ret = decode_text(env, buf, pos, &lg, out, outPos, lgSize);
    if (ret < 0)
        return -1;
    (*env)->SetIntArrayRegion(env, lgRet, 0, 1, &lg);
    return (*env)->ExceptionCheck(env) ? -1 : ret;
}

#endif
