/*
 * Wraps an object in a dynamic proxy whose handler first runs each call on the wrapped local
 * object. When reflection rejects that call for argument or access reasons, the handler passes it
 * to a native remote execution routine. The handler keeps the proxy it serves, so that garbage
 * collection can unregister it natively. Calls named finalize, or close declared on
 * ProxyInterface, also unregister the proxy instead of being forwarded.
 */
package mdos;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class Proxy implements InvocationHandler {
    public Object proxy;
    public Object obj;

    public static Object newInstance(Object o, Class[] ifaces) {
        Proxy handler = new Proxy(o);

        Object proxy = java.lang.reflect.Proxy.newProxyInstance(
            o.getClass().getClassLoader(), ifaces, handler);
        // Set after creation because the proxy needs the handler first; finalize() relies on this
        // field.
        handler.proxy = proxy;
        return proxy;
    }

    private Proxy(Object o) {
        obj = o;
    }

    protected void finalize() throws Throwable {
        unregister(proxy);
        super.finalize();
    }

    private static native void unregister(Object proxy);

    public Object getObject() {
        return obj;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        Object o = null;
        if (m.getName().equals("finalize")) {
            unregister(proxy);
            super.finalize();
        }
        else if (m.getDeclaringClass().equals(ProxyInterface.class) && m.getName().equals("close")) {
            unregister(proxy);
        }
        else {
            try {
                // Method.invoke throws IllegalArgumentException when obj does not implement m's
                // declaring interface.
                o = m.invoke(obj, args);
            }
            catch (IllegalArgumentException | IllegalAccessException e) {
                // local call not possible, execute on the remote side
                o = remoteExec(proxy, m, args, null, 0);
            }
            catch (InvocationTargetException e) {
                // the local object threw: its caller gets that exception
                throw e.getCause();
            }
        }
        return o;
    }

    private static native Object remoteExec(Object proxy, Method m, Object[] args, Map r, int opts);
}
