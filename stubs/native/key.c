/*
 * Stand-in for the native library "key" that com/pg/quarinor/key/KeyManager.java loads, which
 * cannot be had. It does the library's work with a key of its own, made for runs here and shipped
 * beside it (app_key.txt, compiled in by build.sh; not the maker's key and no licence key):
 * u (fetchKey) gives that key; the string routines encrypt (c, e) and decrypt (d, f, j, k) it as
 * Triple-DES (ECB, PKCS5) over UTF-8 text in Base64, the form DES3Utils writes with the same key,
 * so each pair round-trips; l and m do the same with the key they are given, i and p on bytes (p
 * with the key bytes it is given); the table transforms g and h add and subtract the table's
 * bytes, each undoing the other. The cipher is the JVM's (javax.crypto), reached over JNI. It
 * holds none of the maker's values: the reCAPTCHA key parts (n, o) throw
 * UnsupportedOperationException, which KeyManager turns into "".
 */
#include <jni.h>
#include <string.h>

#define ENCRYPT 1
#define DECRYPT 2

static void refuse(JNIEnv *env) {
    jclass type = (*env)->FindClass(env, "java/lang/UnsupportedOperationException");
    if (type != NULL) {
        (*env)->ThrowNew(env, type, "native library \"key\" is a stand-in: it holds no such value");
    }
}

static jbyteArray bytes_of(JNIEnv *env, const char *text) {
    jsize n = (jsize) strlen(text);
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) text);
    return out;
}

static jbyteArray app_key(JNIEnv *env) {
    return bytes_of(env, APP_KEY);
}

/* DESede/ECB/PKCS5Padding with the key's first 24 bytes (fewer are padded with zeros). */
static jbyteArray des3(JNIEnv *env, jint mode, jbyteArray key, jbyteArray data) {
    jbyte raw[24] = {0};
    jsize n = (*env)->GetArrayLength(env, key);
    (*env)->GetByteArrayRegion(env, key, 0, n < 24 ? n : 24, raw);
    jbyteArray key24 = (*env)->NewByteArray(env, 24);
    if (key24 == NULL) return NULL;
    (*env)->SetByteArrayRegion(env, key24, 0, 24, raw);
    jclass specType = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jclass cipherType = (*env)->FindClass(env, "javax/crypto/Cipher");
    if (specType == NULL || cipherType == NULL) return NULL;
    jobject spec = (*env)->NewObject(env, specType,
            (*env)->GetMethodID(env, specType, "<init>", "([BLjava/lang/String;)V"),
            key24, (*env)->NewStringUTF(env, "DESede"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherType,
            (*env)->GetStaticMethodID(env, cipherType, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
            (*env)->NewStringUTF(env, "DESede/ECB/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->CallVoidMethod(env, cipher,
            (*env)->GetMethodID(env, cipherType, "init", "(ILjava/security/Key;)V"), mode, spec);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return (*env)->CallObjectMethod(env, cipher,
            (*env)->GetMethodID(env, cipherType, "doFinal", "([B)[B"), data);
}

static jobject base64(JNIEnv *env, const char *getter, const char *signature) {
    jclass type = (*env)->FindClass(env, "java/util/Base64");
    if (type == NULL) return NULL;
    return (*env)->CallStaticObjectMethod(env, type, (*env)->GetStaticMethodID(env, type, getter, signature));
}

/* UTF-8 text -> Triple-DES -> Base64 text. */
static jstring encrypt_text(JNIEnv *env, jbyteArray key, jstring text) {
    jclass stringType = (*env)->FindClass(env, "java/lang/String");
    jbyteArray plain = (*env)->CallObjectMethod(env, text,
            (*env)->GetMethodID(env, stringType, "getBytes", "(Ljava/lang/String;)[B"),
            (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray sealed = des3(env, ENCRYPT, key, plain);
    jobject encoder = sealed == NULL ? NULL : base64(env, "getEncoder", "()Ljava/util/Base64$Encoder;");
    if (encoder == NULL || (*env)->ExceptionCheck(env)) return NULL;
    return (*env)->CallObjectMethod(env, encoder, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, encoder), "encodeToString", "([B)Ljava/lang/String;"), sealed);
}

/* Base64 text -> Triple-DES -> UTF-8 text. */
static jstring decrypt_text(JNIEnv *env, jbyteArray key, jstring text) {
    jobject decoder = base64(env, "getDecoder", "()Ljava/util/Base64$Decoder;");
    if (decoder == NULL || (*env)->ExceptionCheck(env)) return NULL;
    jbyteArray sealed = (*env)->CallObjectMethod(env, decoder, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, decoder), "decode", "(Ljava/lang/String;)[B"), text);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray plain = des3(env, DECRYPT, key, sealed);
    if (plain == NULL || (*env)->ExceptionCheck(env)) return NULL;
    jclass stringType = (*env)->FindClass(env, "java/lang/String");
    return (*env)->NewObject(env, stringType,
            (*env)->GetMethodID(env, stringType, "<init>", "([BLjava/lang/String;)V"),
            plain, (*env)->NewStringUTF(env, "UTF-8"));
}

static jbyteArray key_of(JNIEnv *env, jstring key) {
    const char *text = (*env)->GetStringUTFChars(env, key, NULL);
    if (text == NULL) return NULL;
    jbyteArray out = bytes_of(env, text);
    (*env)->ReleaseStringUTFChars(env, key, text);
    return out;
}

#define APP_KEY_TEXT(name, transform) \
    JNIEXPORT jstring JNICALL Java_com_pg_quarinor_key_KeyManager_##name( \
            JNIEnv *env, jobject self, jobject context, jstring text) { \
        return transform(env, app_key(env), text); \
    }

APP_KEY_TEXT(c, encrypt_text)
APP_KEY_TEXT(e, encrypt_text)
APP_KEY_TEXT(d, decrypt_text)
APP_KEY_TEXT(f, decrypt_text)
APP_KEY_TEXT(j, decrypt_text)
APP_KEY_TEXT(k, decrypt_text)

JNIEXPORT jstring JNICALL Java_com_pg_quarinor_key_KeyManager_l(
        JNIEnv *env, jobject self, jstring key, jstring text) {
    jbyteArray bytes = key_of(env, key);
    return bytes == NULL ? NULL : encrypt_text(env, bytes, text);
}

JNIEXPORT jstring JNICALL Java_com_pg_quarinor_key_KeyManager_m(
        JNIEnv *env, jobject self, jstring key, jstring text) {
    jbyteArray bytes = key_of(env, key);
    return bytes == NULL ? NULL : decrypt_text(env, bytes, text);
}

/* Each byte moved by the table's byte at its place (the table repeats): g adds, h subtracts. */
static jbyteArray shift(JNIEnv *env, jbyteArray data, jbyteArray table, int sign) {
    jsize n = (*env)->GetArrayLength(env, data), t = (*env)->GetArrayLength(env, table);
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out == NULL) return NULL;
    jbyte *bytes = (*env)->GetByteArrayElements(env, out, NULL);
    jbyte *steps = (*env)->GetByteArrayElements(env, table, NULL);
    if (bytes != NULL && steps != NULL) {
        (*env)->GetByteArrayRegion(env, data, 0, n, bytes);
        for (jsize i = 0; i < n; i++) {
            bytes[i] = (jbyte) (bytes[i] + sign * steps[i % t]);
        }
    }
    if (bytes != NULL) (*env)->ReleaseByteArrayElements(env, out, bytes, 0);
    if (steps != NULL) (*env)->ReleaseByteArrayElements(env, table, steps, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_pg_quarinor_key_KeyManager_g(
        JNIEnv *env, jobject self, jbyteArray data, jbyteArray table) {
    return shift(env, data, table, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_pg_quarinor_key_KeyManager_h(
        JNIEnv *env, jobject self, jbyteArray data, jbyteArray table) {
    return shift(env, data, table, -1);
}

JNIEXPORT jbyteArray JNICALL Java_com_pg_quarinor_key_KeyManager_i(
        JNIEnv *env, jobject self, jobject context, jbyteArray data) {
    return des3(env, ENCRYPT, app_key(env), data);
}

JNIEXPORT jbyteArray JNICALL Java_com_pg_quarinor_key_KeyManager_p(
        JNIEnv *env, jobject self, jobject context, jbyteArray key, jbyteArray data) {
    if (key == NULL || data == NULL) {
        jclass type = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        if (type != NULL) (*env)->ThrowNew(env, type, "no key or no data");
        return NULL;
    }
    return des3(env, DECRYPT, key, data);
}

JNIEXPORT jstring JNICALL Java_com_pg_quarinor_key_KeyManager_u(
        JNIEnv *env, jobject self, jobject context) {
    return (*env)->NewStringUTF(env, APP_KEY);
}

#define REFUSE_CTX(name) \
    JNIEXPORT jstring JNICALL Java_com_pg_quarinor_key_KeyManager_##name( \
            JNIEnv *env, jobject self, jobject context) { \
        refuse(env); \
        return NULL; \
    }

REFUSE_CTX(n)
REFUSE_CTX(o)
