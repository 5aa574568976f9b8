package com.jinfonet.util.loader;

/**
 * Loads the classes that a report names (such as a hyperlink's executer),
 * through the context class loader of the thread.
 */
public class DynamicClassManager {

	private static DynamicClassManager instance = new DynamicClassManager();

	public static DynamicClassManager getInstance() {
		return instance;
	}

	public Class getClass(String className) throws ClassNotFoundException {
		// The context loader sees the classes of the application that runs the client. Without
		// one, this class's own loader is used.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null)
			cl = DynamicClassManager.class.getClassLoader();
		return Class.forName(className, true, cl);
	}
}
