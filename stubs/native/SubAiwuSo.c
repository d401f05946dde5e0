/*
 * Stand-in for libSubAiwuSo, the Aiwu SDK's native signer (its own key can't be had). It binds AiwuJNI's two natives:
 * wlbHt(text, time) signs a request with a hash of its own, 32 hex chars over the UTF-16 units of the text and the
 * time, the same as AiwuServer.sign (stubs/com/norvinor/aiwuserver), which checks it; getKey(context, text) gives a
 * 16-char key derived from the text (the stand-in server answers plain JSON, so nothing is decrypted with it).
 */
#include <jni.h>
#include <stdio.h>

static void hash(JNIEnv *env, jstring text, jlong time, char out[33]) {
    unsigned long long h1 = 0xcbf29ce484222325ULL, h2 = 0x84222325cbf29ce4ULL;
    jsize n = (*env)->GetStringLength(env, text);
    const jchar *c = (*env)->GetStringChars(env, text, NULL);
    for (jsize i = 0; i <= n; i++) {
        unsigned long long v = i < n ? c[i] : (unsigned long long) time;
        h1 = (h1 ^ v) * 0x100000001b3ULL;
        h2 = (h2 ^ v) * 0x9e3779b97f4a7c15ULL;
        h2 ^= h2 >> 29;
    }
    (*env)->ReleaseStringChars(env, text, c);
    h1 ^= h2 >> 31;
    h1 *= 0xbf58476d1ce4e5b9ULL;
    h2 ^= h1 >> 27;
    h2 *= 0x94d049bb133111ebULL;
    snprintf(out, 33, "%016llx%016llx", h1, h2);
}

JNIEXPORT jstring JNICALL Java_com_norvinor_sdk_AiwuJNI_wlbHt(JNIEnv *env, jobject self, jstring text, jlong time) {
    char out[33];
    hash(env, text, time, out);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_norvinor_sdk_AiwuJNI_getKey(JNIEnv *env, jobject self, jobject context, jstring text) {
    char out[33];
    hash(env, text, 0, out);
    out[16] = 0;
    return (*env)->NewStringUTF(env, out);
}
