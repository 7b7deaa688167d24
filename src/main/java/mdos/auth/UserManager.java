package mdos.auth;

import mdos.Identity;
import mdos.Server;

/**
 * MDOS system user manager service.
 *
 * <p>The user manager provides functions to manage application users, to
 * authenticate users and maintain user 'login' sessions.
 */
public class UserManager
{
	public static UserManagerIface newInstance(Server server)
	{
		Identity ident = new Identity("system.auth");

		// Register exceptions
		ident.registerException(120, Unauthorized.class);
		ident.registerException(121, CredentialsError.class);
		ident.registerException(122, SchemeError.class);

		// Register component types
		ident.registerType("usermanager", null, "svc");

		// Register component interfaces
		ident.setInterfaces("usermanager",
			new Class[] {
				UserManagerIface.class
			}, server.getRole());

		// Create the user manager service
		return (UserManagerIface)server.newService("/usermanager","usermanager", ident);
	}
}
