/*
 * Stand-in for the app's native library libbiru, which com.pririvex.utils.UAD loads.
 * Each native the code calls answers with a setting the run provides in the environment:
 * getToken -> BIRU_TOKEN, getDesKEy -> BIRU_DES_KEY, getSucessCode -> BIRU_SUCCESS_CODE (a number).
 * An unset setting gives null (or 0 for the code).
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name)
{
    const char *value = getenv(name);
    return value ? (*env)->NewStringUTF(env, value) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_pririvex_utils_UAD_getToken(JNIEnv *env, jclass cls)
{
    return setting(env, "BIRU_TOKEN");
}

JNIEXPORT jstring JNICALL Java_com_pririvex_utils_UAD_getDesKEy(JNIEnv *env, jclass cls)
{
    return setting(env, "BIRU_DES_KEY");
}

JNIEXPORT jint JNICALL Java_com_pririvex_utils_UAD_getSucessCode(JNIEnv *env, jclass cls)
{
    const char *value = getenv("BIRU_SUCCESS_CODE");
    return value ? atoi(value) : 0;
}
