/*
 * Sets up the native runtime: every initClient overload loads the mdj library first, since the
 * native methods below cannot run before it is loaded, then optionally sets the log level and
 * modules, and always calls _initClient last.
 */
package mdos;

public class Initializer {
	public static void load() {
		System.loadLibrary("mdj");
	}

	/**
	 * Returns the eight primitive class objects in a fixed order, boolean through double, as a new
	 * array on each call.
	 */
	public static Class[] init() {
		Class[] ret = {
				boolean.class,
				byte.class,
				char.class,
				short.class,
				int.class,
				long.class,
				float.class,
				double.class
		};
		return ret;
	}

	public static void initClient(String role) {
		load();
		_initClient(role);
	}
	public static void initClient(String role, String[] modules) {
		load();
		_initModules(modules);
		_initClient(role);
	}
	public static void initClient(String role, int logLevel) {
		load();
		_initLog(logLevel);
		_initClient(role);
	}
	public static void initClient(String role, String[] modules, int logLevel) {
		load();
		_initLog(logLevel);
		_initModules(modules);
		_initClient(role);
	}

	public static native void _initClient(String role);
	public static native void _initLog(int logLevel);
	public static native void _initModules(String[] modules);
}
