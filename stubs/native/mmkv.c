/*
 * Stand-in for the native half of the MMKV key-value store (com.tencent:mmkv; its libmmkv.so is
 * built for Android only and cannot load on the JVM of the Robolectric host). It keeps the
 * default store's int values in memory, for the calls the app makes through MMKVUtil
 * (MMKV.initialize, defaultMMKV, encode and decodeInt). initialize starts an empty store, as a
 * fresh install has; other MMKV calls have no native method here and fail as unlinked.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_HANDLE 1

struct entry {
    char *key;
    jint value;
    struct entry *next;
};

static struct entry *store;

/* The entry of this key, or NULL; with create, a new one (value 0) when there is none. */
static struct entry *find(JNIEnv *env, jstring key, int create) {
    const char *text = (*env)->GetStringUTFChars(env, key, NULL);
    if (text == NULL) {
        return NULL;
    }
    struct entry *found = store;
    while (found != NULL && strcmp(found->key, text) != 0) {
        found = found->next;
    }
    if (found == NULL && create) {
        found = calloc(1, sizeof(struct entry));
        found->key = strdup(text);
        found->next = store;
        store = found;
    }
    (*env)->ReleaseStringUTFChars(env, key, text);
    return found;
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_jniInitialize(
        JNIEnv *env, jclass type, jstring rootDir, jstring cacheDir, jint logLevel, jboolean redirect) {
    while (store != NULL) {
        struct entry *next = store->next;
        free(store->key);
        free(store);
        store = next;
    }
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_setCallbackHandler(
        JNIEnv *env, jclass type, jboolean logReDirecting, jboolean hasCallback) {
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getDefaultMMKV(
        JNIEnv *env, jclass type, jint mode, jstring cryptKey) {
    return DEFAULT_HANDLE;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_checkProcessMode(
        JNIEnv *env, jclass type, jlong handle) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeInt(
        JNIEnv *env, jobject self, jlong handle, jstring key, jint value) {
    struct entry *e = find(env, key, 1);
    if (e == NULL) {
        return JNI_FALSE;
    }
    e->value = value;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_tencent_mmkv_MMKV_decodeInt(
        JNIEnv *env, jobject self, jlong handle, jstring key, jint defaultValue) {
    struct entry *e = find(env, key, 0);
    return e == NULL ? defaultValue : e->value;
}
