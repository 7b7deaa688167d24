/*
 * Checks the mdos client against in-process servers reached through inproc URLs. Each test inits
 * the client, builds an Identity that registers Local as usermanager with the Users and Greeter
 * interfaces, and connects a Server. newService then returns a proxy implementing both interfaces.
 * Greeter calls reach a Local instance, while failing Users calls surface as the exception classes
 * the identity has registered for their error codes.
 */
package mdos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MdosClientTest {
    public interface Users extends ProxyInterface {
        Long create(String name, Map params) throws Exception;
        Long rename(String name) throws Exception;
    }

    public interface Greeter {
        String hello();
        String fail() throws java.io.IOException;
    }

    public static class Local implements Greeter {
        public String hello() {
            return "local";
        }

        public String fail() throws java.io.IOException {
            throw new java.io.IOException("local failure");
        }
    }

    /**
     * The params map passed to Users.create.
     */
    private static final Map<String, String> PW = Map.of("password", "pw");

    /**
     * Every test shares this client init and usermanager registration, so tests differ only by
     * identity name.
     */
    private static Identity identity(String name) {
        Initializer.initClient("player", new String[] {"auth"}, 1);
        Identity ident = new Identity(name);
        ident.registerType("usermanager", Local.class, "svc");
        ident.setInterfaces("usermanager", new Class[] {Users.class, Greeter.class}, "player");
        return ident;
    }

    private static Server connected(String url) {
        Server server = new Server(url);
        server.connect();
        return server;
    }

    @Test
    public void clientCallsLocalObjectAndServer() throws java.lang.Exception {
        Identity ident = identity("test.client");
        ident.registerService("/local", ident);
        assertSame(ident, ident.searchService("/local"));
        ident.unregisterService("/local");
        assertNull(ident.searchService("/local"));

        Server server = new Server("inproc://client");
        assertNull(server.getRole());
        assertFalse(server.isDirty());
        // Before connect a server has no role, is not dirty, and newService returns null.
        assertNull(server.newService("/usermanager", ident));
        server.connect();
        // The role is the one given to initClient.
        assertEquals("player", server.getRole());
        Object svc = server.newService("/usermanager", ident);
        assertEquals("local", ((Greeter) svc).hello());
        // Local's checked IOException reaches the caller unwrapped, message intact.
        assertEquals("local failure", assertThrows(java.io.IOException.class, () -> ((Greeter) svc).fail()).getMessage());
        assertTrue(((Users) svc).create("ann", PW) > 0);
        assertTrue(server.isDirty());
        // isDirty is true once after a call, and reading it resets it.
        assertFalse(server.isDirty());
        server.disconnect();
        assertNull(server.getRole());
    }

    @Test
    public void remoteErrorCodesBecomeTheIdentitysClasses() {
        Identity ident = identity("test.errors");
        Server server = connected("inproc://errors");
        Users svc = (Users) server.newService("/usermanager", ident);
        // rename fails with an error code that the identity maps to BadMethodException.
        assertThrows(BadMethodException.class, () -> svc.rename("ann"));

        // standard exceptions are registered only when the identity is first created
        ident.unregisterException(34);
        // Making the same-named identity again does not re-register code 34, so the same failure
        // now surfaces as plain Exception.
        new Identity("test.errors");
        assertEquals(Exception.class, assertThrows(Exception.class, () -> svc.rename("ann")).getClass());

        server.disconnect();
        // After disconnect, a call on the proxy throws BadClientException.
        assertThrows(BadClientException.class, () -> svc.create("ann", PW));
    }

    @Test
    public void closeUnregistersTheProxy() throws java.lang.Exception {
        Users svc = (Users) connected("inproc://close").newService("/usermanager", identity("test.close"));
        assertTrue(svc.create("bob", PW) > 0);
        // close comes from ProxyInterface; afterwards calls on the proxy throw
        // BadServiceException.
        svc.close();
        assertThrows(BadServiceException.class, () -> svc.create("bob2", PW));
    }
}
