/*
 * Declares the user manager's operations: connect, create, destroy, login and update, each keyed
 * by a user name and mostly overloaded with an optional scheme, options map or timeout, plus a
 * no-argument logout; all but logout return a Long and may throw mdos.Exception.
 */
package mdos.auth;

import java.util.Map;

/**
 * Interfaz del user manager del sistema.
 *
 */
public interface UserManagerIface
{
	Long connect(String name, Map params) throws mdos.Exception;
	Long connect(String name, Map params, String scheme) throws mdos.Exception;
	Long connect(String name, Map params, String scheme, Map options) throws mdos.Exception;
	/**
	 * The timeout is taken as a String rather than a number.
	 */
	Long connect(String name, Map params, String scheme, Map options, String timeout) throws mdos.Exception;
	Long create(String name, Map params) throws mdos.Exception;
	Long create(String name, Map params, String scheme) throws mdos.Exception;
	Long destroy(String name) throws mdos.Exception;
	Long destroy(String name, String scheme) throws mdos.Exception;
	/**
	 * This overload and destroy(String, String) differ only in the second argument's type, so
	 * passing a bare null literal there is ambiguous.
	 */
	Long destroy(String name, Map params) throws mdos.Exception;
	Long destroy(String name, Map params, String scheme) throws mdos.Exception;
	Long login(String name, Map params) throws mdos.Exception;
	Long login(String name, Map params, String scheme) throws mdos.Exception;
	void logout();
	Long update(String name, Map params) throws mdos.Exception;
	Long update(String name, Map params, String scheme) throws mdos.Exception;
	Long update(String name, Map params, Map options) throws mdos.Exception;
	/**
	 * Options come before scheme here, the reverse of connect's order.
	 */
	Long update(String name, Map params, Map options, String scheme) throws mdos.Exception;
}
