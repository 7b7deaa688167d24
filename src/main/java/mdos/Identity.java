/*
 * Wraps a named identity kept by native code: each public method forwards its arguments plus this
 * object's name to a matching static native method, so the state lives on the native side keyed by
 * that name. Types are registered by name with a prototype class and base name, then refined with
 * a factory, initializer and interface lists; services and exception classes are added or removed
 * by id or numeric code.
 */
package mdos;

import java.lang.reflect.Method;

public class Identity {

    private static native boolean _createIdentity(String name);

    /**
     * Exception codes are installed only when _createIdentity returns true; on false the name is
     * still stored and used by every later call.
     */
    public Identity(String name) {
        this.name = name;
        if (_createIdentity(name)) {
            Exceptions.registerExceptions(this);
        }
    }

    private static native void _registerService(String name, String id, Object obj);

    public void registerService(String id, Object obj) {
        _registerService(name, id, obj);
    }

    private static native void _unregisterService(String name, String id);

    public void unregisterService(String id) {
        _unregisterService(name, id);
    }

    private static native Object _searchService(String name, String id);

    public Object searchService(String id) {
        return _searchService(name, id);
    }

    private static native void _registerType(String name, String type, Class proto, String base);

    public void registerType(String type, Class proto, String base) {
        _registerType(name, type, proto, base);
    }

    private static native void _unregisterType(String name, String type);

    public void unregisterType(String type) {
        _unregisterType(name, type);
    }

    private static native void _setFactory(String name, String type, Method factory);

    public void setFactory(String type, Method factory) {
        _setFactory(name, type, factory);
    }

    private static native void _setInitializer(String name, String type, Method init);

    public void setInitializer(String type, Method init) {
        _setInitializer(name, type, init);
    }

    private static native void _setInterfaces(String name, String type, Class[] iface);

    public void setInterfaces(String type, Class[] iface) {
        _setInterfaces(name, type, iface);
    }

    private static native void _setRemoteInterfaces(String name, String type, String id, Class[] iface);

    /**
     * Shares the public name setInterfaces but routes to _setRemoteInterfaces, and the native call
     * takes id before the class array, the reverse of this method's parameter order.
     */
    public void setInterfaces(String type, Class[] iface, String id) {
        _setRemoteInterfaces(name, type, id, iface);
    }

    private static native void _registerException(String name, int code, Class e);

    public void registerException(int code, Class e) {
        _registerException(name, code, e);
    }

    private static native void _unregisterException(String name, int code);

    public void unregisterException(int code) {
        _unregisterException(name, code);
    }

    /**
     * Key for every native call here, and read directly by Server.newService; assigning it later
     * sends all further calls to another native identity without creating it.
     */
    public String name;
}
