// Stand-in for the MDOS runtime (libmdj) and the MDOS server it talks to: stubs/native/mdj.c
// forwards every native of package mdos to the static method of the same name here.
// Identities keep their registries in memory. Servers are in-process, one per URL, each with one
// service, the system user manager at /usermanager (Users). Errors travel as codes and reach the
// caller as the exception class the proxy's identity registered for the code.
// WebView bridge: request headers {"X-MDOS-Method": name}, data a JSON array of the arguments;
// reply headers {"X-MDOS-Status": 0 or the error code}, data [result], announced by mdos.reply('qId').
package mdos.stub;

import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Condition;

import mdos.Dummy;
import mdos.Proxy;
import mdos.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Mdj {
    static final int PARSER = 20, BAD_SERVICE = 33, BAD_METHOD = 34, BAD_CLIENT = 35, EXEC_FAILED = 40;

    static final class RemoteError extends java.lang.Exception {
        final int code;

        RemoteError(int code) {
            super("MDOS error " + code);
            this.code = code;
        }
    }

    static final class Type {
        Class proto;
        String base;
        Method factory, init;
        Class[] ifaces;
        final Map<String, Class[]> remote = new HashMap<>();
    }

    static final class Ident {
        final Map<String, Object> services = new HashMap<>();
        final Map<String, Type> types = new HashMap<>();
        final Map<Integer, Class> exceptions = new HashMap<>();
    }

    static final class Client {
        final Users server;
        final String role;
        long seen;
        String user;

        Client(Users server, String role) {
            this.server = server;
            this.role = role;
            seen = server.version;
        }
    }

    static final class Reg {
        final String clid, svcid, ident;

        Reg(String clid, String svcid, String ident) {
            this.clid = clid;
            this.svcid = svcid;
            this.ident = ident;
        }
    }

    private static final Map<String, Ident> ids = new HashMap<>();
    private static final Map<String, Users> servers = new HashMap<>();
    private static final Map<String, Client> clients = new HashMap<>();
    private static final Map<Object, Reg> proxies = new WeakHashMap<>();
    private static String role, current;
    private static int logLevel;
    private static Field clidField;

    private static void log(String msg) {
        if (logLevel > 0) {
            Log.d("mdj", msg);
        }
    }

    public static synchronized void initClient(String r) {
        role = r;
    }

    public static synchronized void initLog(int level) {
        logLevel = level;
    }

    public static synchronized void initModules(String[] modules) {
        log("modules " + Arrays.toString(modules) + ": the stand-in's only service is built in");
    }

    // Identity

    private static Ident id(String name) {
        return ids.computeIfAbsent(name, n -> new Ident());
    }

    private static Type type(String name, String type) {
        return id(name).types.computeIfAbsent(type, t -> new Type());
    }

    public static synchronized boolean createIdentity(String name) {
        return ids.putIfAbsent(name, new Ident()) == null;
    }

    public static synchronized void registerService(String name, String id, Object obj) {
        id(name).services.put(id, obj);
    }

    public static synchronized void unregisterService(String name, String id) {
        id(name).services.remove(id);
    }

    public static synchronized Object searchService(String name, String id) {
        return id(name).services.get(id);
    }

    public static synchronized void registerType(String name, String type, Class proto, String base) {
        Type t = type(name, type);
        t.proto = proto;
        t.base = base;
    }

    public static synchronized void unregisterType(String name, String type) {
        id(name).types.remove(type);
    }

    public static synchronized void setFactory(String name, String type, Method factory) {
        type(name, type).factory = factory;
    }

    public static synchronized void setInitializer(String name, String type, Method init) {
        type(name, type).init = init;
    }

    public static synchronized void setInterfaces(String name, String type, Class[] ifaces) {
        type(name, type).ifaces = ifaces;
    }

    public static synchronized void setRemoteInterfaces(String name, String type, String id, Class[] ifaces) {
        type(name, type).remote.put(id, ifaces);
    }

    public static synchronized void registerException(String name, int code, Class e) {
        id(name).exceptions.put(code, e);
    }

    public static synchronized void unregisterException(String name, int code) {
        id(name).exceptions.remove(code);
    }

    // Server

    public static synchronized String connect(String url) {
        String clid = UUID.randomUUID().toString();
        clients.put(clid, new Client(servers.computeIfAbsent(url, u -> new Users()), role));
        return current = clid;
    }

    public static synchronized void disconnect(String clid) {
        clients.remove(clid);
        if (clid.equals(current)) {
            current = null;
        }
    }

    public static synchronized String getRole(String clid) {
        Client c = clients.get(clid);
        return c == null ? null : c.role;
    }

    public static synchronized Boolean isDirty(String clid) {
        Client c = clients.get(clid);
        if (c == null) {
            return false;
        }
        boolean dirty = c.seen != c.server.version;
        c.seen = c.server.version;
        return dirty;
    }

    // A proxy over the interfaces the identity set for the service's type (for the client's role
    // if set so), on a local object of the type's factory or class, else a Dummy (all calls remote).
    public static synchronized Object newService(String clid, String svcid, String type, String name)
            throws ReflectiveOperationException {
        Client c = clients.get(clid);
        if (type == null && c != null && Users.ID.equals(svcid)) {
            type = Users.TYPE;
        }
        Type t = c == null ? null : id(name).types.get(type);
        Class[] ifaces = t == null ? null : t.remote.getOrDefault(c.role, t.ifaces);
        if (ifaces == null) {
            return null;
        }
        Object o = t.factory != null ? t.factory.invoke(null)
                : t.proto != null ? t.proto.getDeclaredConstructor().newInstance() : new Dummy();
        if (t.init != null) {
            t.init.invoke(o);
        }
        Object proxy = Proxy.newInstance(o, ifaces);
        proxies.put(proxy, new Reg(clid, svcid, name));
        return proxy;
    }

    private static Object call(String clid, String svcid, String method, Class[] types, Object[] args)
            throws RemoteError {
        Client c = clients.get(clid);
        if (c == null) {
            throw new RemoteError(BAD_CLIENT);
        }
        if (!Users.ID.equals(svcid)) {
            throw new RemoteError(BAD_SERVICE);
        }
        log(clid + " " + svcid + " " + method);
        return c.server.exec(c, method, types, args == null ? new Object[0] : args);
    }

    private static java.lang.Exception error(String name, int code) throws ReflectiveOperationException {
        Class cls = null;
        if (name != null) {
            cls = id(name).exceptions.get(code);
        }
        else {
            // the proxy is no longer registered: any identity's class for the code
            for (Iterator<Ident> i = ids.values().iterator(); cls == null && i.hasNext(); ) {
                cls = i.next().exceptions.get(code);
            }
        }
        if (cls == null) {
            return new mdos.Exception();
        }
        Constructor k = cls.getDeclaredConstructor();
        k.setAccessible(true);
        return (java.lang.Exception) k.newInstance();
    }

    // Proxy

    public static synchronized void unregister(Object proxy) {
        proxies.remove(proxy);
    }

    public static synchronized Object remoteExec(Object proxy, Method m, Object[] args, Map r, int opts)
            throws java.lang.Exception {
        Reg reg = proxies.get(proxy);
        try {
            if (reg == null) {
                throw new RemoteError(BAD_SERVICE);
            }
            return call(reg.clid, reg.svcid, m.getName(), m.getParameterTypes(), args);
        }
        catch (RemoteError e) {
            throw error(reg == null ? null : reg.ident, e.code);
        }
    }

    // WebViewClient

    private static synchronized Field clid() throws NoSuchFieldException {
        if (clidField == null) {
            clidField = WebViewClient.class.getDeclaredField("clid");
            clidField.setAccessible(true);
        }
        return clidField;
    }

    private static synchronized Object find(String svcid) {
        for (Ident i : ids.values()) {
            Object o = i.services.get(svcid);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    private static Object local(Object o, String method, Object[] args) throws RemoteError {
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
                catch (IllegalArgumentException | IllegalAccessException e) {
                    // not this overload
                }
                catch (InvocationTargetException e) {
                    throw new RemoteError(EXEC_FAILED);
                }
            }
        }
        throw new RemoteError(BAD_METHOD);
    }

    private static synchronized Object remote(WebViewClient wc, String svcid, String method, Class[] types,
            Object[] args) throws ReflectiveOperationException, RemoteError {
        String clid = (String) clid().get(wc);
        if (clid == null || !clients.containsKey(clid)) {
            clid().set(wc, clid = current);
        }
        return call(clid, svcid, method, types, args);
    }

    private static Map<String, Object> map(JSONObject json) throws JSONException {
        Map<String, Object> m = new HashMap<>();
        for (Iterator<String> k = json.keys(); k.hasNext(); ) {
            String key = k.next();
            m.put(key, json.get(key));
        }
        return m;
    }

    public static void exec(WebViewClient wc, WebView view, String qId, String svcid, String headers, String data) {
        int status = 0;
        String reply = null;
        try {
            String method = new JSONObject(headers).getString("X-MDOS-Method");
            JSONArray a = new JSONArray(data == null ? "[]" : data);
            Object[] args = new Object[a.length()];
            Class[] types = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                Object v = a.get(i);
                args[i] = v instanceof JSONObject ? map((JSONObject) v) : v == JSONObject.NULL ? null : v;
                types[i] = args[i] instanceof Map ? Map.class : args[i] == null ? Object.class : args[i].getClass();
            }
            svcid = svcid.split("\\?", 2)[0]; // the service is the URL's path; its query changes nothing
            Object o = find(svcid);
            Object result = o != null ? local(o, method, args) : remote(wc, svcid, method, types, args);
            reply = new JSONArray().put(JSONObject.wrap(result)).toString();
        }
        catch (RemoteError e) {
            status = e.code;
        }
        catch (JSONException e) {
            status = PARSER;
        }
        catch (java.lang.Exception e) {
            status = EXEC_FAILED;
        }
        wc.setQItem(qId, "{\"X-MDOS-Status\":" + status + "}", reply);
        wc.execJS(view, "mdos.reply('" + qId + "')");
    }

    public static void cleanup(WebViewClient wc) throws ReflectiveOperationException {
        clid().set(wc, null);
        wc.jsQLock.lock();
        wc.jsQ.clear();
        wc.jsQLock.unlock();
        wc.localQLock.lock();
        wc.localQ.clear();
        for (Condition c : wc.localQCond.values()) {
            c.signal();
        }
        wc.localQCond.clear();
        wc.localQLock.unlock();
    }
}
