/*
 * Stand-in for the native library "key" that com/pg/quarinor/key/KeyManager.java loads, which
 * cannot be had. It only lets KeyManager load on the JVM (Robolectric): it holds no key and
 * encodes or decodes nothing. Every native method throws UnsupportedOperationException, which
 * KeyManager treats as failure, so its callers get its empty results ("" or an empty array).
 */
#include <jni.h>

static void refuse(JNIEnv *env) {
    jclass type = (*env)->FindClass(env, "java/lang/UnsupportedOperationException");
    if (type != NULL) {
        (*env)->ThrowNew(env, type, "native library \"key\" is a stand-in: no key material");
    }
}

#define REFUSE_CTX_STRING(name) \
    JNIEXPORT jstring JNICALL Java_com_pg_quarinor_key_KeyManager_##name( \
            JNIEnv *env, jobject self, jobject context, jstring text) { \
        refuse(env); \
        return NULL; \
    }

REFUSE_CTX_STRING(c)
REFUSE_CTX_STRING(d)
REFUSE_CTX_STRING(e)
REFUSE_CTX_STRING(f)
REFUSE_CTX_STRING(j)
REFUSE_CTX_STRING(k)

#define REFUSE_KEY_STRING(name) \
    JNIEXPORT jstring JNICALL Java_com_pg_quarinor_key_KeyManager_##name( \
            JNIEnv *env, jobject self, jstring key, jstring text) { \
        refuse(env); \
        return NULL; \
    }

REFUSE_KEY_STRING(l)
REFUSE_KEY_STRING(m)

#define REFUSE_TABLE_BYTES(name) \
    JNIEXPORT jbyteArray JNICALL Java_com_pg_quarinor_key_KeyManager_##name( \
            JNIEnv *env, jobject self, jbyteArray data, jbyteArray table) { \
        refuse(env); \
        return NULL; \
    }

REFUSE_TABLE_BYTES(g)
REFUSE_TABLE_BYTES(h)

JNIEXPORT jbyteArray JNICALL Java_com_pg_quarinor_key_KeyManager_i(
        JNIEnv *env, jobject self, jobject context, jbyteArray data) {
    refuse(env);
    return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_pg_quarinor_key_KeyManager_p(
        JNIEnv *env, jobject self, jobject context, jbyteArray key, jbyteArray data) {
    refuse(env);
    return NULL;
}

#define REFUSE_CTX(name) \
    JNIEXPORT jstring JNICALL Java_com_pg_quarinor_key_KeyManager_##name( \
            JNIEnv *env, jobject self, jobject context) { \
        refuse(env); \
        return NULL; \
    }

REFUSE_CTX(u)
REFUSE_CTX(n)
REFUSE_CTX(o)
