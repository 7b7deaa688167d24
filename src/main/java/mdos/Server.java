/*
 * Holds one native client connection to a url: connect stores the client id returned natively and
 * every other call passes it on; while that id is null, before connect or after disconnect, the
 * service and role queries return null and isDirty returns false without calling native code.
 */
package mdos;

public class Server {

    private static native String connect(String url);

    private String url;
    private String clid;

    public Server(String url) {
        this.url = url;
        clid = null;
    }

    public void connect() {
        clid = connect(this.url);
    }

    private static native void disconnect(String clid);

    public void disconnect() {
        if (clid != null) {
            disconnect(clid);
            clid = null;
        }
    }

    private static native Object newService(String clid, String id, String type, String name);

    public Object newService(String svcid, Identity ident) {
        // Passes a null type; the three-argument overload supplies one.
        return (clid != null ? newService(clid, svcid, null, ident.name) : null);
    }

    public Object newService(String svcid, String type, Identity ident) {
        return (clid == null ? null : newService(clid, svcid, type, ident.name));
    }

    private static native String getRole(String clid);

    public String getRole() {
        return (clid == null ? null : getRole(clid));
    }

    private static native Boolean isDirty(String clid);

    public Boolean isDirty() {
        return (clid == null ? Boolean.valueOf(false) : isDirty(clid));
    }

}
