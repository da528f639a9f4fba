/*
 * Stand-in for the game's native engine library. It registers every native method that the Java
 * side declares; each one prints a line with its name and arguments and keeps that line until
 * com.utils.Engine.take() (a test helper) reads it back. There is no game or Lua in here.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static char calls[65536];
static size_t used;
static pthread_mutex_t mutex = PTHREAD_MUTEX_INITIALIZER;

static void call(const char *format, ...)
{
	char line[512];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line - 1, format, args);
	va_end(args);
	printf("engine: %s\n", line);
	fflush(stdout);
	strcat(line, "\n");
	pthread_mutex_lock(&mutex);
	if (used + strlen(line) < sizeof calls) {
		strcpy(calls + used, line);
		used += strlen(line);
	}
	pthread_mutex_unlock(&mutex);
}

#define NATIVE(pkg, cls, name) JNIEXPORT void JNICALL Java_com_utils_##pkg##_##cls##_##name(JNIEnv *env, jclass c) { call(#cls "." #name); }

NATIVE(sdk, CommonSDK, initJNI)
NATIVE(sdk, CommonSDK, releaseJNI)
NATIVE(store, GEStoreUtils, initJNI)
NATIVE(store, GEStoreUtils, releaseJNI)
NATIVE(tools, CommonTools, initJNI)
NATIVE(tools, CommonTools, releaseJNI)
NATIVE(tools, CommonTools, callLuaPressBack)
NATIVE(tools, CommonTools, callLuaOnResume)
NATIVE(tools, CommonTools, callLuaOnPause)
NATIVE(tools, CommonTools, RefreshFirebaseToken)

JNIEXPORT void JNICALL Java_com_utils_tools_CommonTools_callLuaOnAlertViewCanceled(JNIEnv *env, jclass c, jint id)
{
	call("CommonTools.callLuaOnAlertViewCanceled(%d)", id);
}

JNIEXPORT void JNICALL Java_com_utils_tools_CommonTools_setKeyboardSize(JNIEnv *env, jclass c, jint width, jint height)
{
	call("CommonTools.setKeyboardSize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_utils_tools_CommonTools_UploadCustomizedPortrait(JNIEnv *env, jclass c, jbyteArray image)
{
	call("CommonTools.UploadCustomizedPortrait(%d bytes)", (*env)->GetArrayLength(env, image));
}

JNIEXPORT void JNICALL Java_com_hourgames_allianceatwar_AppActivity_callLuaOnMessage(JNIEnv *env, jclass c, jint what, jstring value)
{
	const char *text = (*env)->GetStringUTFChars(env, value, NULL);
	call("AppActivity.callLuaOnMessage(%d, %s)", what, text);
	(*env)->ReleaseStringUTFChars(env, value, text);
}

JNIEXPORT jstring JNICALL Java_com_utils_Engine_take(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&mutex);
	jstring taken = (*env)->NewStringUTF(env, calls);
	used = 0;
	calls[0] = 0;
	pthread_mutex_unlock(&mutex);
	return taken;
}
