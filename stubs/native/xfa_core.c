/*
 * Stand-in for libXFA, the native core of the device-risk SDK (com.syvitec.mobilesdk.XfaCore),
 * and for the XFA server behind it; neither can be had. It implements the native methods that the
 * Java code calls and keeps, in memory, what that server and the core keep: the device's
 * enrolment and user state, the user's credentials with their failed attempts and cache window,
 * the relationships, pending one-time codes and secure messages with their answers, the enrolled
 * voice and fingerprint key, the collected device data and the behaviour events. Each request is
 * answered, as the real core does, by calling back XfaCore.routerCoreCallback(event, argument,
 * rawStatus) with the argument layouts that XfaCore parses. The state belongs to the app's storage
 * folder (startWithResource): a new folder starts a fresh device.
 *
 * Its server rules: a code of 7 or more characters is a relationship's association code, a shorter
 * one a login code for the newest relationship; a relationship lasts a year; confirming a login
 * leaves a sign-in approval as a secure message whose id is the login code, and once it is answered
 * a decline refuses that sign-in; five wrong attempts lock a credential; a voice (16 kHz 16-bit
 * little-endian samples) matches the enrolled one when its pitch is within a tenth of it; a
 * fingerprint is the SHA256withRSA signature of a nonce by the key enrolled with it (the JDK's
 * java.security checks it); a risk URL carries the number of collected signals and behaviour events.
 * Payloads are signed with HMAC-SHA256 (the JDK's javax.crypto.Mac) under a key made at enrolment.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

enum { CBE_CREDENTIAL = 0, CBE_CONFIG = 1, CBE_ADD_ASSN = 2, CBE_DEL_ASSN = 3, CBE_ROUTER_STARTED = 4,
       CBE_NEW_TRANS = 6, CBE_TRANSACTION = 9, CBE_LOGIN_REQ = 11, CBE_CODE_QUERY = 12, CBE_BIO_ENROLL = 13,
       CBE_USER_STATE = 15, CBE_DEL_DEVICE = 16, CBE_DEL_USER = 18, CBE_PUBLISH_LOCAL_AUTH = 20,
       CBE_ADD_XFA_DEVICE = 21, CBE_GET_SYSTEM_INFO = 22, CBE_START_RISK = 25, CBE_ON_DEVICE_DATA = 26, CBE_START_RISK_ADD_DEVICE = 27,
       CBE_INAUTH_REGISTRATION = 28, CBE_INAUTH_SIG_FILES_UPDATE = 30, CBE_GET_APP_SECRETS = 31 };
enum { ST_SUCCESS = 0, ST_BAD_CONFIRM = 2, ST_NOT_ASSOCIATED = 5, ST_DEVICE_UNKNOWN = 6, ST_PWD_MATCH_ERROR = 9,
       ST_PWD_TOO_MANY_ATTEMPTS = 11, ST_NEW_USER_EXISTS = 13, ST_BIO_ENROLL_CONTINUE = 17, ST_BIO_ENROLLED = 18,
       ST_UNKNOWN_OTC = 19, ST_LOGIN_CODE_FOUND = 23, ST_ASSN_CODE_FOUND = 24, ST_AUTH_NOT_ENROLLED = 35,
       ST_CREDENTIAL_FAILURE = 37, ST_GENERAL_FAILURE = 9999, ST_INVALID_STATE = 10004 };
enum { DEV_READY = 0, DEV_FRESH_INSTALL = 1 };
enum { USER_TYPE_PWD = 1, USER_PATTERN = 8, USER_STATIC_NFC = 10, USER_INFO_SLOTS = 13 };
enum { RSP_DENY = 4 }; /* XfaSecureMessage.XFA_SECURE_MSG_RSP_STATUS_DENY */

#define MAX_ATTEMPTS 5
#define MAX_ITEMS 32
#define MAX_SIGNALS 256
#define TEXT 256
#define RATE 16000
#define FRAME 512 /* 32 ms */
#define MAX_SAMPLES (10 * RATE)

typedef struct { char id[64]; char name[TEXT]; char created[32]; long expires; int transactions; } relationship_t;
typedef struct { char id[64]; char relationship[64]; int answered, answer; } message_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct {
    char storage[TEXT], infra_url[TEXT], config_name[TEXT], unlock_key[TEXT], consent[TEXT];
    char account[64], server_keys[64];
    char signing_key[64], old_pwd[TEXT], pending_code[64], login_code[64], login_relationship[64];
    char fingerprint_key[1024];
    char info[USER_INFO_SLOTS][TEXT], saved[USER_INFO_SLOTS][TEXT];
    int device_state, user_state, enrolled, local_enrolled;
    int attempts, expiry_minutes, debug, sessions;
    long cached_until[10], last_sig_update;
    short recording[MAX_SAMPLES];
    int recorded;
    double voice_pitch;
    int touches, keys, focus_changes;
    relationship_t relationships[MAX_ITEMS];
    int relationship_count;
    message_t messages[MAX_ITEMS];
    int message_count;
    char signals[MAX_SIGNALS][64];
    int signal_count;
} core;

/* ---- helpers ---- */

static void copy(char *to, const char *from, size_t size) {
    snprintf(to, size, "%s", from ? from : "");
}

static char *utf(JNIEnv *env, jstring s, char *to, size_t size) {
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    copy(to, chars, size);
    if (chars) (*env)->ReleaseStringUTFChars(env, s, chars);
    return to;
}

/* Hands an event to XfaCore.routerCoreCallback; called with the lock released. */
static void emit(JNIEnv *env, jobject self, int event, const char *arg, int status) {
    if (getenv("XFA_DEBUG")) fprintf(stderr, "XFA event %d status %d: %s\n", event, status, arg);
    jclass type = (*env)->GetObjectClass(env, self);
    jmethodID callback = (*env)->GetMethodID(env, type, "routerCoreCallback", "(ILjava/lang/String;I)V");
    jstring text = (*env)->NewStringUTF(env, arg);
    (*env)->CallVoidMethod(env, self, callback, event, text, status);
    (*env)->DeleteLocalRef(env, text);
}

/* A new id from XfaCore.routerCoreGenGuidCallback, cut to size. */
static void new_guid(JNIEnv *env, jobject self, char *to, size_t size) {
    jclass type = (*env)->GetObjectClass(env, self);
    jmethodID guid = (*env)->GetMethodID(env, type, "routerCoreGenGuidCallback", "()Ljava/lang/String;");
    utf(env, (jstring) (*env)->CallObjectMethod(env, self, guid), to, size);
}

static void base64(const char *in, char *out, size_t size) {
    static const char digits[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t n = strlen(in), o = 0;
    for (size_t i = 0; i < n && o + 5 < size; i += 3) {
        unsigned v = (unsigned char) in[i] << 16 | (i + 1 < n ? (unsigned char) in[i + 1] << 8 : 0)
                     | (i + 2 < n ? (unsigned char) in[i + 2] : 0);
        out[o++] = digits[v >> 18 & 63];
        out[o++] = digits[v >> 12 & 63];
        out[o++] = i + 1 < n ? digits[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? digits[v & 63] : '=';
    }
    out[o] = 0;
}

/* HMAC-SHA256 of message under key, in lower-case hex, through javax.crypto.Mac. */
static jstring hmac_hex(JNIEnv *env, const char *key, const char *message) {
    jstring algorithm = (*env)->NewStringUTF(env, "HmacSHA256");
    jclass mac_type = (*env)->FindClass(env, "javax/crypto/Mac");
    jobject mac = (*env)->CallStaticObjectMethod(env, mac_type,
            (*env)->GetStaticMethodID(env, mac_type, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;"), algorithm);
    jclass spec_type = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jbyteArray key_bytes = (*env)->NewByteArray(env, (jsize) strlen(key));
    (*env)->SetByteArrayRegion(env, key_bytes, 0, (jsize) strlen(key), (const jbyte *) key);
    jobject spec = (*env)->NewObject(env, spec_type,
            (*env)->GetMethodID(env, spec_type, "<init>", "([BLjava/lang/String;)V"), key_bytes, algorithm);
    (*env)->CallVoidMethod(env, mac, (*env)->GetMethodID(env, mac_type, "init", "(Ljava/security/Key;)V"), spec);
    jbyteArray data = (*env)->NewByteArray(env, (jsize) strlen(message));
    (*env)->SetByteArrayRegion(env, data, 0, (jsize) strlen(message), (const jbyte *) message);
    jbyteArray digest = (jbyteArray) (*env)->CallObjectMethod(env, mac,
            (*env)->GetMethodID(env, mac_type, "doFinal", "([B)[B"), data);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyte bytes[32];
    char hex[65];
    (*env)->GetByteArrayRegion(env, digest, 0, 32, bytes);
    for (int i = 0; i < 32; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) bytes[i]);
    return (*env)->NewStringUTF(env, hex);
}

static int cred_bit(int type) { return type > 0 ? 1 << (type - 1) : 0; }

static relationship_t *find_relationship(const char *id) {
    for (int i = 0; i < core.relationship_count; i++)
        if (strcmp(core.relationships[i].id, id) == 0) return &core.relationships[i];
    return NULL;
}

static message_t *find_message(const char *id) {
    for (int i = 0; i < core.message_count; i++)
        if (strcmp(core.messages[i].id, id) == 0) return &core.messages[i];
    return NULL;
}

/* One relationship as the Association element that XfaRelationship reads (no commas): active (0)
 * until it expires (1); a deleted one is no longer held. */
static void relationship_xml(const relationship_t *r, char *out, size_t size) {
    snprintf(out, size, "<Association id=\"%s\" name=\"%s\" created=\"%s\" expires=\"%ld\" numTransactions=\"%d\" "
             "enabled=\"true\" status=\"%d\"/>", r->id, r->name, r->created, r->expires, r->transactions,
             r->expires > time(NULL) ? 0 : 1);
}

/* The relationship alone, as the Associations list that an added relationship is answered with. */
static void association_xml(const relationship_t *r, char *out, size_t size) {
    char one[2 * TEXT];
    relationship_xml(r, one, sizeof one);
    snprintf(out, size, "<Associations>%s</Associations>", one);
}

/* The id of the relationship that an association code (or a new device's guid) makes. */
static void relationship_id(const char *code, char *out, size_t size) {
    snprintf(out, size, "rel-%s", code);
}

static relationship_t *add_relationship(const char *id, const char *name) {
    if (core.relationship_count == MAX_ITEMS) return NULL;
    relationship_t *r = &core.relationships[core.relationship_count++];
    time_t now = time(NULL);
    copy(r->id, id, sizeof r->id);
    copy(r->name, name, sizeof r->name);
    strftime(r->created, sizeof r->created, "%d-%m-%Y", gmtime(&now));
    r->expires = now + 365L * 86400;
    r->transactions = 0;
    return r;
}

/* Forgets the device and its user; the app's settings stay. */
static void forget_device(void) {
    char storage[TEXT], infra_url[TEXT], config_name[TEXT], unlock_key[TEXT];
    copy(storage, core.storage, TEXT);
    copy(infra_url, core.infra_url, TEXT);
    copy(config_name, core.config_name, TEXT);
    copy(unlock_key, core.unlock_key, TEXT);
    memset(&core, 0, sizeof core);
    copy(core.storage, storage, TEXT);
    copy(core.infra_url, infra_url, TEXT);
    copy(core.config_name, config_name, TEXT);
    copy(core.unlock_key, unlock_key, TEXT);
    core.device_state = DEV_FRESH_INSTALL;
    core.expiry_minutes = 10;
}

static void risk_url(char *session, char *out, size_t size) {
    snprintf(session, 32, "rs%d", ++core.sessions);
    snprintf(out, size, "%s/risk/%s?signals=%d&touches=%d&keys=%d&focus=%d", core.infra_url[0] ? core.infra_url
             : "http://localhost", session, core.signal_count, core.touches, core.keys, core.focus_changes);
}

#define NATIVE(ret, name, ...) JNIEXPORT ret JNICALL Java_com_syvitec_mobilesdk_XfaCore_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)
#define LOCKED(body) do { pthread_mutex_lock(&lock); body; pthread_mutex_unlock(&lock); } while (0)
#define SETTER(name, field) NATIVE(void, name, jstring value) { char text[sizeof core.field]; utf(env, value, text, sizeof text); \
    LOCKED(copy(core.field, text, sizeof core.field)); }

/* ---- start, stop, settings ---- */

NATIVE(void, startWithResource, jstring path) {
    char text[TEXT];
    utf(env, path, text, sizeof text);
    LOCKED(if (strcmp(text, core.storage) != 0) { copy(core.storage, text, sizeof core.storage); forget_device(); });
    emit(env, self, CBE_ROUTER_STARTED, "", ST_SUCCESS);
}
NATIVE(void, stop) {}
NATIVE(void, appResumed) {}
NATIVE(void, dbgPrint, jstring text) { if (getenv("XFA_DEBUG")) { char t[TEXT]; fprintf(stderr, "XFA %s\n", utf(env, text, t, sizeof t)); } }
NATIVE(void, sdkLog, jstring text) { if (getenv("XFA_DEBUG")) { char t[TEXT]; fprintf(stderr, "XFA log %s\n", utf(env, text, t, sizeof t)); } }
SETTER(setInfraUrl, infra_url)
SETTER(setConfigName, config_name)
SETTER(unlockSdk, unlock_key)
SETTER(setConsentData, consent)
NATIVE(void, setNotificationId, jstring value) {}
NATIVE(void, setRiskUrlContext, jstring value) {}
NATIVE(void, setClientSessionId, jstring value) {}
SETTER(setOldPwd, old_pwd)
SETTER(setFingerprintPublicKey, fingerprint_key)
NATIVE(jstring, getConsentData) { char t[TEXT]; LOCKED(copy(t, core.consent, sizeof t)); return (*env)->NewStringUTF(env, t); }
NATIVE(void, setDeviceState, jint state) { LOCKED(core.device_state = state); }
NATIVE(jint, getDeviceState) { int s; LOCKED(s = core.device_state); return s; }
NATIVE(void, setDeviceCapabilities, jint caps) {}
NATIVE(void, setLocalAvailableCreds, jint creds) {}
NATIVE(void, setLocalEnrolledCreds, jint creds) { LOCKED(core.local_enrolled = creds); }
NATIVE(jboolean, getConfigDebug) { int d; LOCKED(d = core.debug); return d; }
NATIVE(void, toggleConfigDebug) { LOCKED(core.debug = !core.debug); }
NATIVE(void, setConfigSdkHandlesMobileAuth, jboolean value) {}
NATIVE(void, setCellularIp, jstring ip) {}
NATIVE(void, setLocationCoords, jstring latitude, jstring longitude) {}
NATIVE(void, setOpaqueObject, jbyteArray data) {}
NATIVE(void, initIprString) { LOCKED(core.touches = core.keys = core.focus_changes = 0); }
NATIVE(jstring, getPendingAssnIcon) { return (*env)->NewStringUTF(env, ""); }

/* ---- device and user ---- */

NATIVE(void, doQueryUserState) {
    char arg[TEXT], keys[128];
    int status;
    LOCKED(status = core.device_state == DEV_READY ? ST_SUCCESS : ST_DEVICE_UNKNOWN;
           base64(core.server_keys, keys, sizeof keys);
           snprintf(arg, sizeof arg, "%d,%s,%s", core.user_state, keys, core.account));
    emit(env, self, CBE_USER_STATE, status == ST_SUCCESS ? arg : "", status);
}

NATIVE(void, startAddDevice, jstring userToken, jboolean passive) {
    char session[32], url[TEXT], guid[13], id[64], xml[2 * TEXT], keys[128], arg[4 * TEXT];
    int status = ST_SUCCESS;
    new_guid(env, self, guid, sizeof guid);
    pthread_mutex_lock(&lock);
    if (core.device_state == DEV_READY) {
        status = ST_NEW_USER_EXISTS;
    } else {
        new_guid(env, self, core.signing_key, sizeof core.signing_key);
        new_guid(env, self, core.server_keys, sizeof core.server_keys);
        new_guid(env, self, core.account, 13);
        core.user_state = 1;
        relationship_id(guid, id, sizeof id);
        association_xml(add_relationship(id, core.unlock_key[0] ? core.unlock_key : core.config_name), xml, sizeof xml);
        risk_url(session, url, sizeof url);
        base64(core.server_keys, keys, sizeof keys);
        snprintf(arg, sizeof arg, "%s,0,%s,%s,%s,%s,%s", url, session, xml, keys, core.account, core.config_name);
    }
    pthread_mutex_unlock(&lock);
    emit(env, self, CBE_START_RISK_ADD_DEVICE, status == ST_SUCCESS ? arg : "", status);
}

/* Adds this device with an access code from another enrolled device: the code names the relationship. */
NATIVE(void, addXfaDevice, jstring scanData) {
    char code[64], id[80], xml[2 * TEXT] = "";
    int status = ST_UNKNOWN_OTC;
    utf(env, scanData, code, sizeof code);
    pthread_mutex_lock(&lock);
    relationship_id(code, id, sizeof id);
    relationship_t *r = strlen(code) >= 7 && !find_relationship(id) ? add_relationship(id, code) : NULL;
    if (r) {
        association_xml(r, xml, sizeof xml);
        core.device_state = DEV_READY;
        core.user_state = 1;
        status = ST_SUCCESS;
    }
    pthread_mutex_unlock(&lock);
    if (status == ST_SUCCESS) {
        char key[64];
        new_guid(env, self, key, sizeof key);
        LOCKED(copy(core.signing_key, key, sizeof core.signing_key));
    }
    emit(env, self, CBE_ADD_XFA_DEVICE, xml, status);
}

NATIVE(void, doDeleteDevice) {
    LOCKED(forget_device());
    emit(env, self, CBE_DEL_DEVICE, "", ST_SUCCESS);
}

NATIVE(void, doDeleteUser) {
    LOCKED(forget_device());
    emit(env, self, CBE_DEL_USER, "", ST_SUCCESS);
}

NATIVE(void, doPublishLocalAuthentifiers) { emit(env, self, CBE_PUBLISH_LOCAL_AUTH, "", ST_SUCCESS); }
NATIVE(void, getSystemInfo) { emit(env, self, CBE_GET_SYSTEM_INFO, "", ST_SUCCESS); }

NATIVE(void, appInit, jstring appHash) {
    char hash[TEXT], key[64];
    utf(env, appHash, hash, sizeof hash);
    LOCKED(copy(key, core.unlock_key[0] ? core.unlock_key : core.config_name, sizeof key));
    jstring secret = hmac_hex(env, key, hash);
    char text[TEXT];
    emit(env, self, CBE_GET_APP_SECRETS, utf(env, secret, text, sizeof text), ST_SUCCESS);
}

/* ---- user info and credentials ---- */

NATIVE(jstring, getUserInfoVal, jint slot) {
    char t[TEXT] = "";
    if (slot >= 0 && slot < USER_INFO_SLOTS) LOCKED(copy(t, core.info[slot], sizeof t));
    return (*env)->NewStringUTF(env, t);
}

NATIVE(void, setUserInfoVal, jint slot, jstring value) {
    char t[TEXT];
    utf(env, value, t, sizeof t);
    if (slot >= 0 && slot < USER_INFO_SLOTS) LOCKED(copy(core.info[slot], t, sizeof core.info[slot]));
}

/* Saves the user info on the server; a new password needs the old one when there is one. */
NATIVE(void, saveUserInfo) {
    int status = ST_SUCCESS;
    char arg[64];
    pthread_mutex_lock(&lock);
    if (strcmp(core.info[USER_TYPE_PWD], core.saved[USER_TYPE_PWD]) != 0 && core.saved[USER_TYPE_PWD][0]
        && strcmp(core.old_pwd, core.saved[USER_TYPE_PWD]) != 0) {
        status = ST_PWD_MATCH_ERROR;
        copy(core.info[USER_TYPE_PWD], core.saved[USER_TYPE_PWD], TEXT);
    } else {
        static const int slots[] = {USER_TYPE_PWD, USER_PATTERN, USER_STATIC_NFC}, types[] = {1, 3, 7};
        for (int i = 0; i < 3; i++)
            if (core.info[slots[i]][0]) core.enrolled |= cred_bit(types[i]);
        memcpy(core.saved, core.info, sizeof core.saved);
    }
    core.old_pwd[0] = 0;
    snprintf(arg, sizeof arg, ",0,,%d", core.user_state);
    pthread_mutex_unlock(&lock);
    emit(env, self, CBE_CONFIG, arg, status);
}

/* The recording's pitch in Hz: the mean, over its voiced frames (loud, and repeating at a lag of 50
 * to 400 Hz), of the lag that repeats the frame best; 0 for less than a second of voice. */
static double recorded_pitch(void) {
    double sum = 0;
    int voiced = 0;
    for (int start = 0; start + FRAME <= core.recorded; start += FRAME) {
        const short *x = core.recording + start;
        double energy = 0, best = 0;
        int period = 0;
        for (int i = 0; i < FRAME; i++) energy += (double) x[i] * x[i];
        for (int lag = RATE / 400; lag <= RATE / 50; lag++) {
            double c = 0;
            for (int i = 0; i + lag < FRAME; i++) c += (double) x[i] * x[i + lag];
            if (c > best) { best = c; period = lag; }
        }
        if (energy > FRAME * 100.0 * 100.0 && best > 0.3 * energy) { sum += (double) RATE / period; voiced++; }
    }
    return voiced * FRAME >= RATE ? sum / voiced : 0;
}

/* Whether text, "Base64 signature:nonce" as XfaMobileSdk.useKeyToSignAndSend sends it, holds a
 * SHA256withRSA signature of the nonce by the PEM public key, checked by the JDK's java.security. */
static int signed_by(JNIEnv *env, const char *pem, const char *text) {
    const char *colon = strrchr(text, ':'), *body = strchr(pem, '\n'), *end = strstr(pem, "-----END");
    if (!colon || !body || !end) return 0;
    char key[sizeof core.fingerprint_key], signature[1024];
    snprintf(key, sizeof key, "%.*s", (int) (end - body), body);
    snprintf(signature, sizeof signature, "%.*s", (int) (colon - text), text);
    jclass base64 = (*env)->FindClass(env, "java/util/Base64"), factory_type = (*env)->FindClass(env, "java/security/KeyFactory");
    jclass spec_type = (*env)->FindClass(env, "java/security/spec/X509EncodedKeySpec");
    jclass signer_type = (*env)->FindClass(env, "java/security/Signature");
    jobject decoder = (*env)->CallStaticObjectMethod(env, base64,
            (*env)->GetStaticMethodID(env, base64, "getMimeDecoder", "()Ljava/util/Base64$Decoder;"));
    jmethodID decode = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, decoder), "decode", "(Ljava/lang/String;)[B");
    jobject key_bytes = (*env)->CallObjectMethod(env, decoder, decode, (*env)->NewStringUTF(env, key));
    if ((*env)->ExceptionCheck(env)) return (*env)->ExceptionClear(env), 0;
    jobject signature_bytes = (*env)->CallObjectMethod(env, decoder, decode, (*env)->NewStringUTF(env, signature));
    if ((*env)->ExceptionCheck(env)) return (*env)->ExceptionClear(env), 0;
    jobject factory = (*env)->CallStaticObjectMethod(env, factory_type, (*env)->GetStaticMethodID(env, factory_type,
            "getInstance", "(Ljava/lang/String;)Ljava/security/KeyFactory;"), (*env)->NewStringUTF(env, "RSA"));
    jobject public_key = (*env)->CallObjectMethod(env, factory, (*env)->GetMethodID(env, factory_type, "generatePublic",
            "(Ljava/security/spec/KeySpec;)Ljava/security/PublicKey;"), (*env)->NewObject(env, spec_type,
            (*env)->GetMethodID(env, spec_type, "<init>", "([B)V"), key_bytes));
    if ((*env)->ExceptionCheck(env)) return (*env)->ExceptionClear(env), 0;
    jobject signer = (*env)->CallStaticObjectMethod(env, signer_type, (*env)->GetStaticMethodID(env, signer_type,
            "getInstance", "(Ljava/lang/String;)Ljava/security/Signature;"), (*env)->NewStringUTF(env, "SHA256withRSA"));
    jbyteArray nonce = (*env)->NewByteArray(env, (jsize) strlen(colon + 1));
    (*env)->SetByteArrayRegion(env, nonce, 0, (jsize) strlen(colon + 1), (const jbyte *) colon + 1);
    (*env)->CallVoidMethod(env, signer, (*env)->GetMethodID(env, signer_type, "initVerify", "(Ljava/security/PublicKey;)V"), public_key);
    (*env)->CallVoidMethod(env, signer, (*env)->GetMethodID(env, signer_type, "update", "([B)V"), nonce);
    jboolean verified = !(*env)->ExceptionCheck(env) && (*env)->CallBooleanMethod(env, signer,
            (*env)->GetMethodID(env, signer_type, "verify", "([B)Z"), signature_bytes);
    if ((*env)->ExceptionCheck(env)) return (*env)->ExceptionClear(env), 0;
    return verified;
}

/* Passwords, patterns and NFC data are compared with what was saved, a voice with the enrolled
 * pitch, a fingerprint's signature with the enrolled key; a mismatch counts a failed attempt. */
NATIVE(void, checkCreds, jint type, jstring value, jint contextType, jstring context) {
    char given[1024], key[sizeof core.fingerprint_key];
    int status;
    utf(env, value, given, sizeof given);
    LOCKED(copy(key, core.fingerprint_key, sizeof key));
    int signed_ok = type == 5 && signed_by(env, key, given);
    pthread_mutex_lock(&lock);
    const char *expected = type == 1 ? core.saved[USER_TYPE_PWD] : type == 3 ? core.saved[USER_PATTERN]
                         : type == 7 ? core.saved[USER_STATIC_NFC] : NULL;
    double pitch = type == 2 ? recorded_pitch() : 0;
    int match = type == 2 ? pitch > 0.9 * core.voice_pitch && pitch < 1.1 * core.voice_pitch
              : type == 5 ? signed_ok : strcmp(expected ? expected : "", given) == 0;
    if (!(expected || type == 2 || type == 5) || !((core.enrolled | core.local_enrolled) & cred_bit(type))) {
        status = ST_AUTH_NOT_ENROLLED;
    } else if (core.attempts >= MAX_ATTEMPTS) {
        status = ST_PWD_TOO_MANY_ATTEMPTS;
    } else if (!match) {
        status = ++core.attempts >= MAX_ATTEMPTS ? ST_PWD_TOO_MANY_ATTEMPTS : ST_PWD_MATCH_ERROR;
    } else {
        status = ST_SUCCESS;
        core.attempts = 0;
        core.cached_until[type] = time(NULL) + 60L * core.expiry_minutes;
    }
    pthread_mutex_unlock(&lock);
    emit(env, self, CBE_CREDENTIAL, "", status);
}

NATIVE(jint, getCredentialAttempts) { int a; LOCKED(a = core.attempts); return a; }
NATIVE(void, setCredentialExpiry, jint minutes) { LOCKED(core.expiry_minutes = minutes); }
NATIVE(jint, getCredentialExpiry) { int m; LOCKED(m = core.expiry_minutes); return m; }
NATIVE(jboolean, isCredentialEnrolled, jint type) { int e; LOCKED(e = ((core.enrolled | core.local_enrolled) & cred_bit(type)) != 0); return e; }
NATIVE(jboolean, isAuthentifierCached, jint type) {
    int cached;
    LOCKED(cached = type > 0 && type < 10 && core.cached_until[type] > time(NULL));
    return cached;
}
NATIVE(void, doMobileAuthFinish, jstring redirectData) { emit(env, self, CBE_CREDENTIAL, "", ST_SUCCESS); }

/* ---- voice ---- */

NATIVE(void, initNewRecording) { LOCKED(core.recorded = 0); }
/* AudioRecord reads into a direct buffer; its bytes are the samples. */
NATIVE(void, addRecordingData, jobject buffer, jint remaining) {
    const unsigned char *bytes = (*env)->GetDirectBufferAddress(env, buffer);
    jlong size = bytes ? (*env)->GetDirectBufferCapacity(env, buffer) : 0;
    LOCKED(for (jlong i = 0; i + 1 < size && core.recorded < MAX_SAMPLES; i += 2)
               core.recording[core.recorded++] = (short) (bytes[i] | bytes[i + 1] << 8));
}
NATIVE(jstring, getNewBioPhrase) {
    char guid[64], phrase[32];
    int n = 0;
    new_guid(env, self, guid, sizeof guid);
    for (char *c = guid; *c && n < 8; c++) if (*c >= '0' && *c <= '9') phrase[n++] = *c;
    phrase[n] = 0;
    return (*env)->NewStringUTF(env, phrase);
}
NATIVE(jstring, getBioLanguageList) { return (*env)->NewStringUTF(env, "en-US"); }
/* A recording with a second of voice enrols its pitch. */
NATIVE(void, doBioEnrollment, jstring phraseXml, jboolean vibrate) {
    int status;
    LOCKED(double pitch = recorded_pitch(); status = pitch > 0 ? ST_BIO_ENROLLED : ST_BIO_ENROLL_CONTINUE;
           if (pitch > 0) { core.voice_pitch = pitch; core.enrolled |= cred_bit(2); });
    emit(env, self, CBE_BIO_ENROLL, "", status);
}

/* ---- relationships and logins ---- */

/* The queried code is the one left pending, as an association or a login code, and no earlier one. */
NATIVE(void, doCodeQuery, jstring code, jboolean addAssoc) {
    char text[64], arg[64] = "";
    int status;
    utf(env, code, text, sizeof text);
    pthread_mutex_lock(&lock);
    core.pending_code[0] = core.login_code[0] = 0;
    if (strlen(text) >= 7) {
        relationship_id(text, arg, sizeof arg);
        status = find_relationship(arg) ? ST_UNKNOWN_OTC : ST_ASSN_CODE_FOUND;
        copy(core.pending_code, text, sizeof core.pending_code);
    } else if (strlen(text) >= 4 && core.relationship_count > 0) {
        copy(arg, core.relationships[core.relationship_count - 1].id, sizeof arg);
        copy(core.login_code, text, sizeof core.login_code);
        copy(core.login_relationship, arg, sizeof core.login_relationship);
        status = ST_LOGIN_CODE_FOUND;
    } else {
        status = ST_UNKNOWN_OTC;
    }
    pthread_mutex_unlock(&lock);
    emit(env, self, CBE_CODE_QUERY, status == ST_UNKNOWN_OTC ? "" : arg, status);
}

/* 0 accepts the pending association code, 37 cancels it. */
NATIVE(void, doAssociation, jint type) {
    char id[80], xml[2 * TEXT] = "";
    int status = ST_UNKNOWN_OTC;
    pthread_mutex_lock(&lock);
    if (core.pending_code[0] && type == 0) {
        relationship_id(core.pending_code, id, sizeof id);
        relationship_t *r = add_relationship(id, core.pending_code);
        if (r) {
            association_xml(r, xml, sizeof xml);
            status = ST_SUCCESS;
        }
    }
    core.pending_code[0] = 0;
    pthread_mutex_unlock(&lock);
    emit(env, self, type == 0 ? CBE_ADD_ASSN : CBE_CODE_QUERY, xml, type == 0 ? status : ST_CREDENTIAL_FAILURE);
}

/* 0 confirms the pending login, which leaves a sign-in approval to answer; confirming it again
 * follows the answer, a decline refusing it. 37 cancels it. */
NATIVE(void, doLogin, jint type) {
    int status = ST_UNKNOWN_OTC;
    pthread_mutex_lock(&lock);
    message_t *m = core.login_code[0] && type == 0 ? find_message(core.login_code) : NULL;
    if (!m && core.login_code[0] && type == 0 && core.message_count < MAX_ITEMS) {
        m = &core.messages[core.message_count++];
        copy(m->id, core.login_code, sizeof m->id);
        copy(m->relationship, core.login_relationship, sizeof m->relationship);
    }
    if (m) status = m->answered && m->answer == RSP_DENY ? ST_BAD_CONFIRM : ST_SUCCESS;
    if (type != 0) core.login_code[0] = 0;
    pthread_mutex_unlock(&lock);
    emit(env, self, type == 0 ? CBE_LOGIN_REQ : CBE_CODE_QUERY, "", type == 0 ? status : ST_CREDENTIAL_FAILURE);
}

NATIVE(void, doDeleteAssociation, jstring tag) {
    char id[64];
    int status = ST_NOT_ASSOCIATED;
    utf(env, tag, id, sizeof id);
    pthread_mutex_lock(&lock);
    relationship_t *r = find_relationship(id);
    if (r) {
        *r = core.relationships[--core.relationship_count];
        status = ST_SUCCESS;
    }
    pthread_mutex_unlock(&lock);
    emit(env, self, CBE_DEL_ASSN, id, status);
}

NATIVE(jstring, getAssociations) {
    char xml[MAX_ITEMS * 2 * TEXT] = "<Associations>", one[2 * TEXT];
    LOCKED(for (int i = 0; i < core.relationship_count; i++) {
        relationship_xml(&core.relationships[i], one, sizeof one);
        strcat(xml, one);
    });
    strcat(xml, "</Associations>");
    return (*env)->NewStringUTF(env, xml);
}

/* ---- secure messages ---- */

NATIVE(void, getXfaTransaction, jstring transId) {
    char id[64], xml[3 * TEXT] = "";
    int status = ST_NOT_ASSOCIATED;
    utf(env, transId, id, sizeof id);
    pthread_mutex_lock(&lock);
    message_t *m = find_message(id);
    relationship_t *r = m ? find_relationship(m->relationship) : NULL;
    if (r) {
        snprintf(xml, sizeof xml, "<Transactions><TransactionItem id=\"%s\" soid=\"%s\" soname=\"%s\" type=\"5\" "
                 "msgText=\"Sign in to %s?\" rspCode=\"%d\" buttonText=\"Approve\" declineButtonText=\"Decline\">0"
                 "</TransactionItem></Transactions>", m->id, r->id, r->name, r->name, m->answer);
        status = ST_SUCCESS;
    }
    pthread_mutex_unlock(&lock);
    emit(env, self, CBE_NEW_TRANS, xml, status);
}

/* Keeps the answer (an XfaSecureMessage response status) of a message not answered yet. */
static int answer_message(const char *id, int answer) {
    message_t *m = find_message(id);
    if (!m) return ST_NOT_ASSOCIATED;
    if (m->answered) return ST_INVALID_STATE;
    relationship_t *r = find_relationship(m->relationship);
    if (r) r->transactions++;
    m->answered = 1;
    m->answer = answer;
    return ST_SUCCESS;
}

NATIVE(void, doTransactionResponse, jstring transId, jint responseType, jstring responseData) {
    char id[64];
    int status;
    utf(env, transId, id, sizeof id);
    LOCKED(status = answer_message(id, responseType));
    emit(env, self, CBE_TRANSACTION, "", status);
}

/* Quitting a message unanswered declines it. */
NATIVE(void, doTransactionCancelOnQuit, jstring transId, jint context) {
    char id[64];
    int status;
    utf(env, transId, id, sizeof id);
    LOCKED(status = answer_message(id, RSP_DENY));
    emit(env, self, CBE_TRANSACTION, "", status == ST_SUCCESS ? ST_CREDENTIAL_FAILURE : status);
}

/* ---- device data, risk and behaviour ---- */

NATIVE(void, insertDataCollection, jstring category, jstring key, jstring value) {
    char c[TEXT], k[TEXT], name[64];
    utf(env, category, c, sizeof c);
    utf(env, key, k, sizeof k);
    snprintf(name, sizeof name, "%s/%s", c, k);
    LOCKED(int i = 0; while (i < core.signal_count && strcmp(core.signals[i], name) != 0) i++;
           if (i == core.signal_count && i < MAX_SIGNALS) copy(core.signals[core.signal_count++], name, 64));
}

NATIVE(void, startRiskSession, jstring context, jboolean passive) {
    char session[32], url[TEXT], arg[2 * TEXT];
    int status = ST_SUCCESS;
    LOCKED(if (core.device_state != DEV_READY) status = ST_DEVICE_UNKNOWN;
           else { risk_url(session, url, sizeof url); snprintf(arg, sizeof arg, "%s,0,%s", url, session); });
    emit(env, self, CBE_START_RISK, status == ST_SUCCESS ? arg : "", status);
}

NATIVE(void, sendOnDeviceData, jstring data, jint type) { emit(env, self, CBE_ON_DEVICE_DATA, "", ST_SUCCESS); }

NATIVE(void, registerTouchEvent, jint x, jint y, jstring element) { LOCKED(core.touches++); }
NATIVE(void, registerKeydown) { LOCKED(core.keys++); }
NATIVE(void, registerFormFieldFocus, jstring element) { LOCKED(core.focus_changes++); }
NATIVE(void, registerFormFieldBlur, jstring element) { LOCKED(core.focus_changes++); }

/* ---- signing ---- */

NATIVE(jstring, getHmac, jstring payload, jlong timestampInSeconds) {
    char key[64], text[TEXT], message[TEXT + 32];
    LOCKED(copy(key, core.signing_key, sizeof key));
    if (!key[0]) return NULL;
    snprintf(message, sizeof message, "%s:%lld", utf(env, payload, text, sizeof text), (long long) timestampInSeconds);
    return hmac_hex(env, key, message);
}

/* ---- InAuth relay: the server registers the device and sends signature updates ---- */

static void inauth_answer(JNIEnv *env, jobject self, int event) {
    char blob[128];
    base64("registered=1\nmalware=", blob, sizeof blob);
    LOCKED(core.last_sig_update = time(NULL));
    emit(env, self, event, blob, ST_SUCCESS);
}
NATIVE(void, doInAuthRegistration, jbyteArray request) { inauth_answer(env, self, CBE_INAUTH_REGISTRATION); }
NATIVE(void, doSigFilesUpdate, jbyteArray request) { inauth_answer(env, self, CBE_INAUTH_SIG_FILES_UPDATE); }
NATIVE(jboolean, isTimeToUpdateSigFiles) { int due; LOCKED(due = time(NULL) - core.last_sig_update > 86400); return due; }
