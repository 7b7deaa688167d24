// Stand-in for the MDOS system user manager service at /usermanager (a sign-in service) on the
// in-process server of Mdj: users are kept in memory under the "password" scheme (params
// {"password": ...}); login and connect (which creates a missing user first) give the client a
// session and return a new session id, create/update/destroy return the user id. Errors are the
// codes the client's system.auth identity maps: 120 unauthorized, 121 credentials, 122 scheme.
package mdos.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class Users {
    static final String ID = "/usermanager", TYPE = "usermanager", SCHEME = "password";
    static final int UNAUTHORIZED = 120, CREDENTIALS = 121, SCHEME_ERROR = 122;

    private static final class User {
        final long id;
        Object password;

        User(long id, Object password) {
            this.id = id;
            this.password = password;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private long lastId;
    volatile long version;

    private static Object password(Map params) throws Mdj.RemoteError {
        Object p = params == null ? null : params.get(SCHEME);
        if (p == null) {
            throw new Mdj.RemoteError(CREDENTIALS);
        }
        return p;
    }

    private User create(String name, Map params) throws Mdj.RemoteError {
        if (users.containsKey(name)) {
            throw new Mdj.RemoteError(CREDENTIALS);
        }
        User u = new User(++lastId, password(params));
        users.put(name, u);
        version++;
        return u;
    }

    synchronized Object exec(Mdj.Client c, String method, Class[] types, Object[] args) throws Mdj.RemoteError {
        String name = args.length > 0 ? (String) args[0] : null;
        Map params = types.length > 1 && Map.class.isAssignableFrom(types[1]) ? (Map) args[1] : null;
        String scheme = null;
        for (int i = 1; i < types.length; i++) {
            if (types[i] == String.class) {
                scheme = (String) args[i];
                break;
            }
        }
        if (scheme != null && !scheme.equals(SCHEME)) {
            throw new Mdj.RemoteError(SCHEME_ERROR);
        }
        User u = users.get(name);
        switch (method) {
        case "create":
            return create(name, params).id;
        case "connect":
            if (u == null) {
                u = create(name, params);
            }
            // fall through: log the user in
        case "login":
            if (u == null || params == null || !u.password.equals(params.get(SCHEME))) {
                throw new Mdj.RemoteError(UNAUTHORIZED);
            }
            c.user = name;
            return ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
        case "update":
            if (u == null || !name.equals(c.user)) {
                throw new Mdj.RemoteError(UNAUTHORIZED);
            }
            u.password = password(params);
            version++;
            return u.id;
        case "destroy":
            if (u == null || (params != null ? !u.password.equals(params.get(SCHEME)) : !name.equals(c.user))) {
                throw new Mdj.RemoteError(UNAUTHORIZED);
            }
            users.remove(name);
            version++;
            if (name.equals(c.user)) {
                c.user = null;
            }
            return u.id;
        case "logout":
            c.user = null;
            return null;
        default:
            throw new Mdj.RemoteError(Mdj.BAD_METHOD);
        }
    }
}
