/* Stand-in for the game's native library (the cocos2d-x C++ side): each callback that the Java
 * calls logs its name and arguments through android.util.Log under the tag "Game". */
#include <jni.h>
#include <stdio.h>

#define TEXT 1024
#define ARG 256

static void say(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, text));
}

static const char *utf(JNIEnv *env, jstring string, char *buffer) {
    const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
    snprintf(buffer, ARG, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return buffer;
}

JNIEXPORT void JNICALL Java_com_melrolio_framework_ads_GooglePlayAds_nativeRewardItem(
        JNIEnv *env, jclass cls, jstring item, jint count) {
    char a[ARG], text[TEXT];
    snprintf(text, TEXT, "nativeRewardItem(%s, %d)", utf(env, item, a), count);
    say(env, text);
}

JNIEXPORT void JNICALL Java_com_melrolio_framework_ads_GooglePlayAds_nativeRewardedVideoDidClose(
        JNIEnv *env, jclass cls) {
    say(env, "nativeRewardedVideoDidClose()");
}

JNIEXPORT void JNICALL Java_com_melrolio_framework_account_MelrolioAccount_nativeInitFinished(
        JNIEnv *env, jclass cls, jboolean finished) {
    say(env, finished ? "nativeInitFinished(true)" : "nativeInitFinished(false)");
}

JNIEXPORT void JNICALL Java_com_melrolio_framework_account_MelrolioAccount_nativeGCAccount(
        JNIEnv *env, jclass cls, jint type, jstring uid, jstring session, jstring nickname, jstring extra) {
    char a[ARG], b[ARG], c[ARG], d[ARG], text[TEXT];
    snprintf(text, TEXT, "nativeGCAccount(%d, %s, %s, %s, %s)", type, utf(env, uid, a), utf(env, session, b),
             utf(env, nickname, c), utf(env, extra, d));
    say(env, text);
}

JNIEXPORT void JNICALL Java_com_melrolio_framework_account_MelrolioAccount_nativeLoginFailed(
        JNIEnv *env, jclass cls, jint type) {
    char text[TEXT];
    snprintf(text, TEXT, "nativeLoginFailed(%d)", type);
    say(env, text);
}

static void purchaseResult(JNIEnv *env, const char *name, jint code, jstring sku, jstring token) {
    char a[ARG], b[ARG], text[TEXT];
    snprintf(text, TEXT, "%s(%d, %s, %s)", name, code, utf(env, sku, a), utf(env, token, b));
    say(env, text);
}

JNIEXPORT void JNICALL Java_com_melrolio_framework_platform_ChannelIABPlugin_nativeOnPurchased(
        JNIEnv *env, jclass cls, jint code, jstring sku, jstring token) {
    purchaseResult(env, "nativeOnPurchased", code, sku, token);
}

JNIEXPORT void JNICALL Java_com_melrolio_framework_platform_ChannelIABPlugin_nativeOnFailed(
        JNIEnv *env, jclass cls, jint code, jstring sku, jstring token) {
    purchaseResult(env, "nativeOnFailed", code, sku, token);
}
