/*
 * Stand-in for the requester library behind com.novell.service.jncp.clx.ClxJNI: every native
 * that ClxJNI declares, on state kept in memory, with no network. Settings are set and read
 * back; connections (a handle is also the connection's reference) and DS contexts are opened,
 * used and closed; logins are recorded; an object's password is empty until it is changed or a
 * key pair is generated for it. Each call returns 0 or a negative error code.
 */
#include <jni.h>
#include <string.h>

#define ERR_BAD_PARAMETER     -331
#define ERR_INVALID_HANDLE    -322
#define ERR_NO_CONNECTIONS    -301
#define ERR_CONTEXT_CREATION  -328
#define ERR_NO_SUCH_ENTRY     -601
#define ERR_NOT_LOGGED_IN     -635
#define ERR_BAD_PASSWORD      -669
#define ERR_NOT_SUPPORTED     -699

#define MAX_CONNS 32
#define MAX_CONTEXTS 32
#define MAX_OBJECTS 64
#define NAME_LEN 256
#define INFO_COUNT 13
#define KEY_COUNT 16
#define VERSION_MAJOR 1
#define VERSION_MINOR 0
#define VERSION_REVISION 0

typedef struct { int open, threadGroup, permanent, securityLevel, info[INFO_COUNT];
                 char name[NAME_LEN], tree[NAME_LEN], user[NAME_LEN];
                 int addressType, addressLen; jbyte address[64]; } Conn;
typedef struct { int open, values[KEY_COUNT]; char nameContext[NAME_LEN], tree[NAME_LEN], user[NAME_LEN]; } DsContext;
typedef struct { char name[NAME_LEN], password[NAME_LEN]; } Object;

static char defNameContext[NAME_LEN], prefServer[NAME_LEN], prefTree[NAME_LEN];
static int securityRole, securityLevel, primaryConn;
static Conn conns[MAX_CONNS + 1];          /* handle n is conns[n]; 0 is no handle */
static DsContext contexts[MAX_CONTEXTS + 1];
static Object objects[MAX_OBJECTS];

/* ---- helpers ---- */

static void getString(JNIEnv *env, jstring s, char *out)
{
    const char *chars;
    out[0] = 0;
    if (s == NULL)
        return;
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    strncpy(out, chars, NAME_LEN - 1);
    out[NAME_LEN - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

static int setBuffer(JNIEnv *env, jobject sb, const char *s)
{
    jclass cls = (*env)->GetObjectClass(env, sb);
    (*env)->CallVoidMethod(env, sb, (*env)->GetMethodID(env, cls, "setLength", "(I)V"), 0);
    (*env)->CallObjectMethod(env, sb, (*env)->GetMethodID(env, cls, "append",
        "(Ljava/lang/String;)Ljava/lang/StringBuffer;"), (*env)->NewStringUTF(env, s));
    return 0;
}

static void setInt(JNIEnv *env, jobject obj, const char *field, jint value)
{
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, "I"), value);
}

static jint getInt(JNIEnv *env, jobject obj, const char *field)
{
    return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, "I"));
}

static int setVersion(JNIEnv *env, jobject version)
{
    setInt(env, version, "majorVersion", VERSION_MAJOR);
    setInt(env, version, "minorVersion", VERSION_MINOR);
    setInt(env, version, "revision", VERSION_REVISION);
    return 0;
}

static Conn *conn(int handle)
{
    return handle > 0 && handle <= MAX_CONNS && conns[handle].open ? &conns[handle] : NULL;
}

static DsContext *context(int handle)
{
    return handle > 0 && handle <= MAX_CONTEXTS && contexts[handle].open ? &contexts[handle] : NULL;
}

/* The object's password, added empty when the object is new; NULL when the table is full. */
static char *password(const char *name)
{
    int i;
    for (i = 0; i < MAX_OBJECTS && objects[i].name[0]; i++)
        if (strcmp(objects[i].name, name) == 0)
            return objects[i].password;
    if (i == MAX_OBJECTS || !name[0])
        return NULL;
    strcpy(objects[i].name, name);
    return objects[i].password;
}

static int checkPassword(JNIEnv *env, jstring name, jstring pass, char *nameOut)
{
    char given[NAME_LEN], *stored;
    getString(env, name, nameOut);
    getString(env, pass, given);
    if ((stored = password(nameOut)) == NULL)
        return ERR_NO_SUCH_ENTRY;
    return strcmp(stored, given) == 0 ? 0 : ERR_BAD_PASSWORD;
}

static int changePassword(JNIEnv *env, jstring name, jstring oldPass, jstring newPass)
{
    char objectName[NAME_LEN];
    int rc = checkPassword(env, name, oldPass, objectName);
    if (rc == 0)
        getString(env, newPass, password(objectName));
    return rc;
}

/* Opens a connection to the named server (a name is needed unless an address is given). */
static int openConn(JNIEnv *env, int threadGroup, const char *name, jobject handleOut)
{
    int h;
    for (h = 1; h <= MAX_CONNS && conns[h].open; h++)
        ;
    if (h > MAX_CONNS)
        return ERR_NO_CONNECTIONS;
    memset(&conns[h], 0, sizeof(Conn));
    conns[h].open = 1;
    conns[h].threadGroup = threadGroup;
    strcpy(conns[h].name, name);
    strcpy(conns[h].tree, prefTree);
    conns[h].info[3] = conns[h].info[5] = h;  /* INFO_CONN_REF_NUM, INFO_CONN_NUMBER_NUM */
    conns[h].info[9] = 512;                   /* INFO_MAX_PACKET_SIZE_NUM */
    setInt(env, handleOut, "value", h);
    return h;
}

#define CLX(ret, name) JNIEXPORT ret JNICALL Java_com_novell_service_jncp_clx_ClxJNI_##name

/* ---- settings ---- */

CLX(jint, NWCGetDefNameContext)(JNIEnv *env, jclass c, jobject sb) { return setBuffer(env, sb, defNameContext); }
CLX(jint, NWCGetPrefServerName)(JNIEnv *env, jclass c, jobject sb) { return setBuffer(env, sb, prefServer); }
CLX(jint, NWCGetPrefDsTreeName)(JNIEnv *env, jclass c, jobject sb) { return setBuffer(env, sb, prefTree); }
CLX(jint, NWCSetDefNameContext)(JNIEnv *env, jclass c, jstring s) { getString(env, s, defNameContext); return 0; }
CLX(jint, NWCSetPrefServerName)(JNIEnv *env, jclass c, jstring s) { getString(env, s, prefServer); return 0; }
CLX(jint, NWCSetPrefDsTreeName)(JNIEnv *env, jclass c, jstring s) { getString(env, s, prefTree); return 0; }
CLX(jint, NWCGetRequesterVersion)(JNIEnv *env, jclass c, jobject v) { return setVersion(env, v); }
CLX(jint, NWGetNWNetVersion)(JNIEnv *env, jclass c, jobject v) { return setVersion(env, v); }
CLX(jint, NWCQueryFeature)(JNIEnv *env, jclass c, jint feature) { return ERR_NOT_SUPPORTED; }

CLX(jint, NWCGetSecurityFlags)(JNIEnv *env, jclass c, jobject role, jobject level, jobject recommendation)
{
    setInt(env, role, "value", securityRole);
    setInt(env, level, "value", securityLevel);
    setInt(env, recommendation, "value", 0);
    return 0;
}

CLX(jint, NWCSetSecurityFlags)(JNIEnv *env, jclass c, jint role, jint level)
{
    securityRole = role;
    securityLevel = level;
    return 0;
}

/* ---- connections ---- */

CLX(jint, NWCOpenConnByName)(JNIEnv *env, jclass c, jint tg, jstring name, jint primary, jint secondsOnline, jobject out)
{
    char server[NAME_LEN];
    getString(env, name, server);
    return server[0] ? (openConn(env, tg, server, out) < 0 ? ERR_NO_CONNECTIONS : 0) : ERR_NO_SUCH_ENTRY;
}

CLX(jint, NWCOpenConnByAddress)(JNIEnv *env, jclass c, jint tg, jobject address, jobject out)
{
    jbyteArray bytes = (*env)->GetObjectField(env, address, (*env)->GetFieldID(env,
        (*env)->GetObjectClass(env, address), "address", "[B"));
    jsize len = bytes == NULL ? 0 : (*env)->GetArrayLength(env, bytes);
    int h;
    if (len == 0 || len > (jsize) sizeof(conns[0].address))
        return ERR_BAD_PARAMETER;
    if ((h = openConn(env, tg, "", out)) < 0)
        return h;
    conns[h].addressType = getInt(env, address, "type");
    conns[h].addressLen = len;
    (*env)->GetByteArrayRegion(env, bytes, 0, len, conns[h].address);
    return 0;
}

CLX(jint, NWCOpenConnByPref)(JNIEnv *env, jclass c, jint tg, jint primaryOnly, jobject out)
{
    return prefServer[0] ? (openConn(env, tg, prefServer, out) < 0 ? ERR_NO_CONNECTIONS : 0) : ERR_NO_SUCH_ENTRY;
}

CLX(jint, NWCOpenConnDefault)(JNIEnv *env, jclass c, jobject out)
{
    return Java_com_novell_service_jncp_clx_ClxJNI_NWCOpenConnByPref(env, c, 0, 0, out);
}

/* A connection's reference is its handle; opening by reference hands the same handle out. */
CLX(jint, NWCOpenConnByReference)(JNIEnv *env, jclass c, jint tg, jint ref, jobject out)
{
    if (conn(ref) == NULL)
        return ERR_INVALID_HANDLE;
    setInt(env, out, "value", ref);
    return 0;
}

CLX(jint, NWCCloseConn)(JNIEnv *env, jclass c, jint h)
{
    Conn *cn = conn(h);
    if (cn == NULL)
        return ERR_INVALID_HANDLE;
    cn->open = 0;
    if (primaryConn == h)
        primaryConn = 0;
    return 0;
}

CLX(jint, NWCSysCloseConnRef)(JNIEnv *env, jclass c, jint ref) { return Java_com_novell_service_jncp_clx_ClxJNI_NWCCloseConn(env, c, ref); }

CLX(jint, shutDownThreadGroup)(JNIEnv *env, jclass c, jint tg)
{
    int h;
    for (h = 1; h <= MAX_CONNS; h++)
        if (conns[h].open && conns[h].threadGroup == tg && !conns[h].permanent)
            Java_com_novell_service_jncp_clx_ClxJNI_NWCCloseConn(env, c, h);
    return 0;
}

CLX(jint, NWCGetConnInfoLong)(JNIEnv *env, jclass c, jint h, jint infoType, jint infoNum, jobject value)
{
    if (conn(h) == NULL)
        return ERR_INVALID_HANDLE;
    if (infoType <= 0 || infoType >= INFO_COUNT)
        return ERR_BAD_PARAMETER;
    setInt(env, value, "value", conns[h].info[infoType]);
    return 0;
}

CLX(jint, NWCSetConnInfoLong)(JNIEnv *env, jclass c, jint h, jint infoType, jobject value)
{
    if (conn(h) == NULL)
        return ERR_INVALID_HANDLE;
    if (infoType <= 0 || infoType >= INFO_COUNT)
        return ERR_BAD_PARAMETER;
    conns[h].info[infoType] = getInt(env, value, "value");
    return 0;
}

/* INFO_TREE_NAME_NUM and INFO_SERVER_NAME_NUM are the string infos. */
static const char *infoString(int h, int infoType)
{
    return conn(h) == NULL ? NULL : infoType == 4 ? conns[h].tree : infoType == 7 ? conns[h].name : NULL;
}

CLX(jint, NWCGetConnInfoString)(JNIEnv *env, jclass c, jint h, jint infoType, jint infoNum, jobject sb)
{
    const char *s = infoString(h, infoType);
    return s == NULL ? (conn(h) == NULL ? ERR_INVALID_HANDLE : ERR_BAD_PARAMETER) : setBuffer(env, sb, s);
}

CLX(jint, NWCGetInfoString)(JNIEnv *env, jclass c, jint h, jint infoType, jobject sb)
{
    return Java_com_novell_service_jncp_clx_ClxJNI_NWCGetConnInfoString(env, c, h, infoType, 0, sb);
}

CLX(jint, NWCGetConnInfoVersion)(JNIEnv *env, jclass c, jint h, jint infoType, jint infoNum, jobject v)
{
    if (conn(h) == NULL)
        return ERR_INVALID_HANDLE;
    return infoType == 12 ? setVersion(env, v) : ERR_BAD_PARAMETER;  /* INFO_SERVER_VERSION_NUM */
}

CLX(jint, NWCGetConnInfoAddress)(JNIEnv *env, jclass c, jint h, jint infoType, jobject address)
{
    jbyteArray bytes;
    if (conn(h) == NULL)
        return ERR_INVALID_HANDLE;
    bytes = (*env)->NewByteArray(env, conns[h].addressLen);
    (*env)->SetByteArrayRegion(env, bytes, 0, conns[h].addressLen, conns[h].address);
    setInt(env, address, "type", conns[h].addressType);
    (*env)->SetObjectField(env, address, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, address), "address", "[B"), bytes);
    return 0;
}

/* A scan found connection h: both infoNum and next are set to it. */
static int scanFound(JNIEnv *env, jobject infoNum, jobject next, int h)
{
    setInt(env, infoNum, "value", h);
    setInt(env, next, "value", h);
    return 0;
}

/* Scans from the handle after infoNum for a connection whose long info matches; infoNum moves on. */
CLX(jint, NWCScanConnInfoLong)(JNIEnv *env, jclass c, jobject infoNum, jint infoType, jobject value, jint flags, jobject next)
{
    int h, wanted = getInt(env, value, "value");
    if (infoType <= 0 || infoType >= INFO_COUNT)
        return ERR_BAD_PARAMETER;
    for (h = getInt(env, infoNum, "value") + 1; h > 0 && h <= MAX_CONNS; h++)
        if (conns[h].open && conns[h].info[infoType] == wanted)
            return scanFound(env, infoNum, next, h);
    return ERR_NO_SUCH_ENTRY;
}

CLX(jint, NWCScanConnInfoString)(JNIEnv *env, jclass c, jobject infoNum, jint infoType, jstring value, jint flags, jobject next)
{
    char wanted[NAME_LEN];
    int h;
    getString(env, value, wanted);
    for (h = getInt(env, infoNum, "value") + 1; h > 0 && h <= MAX_CONNS; h++)
        if (infoString(h, infoType) != NULL && strcmp(infoString(h, infoType), wanted) == 0)
            return scanFound(env, infoNum, next, h);
    return ERR_NO_SUCH_ENTRY;
}

/* Every connection has the stand-in's own version, so any open one matches. */
CLX(jint, NWCScanConnInfoVersion)(JNIEnv *env, jclass c, jobject infoNum, jint infoType, jobject v, jint flags, jobject next)
{
    int h;
    if (infoType != 12)
        return ERR_BAD_PARAMETER;
    for (h = getInt(env, infoNum, "value") + 1; h > 0 && h <= MAX_CONNS; h++)
        if (conns[h].open)
            return scanFound(env, infoNum, next, h) + setVersion(env, v);
    return ERR_NO_SUCH_ENTRY;
}

CLX(jint, NWCGetNumConns)(JNIEnv *env, jclass c, jobject count, jobject reserved1, jobject reserved2, jobject max)
{
    int h, n = 0;
    for (h = 1; h <= MAX_CONNS; h++)
        n += conns[h].open;
    setInt(env, count, "value", n);
    setInt(env, max, "value", MAX_CONNS);
    return 0;
}

static int setConnField(int h, int *field, int value)
{
    if (conn(h) == NULL)
        return ERR_INVALID_HANDLE;
    *field = value;
    return 0;
}

CLX(jint, NWCLicenseConn)(JNIEnv *env, jclass c, jint h) { return setConnField(h, &conns[conn(h) ? h : 0].info[10], 1); }
CLX(jint, NWCSpecialLicenseConn)(JNIEnv *env, jclass c, jint h) { return setConnField(h, &conns[conn(h) ? h : 0].info[10], 1); }
CLX(jint, NWCUnlicenseConn)(JNIEnv *env, jclass c, jint h) { return setConnField(h, &conns[conn(h) ? h : 0].info[10], 0); }
CLX(jint, NWCMakeConnPermanent)(JNIEnv *env, jclass c, jint h) { return setConnField(h, &conns[conn(h) ? h : 0].permanent, 1); }
CLX(jint, NWCRenegotiateSecurityLevel)(JNIEnv *env, jclass c, jint h, jint level) { return setConnField(h, &conns[conn(h) ? h : 0].securityLevel, level); }
CLX(jint, NWCSetPrimConn)(JNIEnv *env, jclass c, jint h) { return setConnField(h, &primaryConn, h); }

CLX(jint, NWCGetPrimConnRef)(JNIEnv *env, jclass c, jobject ref)
{
    if (conn(primaryConn) == NULL)
        return ERR_NO_CONNECTIONS;
    setInt(env, ref, "value", primaryConn);
    return 0;
}

/* ---- bindery logins and passwords on a connection ---- */

CLX(jint, NWLoginToFileServer)(JNIEnv *env, jclass c, jint h, jstring name, jint type, jstring pass)
{
    char user[NAME_LEN];
    int rc;
    if (conn(h) == NULL)
        return ERR_INVALID_HANDLE;
    if ((rc = checkPassword(env, name, pass, user)) == 0)
    {
        strcpy(conns[h].user, user);
        conns[h].info[1] = 1;  /* INFO_AUTHENT_STATE_NUM */
    }
    return rc;
}

CLX(jint, NWLogoutFromFileServer)(JNIEnv *env, jclass c, jint h)
{
    if (conn(h) == NULL)
        return ERR_INVALID_HANDLE;
    if (!conns[h].user[0])
        return ERR_NOT_LOGGED_IN;
    conns[h].user[0] = 0;
    conns[h].info[1] = 0;
    return 0;
}

CLX(jint, NWChangeObjectPassword)(JNIEnv *env, jclass c, jint h, jstring name, jint type, jstring oldPass, jstring newPass)
{
    return conn(h) == NULL ? ERR_INVALID_HANDLE : changePassword(env, name, oldPass, newPass);
}

CLX(jint, NWVerifyObjectPassword)(JNIEnv *env, jclass c, jint h, jstring name, jint type, jstring pass)
{
    char user[NAME_LEN];
    return conn(h) == NULL ? ERR_INVALID_HANDLE : checkPassword(env, name, pass, user);
}

/* ---- DS contexts ---- */

CLX(jint, NWDSCreateContextHandle)(JNIEnv *env, jclass c, jintArray handleOut, jintArray rcOut)
{
    jint h, rc = 0;
    for (h = 1; h <= MAX_CONTEXTS && contexts[h].open; h++)
        ;
    if (h > MAX_CONTEXTS)
        rc = ERR_CONTEXT_CREATION;
    else
    {
        memset(&contexts[h], 0, sizeof(DsContext));
        contexts[h].open = 1;
        strcpy(contexts[h].nameContext, defNameContext);
        strcpy(contexts[h].tree, prefTree);
        (*env)->SetIntArrayRegion(env, handleOut, 0, 1, &h);
    }
    (*env)->SetIntArrayRegion(env, rcOut, 0, 1, &rc);
    return rc;
}

/* Returns the new handle, or the error code that it also puts in returnCode. */
CLX(jint, NWDSDuplicateContextHandle)(JNIEnv *env, jclass c, jint h, jint unused, jintArray rcOut)
{
    jint handle[1], rc;
    if (context(h) == NULL)
        rc = ERR_INVALID_HANDLE;
    else if ((rc = Java_com_novell_service_jncp_clx_ClxJNI_NWDSCreateContextHandle(env, c, rcOut, rcOut)) == 0)
    {
        (*env)->GetIntArrayRegion(env, rcOut, 0, 1, handle);
        contexts[handle[0]] = contexts[h];
        rc = 0;
        (*env)->SetIntArrayRegion(env, rcOut, 0, 1, &rc);
        return handle[0];
    }
    (*env)->SetIntArrayRegion(env, rcOut, 0, 1, &rc);
    return rc;
}

CLX(jint, NWDSFreeContext)(JNIEnv *env, jclass c, jint h, jint rc)
{
    if (context(h) == NULL)
        return ERR_INVALID_HANDLE;
    contexts[h].open = 0;
    return 0;
}

/* DCK_NAME_CONTEXT (3) and DCK_TREE_NAME (11) are strings; the other keys are numbers. */
CLX(jint, NWDSGetContext)(JNIEnv *env, jclass c, jint h, jint reserved, jint key, jobject info)
{
    DsContext *ctx = context(h);
    if (ctx == NULL)
        return ERR_INVALID_HANDLE;
    if (key <= 0 || key >= KEY_COUNT)
        return ERR_BAD_PARAMETER;
    if (key == 3 || key == 11)
        (*env)->SetObjectField(env, info, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info),
            "stringValue", "Ljava/lang/String;"), (*env)->NewStringUTF(env, key == 3 ? ctx->nameContext : ctx->tree));
    else
        setInt(env, info, "intValue", ctx->values[key]);
    return 0;
}

CLX(jint, NWDSSetContext)(JNIEnv *env, jclass c, jint h, jint key, jint value, jobject arg)
{
    DsContext *ctx = context(h);
    if (ctx == NULL)
        return ERR_INVALID_HANDLE;
    if (key <= 0 || key >= KEY_COUNT)
        return ERR_BAD_PARAMETER;
    if (key == 3 || key == 11)
        getString(env, (jstring) arg, key == 3 ? ctx->nameContext : ctx->tree);
    else
        ctx->values[key] = value;
    return 0;
}

CLX(jint, NWDSLogin)(JNIEnv *env, jclass c, jint h, jint ref, jint attrType, jstring name, jstring pass, jint validity)
{
    char user[NAME_LEN];
    int rc;
    if (context(h) == NULL)
        return ERR_INVALID_HANDLE;
    if ((rc = checkPassword(env, name, pass, user)) == 0)
        strcpy(contexts[h].user, user);
    return rc;
}

CLX(jint, NWDSLoginAsService)(JNIEnv *env, jclass c, jint h, jint ref, jint attrType, jstring name, jint keyed)
{
    if (context(h) == NULL)
        return ERR_INVALID_HANDLE;
    getString(env, name, contexts[h].user);
    return contexts[h].user[0] ? 0 : ERR_NO_SUCH_ENTRY;
}

CLX(jint, NWDSLogout)(JNIEnv *env, jclass c, jint h, jint rc)
{
    if (context(h) == NULL)
        return ERR_INVALID_HANDLE;
    if (!contexts[h].user[0])
        return ERR_NOT_LOGGED_IN;
    contexts[h].user[0] = 0;
    return 0;
}

CLX(jint, NWDSWhoami)(JNIEnv *env, jclass c, jint h, jint level, jobject sb)
{
    if (context(h) == NULL)
        return ERR_INVALID_HANDLE;
    return contexts[h].user[0] ? setBuffer(env, sb, contexts[h].user) : ERR_NOT_LOGGED_IN;
}

CLX(jint, NWDSCanDSAuthenticate)(JNIEnv *env, jclass c, jint h, jint rc)
{
    return context(h) == NULL ? ERR_INVALID_HANDLE : contexts[h].user[0] ? 0 : ERR_NOT_LOGGED_IN;
}

/* 1 when the context is logged in, 0 when not. */
CLX(jint, NWDSSpecialIsDSAuthenticated)(JNIEnv *env, jclass c, jint h, jint rc)
{
    return context(h) == NULL ? ERR_INVALID_HANDLE : contexts[h].user[0] != 0;
}

CLX(jint, NWDSAuthenticateConn)(JNIEnv *env, jclass c, jint h, jint connHandle, jint rc)
{
    if (context(h) == NULL || conn(connHandle) == NULL)
        return ERR_INVALID_HANDLE;
    if (!contexts[h].user[0])
        return ERR_NOT_LOGGED_IN;
    strcpy(conns[connHandle].user, contexts[h].user);
    conns[connHandle].info[1] = 1;
    return 0;
}

CLX(jint, NWDSChangeObjectPassword)(JNIEnv *env, jclass c, jint h, jint ref, jint attrType, jstring name, jstring oldPass, jstring newPass)
{
    return context(h) == NULL ? ERR_INVALID_HANDLE : changePassword(env, name, oldPass, newPass);
}

CLX(jint, NWDSVerifyObjectPassword)(JNIEnv *env, jclass c, jint h, jint bufSize, jint connHandle, jstring name, jstring pass)
{
    char user[NAME_LEN];
    return context(h) == NULL ? ERR_INVALID_HANDLE : checkPassword(env, name, pass, user);
}

/* Makes the object's keys anew from the given password, which becomes its password. */
CLX(jint, NWDSGenerateObjectKeyPair)(JNIEnv *env, jclass c, jint h, jint bufSize, jstring name, jstring pass, jint rc)
{
    char objectName[NAME_LEN], *stored;
    if (context(h) == NULL)
        return ERR_INVALID_HANDLE;
    getString(env, name, objectName);
    if ((stored = password(objectName)) == NULL)
        return ERR_NO_SUCH_ENTRY;
    getString(env, pass, stored);
    return 0;
}

CLX(jint, NWDSGetDSVerInfo)(JNIEnv *env, jclass c, jint h, jobject build, jobject major, jobject minor)
{
    if (context(h) == NULL)
        return ERR_INVALID_HANDLE;
    setInt(env, build, "value", VERSION_REVISION);
    setInt(env, major, "value", VERSION_MAJOR);
    setInt(env, minor, "value", VERSION_MINOR);
    return 0;
}

CLX(jint, NWDSGetServerDN)(JNIEnv *env, jclass c, jint h, jint connHandle, jint reserved, jobject sb)
{
    if (context(h) == NULL || conn(connHandle) == NULL)
        return ERR_INVALID_HANDLE;
    return setBuffer(env, sb, conns[connHandle].name);
}
