/*
 * Stand-in for libmdj, the native MDOS client runtime: every native method of
 * package mdos (Initializer, Identity, Server, Proxy, WebViewClient). Each one
 * forwards to the static method of the same name in the stub Java class
 * mdos.stub.Mdj (stubs/java), which keeps the registries and the in-process server.
 */
#include <jni.h>
#include <stdarg.h>

#define S "Ljava/lang/String;"
#define O "Ljava/lang/Object;"
#define C "Ljava/lang/Class;"
#define M "Ljava/lang/reflect/Method;"

static jclass mdj(JNIEnv *env, jmethodID *m, const char *name, const char *sig)
{
	jclass cls = (*env)->FindClass(env, "mdos/stub/Mdj");

	*m = cls ? (*env)->GetStaticMethodID(env, cls, name, sig) : NULL;
	return *m ? cls : NULL;
}

static void call_void(JNIEnv *env, const char *name, const char *sig, ...)
{
	jmethodID m;
	jclass cls = mdj(env, &m, name, sig);
	va_list ap;

	if (cls) {
		va_start(ap, sig);
		(*env)->CallStaticVoidMethodV(env, cls, m, ap);
		va_end(ap);
	}
}

static jobject call_obj(JNIEnv *env, const char *name, const char *sig, ...)
{
	jmethodID m;
	jclass cls = mdj(env, &m, name, sig);
	jobject ret = NULL;
	va_list ap;

	if (cls) {
		va_start(ap, sig);
		ret = (*env)->CallStaticObjectMethodV(env, cls, m, ap);
		va_end(ap);
	}
	return ret;
}

/* mdos.Initializer */

JNIEXPORT void JNICALL Java_mdos_Initializer__1initClient(JNIEnv *env, jclass c, jstring role)
{
	call_void(env, "initClient", "(" S ")V", role);
}

JNIEXPORT void JNICALL Java_mdos_Initializer__1initLog(JNIEnv *env, jclass c, jint level)
{
	call_void(env, "initLog", "(I)V", level);
}

JNIEXPORT void JNICALL Java_mdos_Initializer__1initModules(JNIEnv *env, jclass c, jobjectArray modules)
{
	call_void(env, "initModules", "([" S ")V", modules);
}

/* mdos.Identity */

JNIEXPORT jboolean JNICALL Java_mdos_Identity__1createIdentity(JNIEnv *env, jclass c, jstring name)
{
	jmethodID m;
	jclass cls = mdj(env, &m, "createIdentity", "(" S ")Z");

	return cls ? (*env)->CallStaticBooleanMethod(env, cls, m, name) : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_mdos_Identity__1registerService(JNIEnv *env, jclass c, jstring name, jstring id, jobject obj)
{
	call_void(env, "registerService", "(" S S O ")V", name, id, obj);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1unregisterService(JNIEnv *env, jclass c, jstring name, jstring id)
{
	call_void(env, "unregisterService", "(" S S ")V", name, id);
}

JNIEXPORT jobject JNICALL Java_mdos_Identity__1searchService(JNIEnv *env, jclass c, jstring name, jstring id)
{
	return call_obj(env, "searchService", "(" S S ")" O, name, id);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1registerType(JNIEnv *env, jclass c, jstring name, jstring type, jclass proto, jstring base)
{
	call_void(env, "registerType", "(" S S C S ")V", name, type, proto, base);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1unregisterType(JNIEnv *env, jclass c, jstring name, jstring type)
{
	call_void(env, "unregisterType", "(" S S ")V", name, type);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1setFactory(JNIEnv *env, jclass c, jstring name, jstring type, jobject factory)
{
	call_void(env, "setFactory", "(" S S M ")V", name, type, factory);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1setInitializer(JNIEnv *env, jclass c, jstring name, jstring type, jobject init)
{
	call_void(env, "setInitializer", "(" S S M ")V", name, type, init);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1setInterfaces(JNIEnv *env, jclass c, jstring name, jstring type, jobjectArray iface)
{
	call_void(env, "setInterfaces", "(" S S "[" C ")V", name, type, iface);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1setRemoteInterfaces(JNIEnv *env, jclass c, jstring name, jstring type, jstring id, jobjectArray iface)
{
	call_void(env, "setRemoteInterfaces", "(" S S S "[" C ")V", name, type, id, iface);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1registerException(JNIEnv *env, jclass c, jstring name, jint code, jclass e)
{
	call_void(env, "registerException", "(" S "I" C ")V", name, code, e);
}

JNIEXPORT void JNICALL Java_mdos_Identity__1unregisterException(JNIEnv *env, jclass c, jstring name, jint code)
{
	call_void(env, "unregisterException", "(" S "I)V", name, code);
}

/* mdos.Server */

JNIEXPORT jstring JNICALL Java_mdos_Server_connect(JNIEnv *env, jclass c, jstring url)
{
	return call_obj(env, "connect", "(" S ")" S, url);
}

JNIEXPORT void JNICALL Java_mdos_Server_disconnect(JNIEnv *env, jclass c, jstring clid)
{
	call_void(env, "disconnect", "(" S ")V", clid);
}

JNIEXPORT jobject JNICALL Java_mdos_Server_newService(JNIEnv *env, jclass c, jstring clid, jstring id, jstring type, jstring name)
{
	return call_obj(env, "newService", "(" S S S S ")" O, clid, id, type, name);
}

JNIEXPORT jstring JNICALL Java_mdos_Server_getRole(JNIEnv *env, jclass c, jstring clid)
{
	return call_obj(env, "getRole", "(" S ")" S, clid);
}

JNIEXPORT jobject JNICALL Java_mdos_Server_isDirty(JNIEnv *env, jclass c, jstring clid)
{
	return call_obj(env, "isDirty", "(" S ")Ljava/lang/Boolean;", clid);
}

/* mdos.Proxy */

JNIEXPORT void JNICALL Java_mdos_Proxy_unregister(JNIEnv *env, jclass c, jobject proxy)
{
	call_void(env, "unregister", "(" O ")V", proxy);
}

JNIEXPORT jobject JNICALL Java_mdos_Proxy_remoteExec(JNIEnv *env, jclass c, jobject proxy, jobject m, jobjectArray args, jobject r, jint opts)
{
	return call_obj(env, "remoteExec", "(" O M "[" O "Ljava/util/Map;I)" O, proxy, m, args, r, opts);
}

/* mdos.WebViewClient */

JNIEXPORT void JNICALL Java_mdos_WebViewClient_exec(JNIEnv *env, jobject self, jobject view, jstring qId, jstring name, jstring headers, jstring data)
{
	call_void(env, "exec", "(Lmdos/WebViewClient;Landroid/webkit/WebView;" S S S S ")V", self, view, qId, name, headers, data);
}

JNIEXPORT void JNICALL Java_mdos_WebViewClient_cleanup(JNIEnv *env, jobject self)
{
	call_void(env, "cleanup", "(Lmdos/WebViewClient;)V", self);
}
