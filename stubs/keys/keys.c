/*
 * Stand-in for the app's own native key library "keys" (its source is not in this repository).
 * Each getter answers the Base64 of an address on the ad-config stand-in server, whose base is
 * taken from the Java system property "keys.server" (default http://127.0.0.1:8089):
 * gethosturl answers <server>/apps.json (the exit app list), gethosturl1 <server>/ads.json (the ad ids).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static char *base64(const char *in) {
    size_t n = strlen(in), o = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    for (size_t i = 0; i < n; i += 3) {
        unsigned long v = (unsigned char) in[i] << 16;
        if (i + 1 < n) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) in[i + 2];
        out[o++] = ALPHABET[(v >> 18) & 63];
        out[o++] = ALPHABET[(v >> 12) & 63];
        out[o++] = i + 1 < n ? ALPHABET[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < n ? ALPHABET[v & 63] : '=';
    }
    out[o] = '\0';
    return out;
}

static jstring address(JNIEnv *env, const char *path) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "keys.server"), (*env)->NewStringUTF(env, "http://127.0.0.1:8089"));
    const char *server = (*env)->GetStringUTFChars(env, value, NULL);
    char *url = malloc(strlen(server) + strlen(path) + 1);
    strcpy(url, server);
    strcat(url, path);
    (*env)->ReleaseStringUTFChars(env, value, server);
    char *encoded = base64(url);
    jstring result = (*env)->NewStringUTF(env, encoded);
    free(url);
    free(encoded);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_peldanor_app_SplashActivity_gethosturl(JNIEnv *env, jobject self) {
    return address(env, "/apps.json");
}

JNIEXPORT jstring JNICALL Java_com_peldanor_app_SplashActivity_gethosturl1(JNIEnv *env, jobject self) {
    return address(env, "/ads.json");
}
