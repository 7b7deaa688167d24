package mdos.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.util.Map;

import mdos.Initializer;
import mdos.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Test
    public void userSignsUpInAndOut() throws Exception {
        Initializer.initClient("app");
        Server server = new Server("inproc://users");
        server.connect();
        UserManagerIface users = UserManager.newInstance(server);
        Map<String, String> pw = Map.of("password", "secret");
        Map<String, String> pw2 = Map.of("password", "new");

        long id = users.create("alice", pw);
        // Creating the same name again must fail with CredentialsError rather than make a second
        // user.
        assertThrows(CredentialsError.class, () -> users.create("alice", pw));
        assertThrows(Unauthorized.class, () -> users.login("alice", pw2));
        assertThrows(SchemeError.class, () -> users.login("alice", pw, "oauth"));
        assertNotNull(users.login("alice", pw, "password"));
        // After the change, pw2 is the only accepted password, and the user keeps the same id.
        assertEquals(id, (long) users.update("alice", pw2));
        assertThrows(Unauthorized.class, () -> users.login("alice", pw));
        assertNotNull(users.connect("alice", pw2, "password", null, "60"));
        users.logout();
        // Once logged out, deleting needs the password, and the current one succeeds.
        assertThrows(Unauthorized.class, () -> users.destroy("alice"));
        assertEquals(id, (long) users.destroy("alice", pw2));
        assertThrows(Unauthorized.class, () -> users.login("alice", pw2));
        server.disconnect();
    }
}
