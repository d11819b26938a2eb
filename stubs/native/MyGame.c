/* Stand-in for the native game libMyGame (C++ on cocos2d-x): each native `done...` method of
   com.evvolia.sokoban.sokoban is forwarded to the same-named static method of the Java class mygame.MyGame. */
#include <jni.h>

static void forward(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass game = (*env)->FindClass(env, "mygame/MyGame");
    jmethodID method = (*env)->GetStaticMethodID(env, game, name, sig);
    va_list args;
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, game, method, args);
    va_end(args);
}

#define STRING_CALL(name) JNIEXPORT void JNICALL Java_com_evvolia_sokoban_sokoban_##name(JNIEnv *env, jclass c, jstring s) \
    { forward(env, #name, "(Ljava/lang/String;)V", s); }
#define INT_CALL(name) JNIEXPORT void JNICALL Java_com_evvolia_sokoban_sokoban_##name(JNIEnv *env, jclass c, jint i) \
    { forward(env, #name, "(I)V", i); }

STRING_CALL(doneGooPlayNation)
STRING_CALL(doneGooPlayGameReady)
STRING_CALL(doneAppName)
STRING_CALL(doneAppVersion)
STRING_CALL(doneInappList)
STRING_CALL(doneGooPlaySavedgameLoad)
INT_CALL(doneCountryCode)
INT_CALL(doneLangageCode)

JNIEXPORT void JNICALL Java_com_evvolia_sokoban_sokoban_doneGooPlayMessage(JNIEnv *env, jclass c, jbyteArray buffer) {
    forward(env, "doneGooPlayMessage", "([B)V", buffer);
}

JNIEXPORT void JNICALL Java_com_evvolia_sokoban_sokoban_doneGooPlayGameStart(JNIEnv *env, jclass c, jstring s,
        jint index, jint start) {
    forward(env, "doneGooPlayGameStart", "(Ljava/lang/String;II)V", s, index, start);
}
