/*
 * Wraps a java.util.logging Logger, with error logged at SEVERE and debug at FINE. getLogger
 * builds a new wrapper on every call around the named Logger.
 */
package jet.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A named logger, on top of java.util.logging.
 */
public class JRLogger {

	private Logger logger;

	private JRLogger(String name) {
		logger = Logger.getLogger(name);
	}

	public static JRLogger getLogger(String name) {
		return new JRLogger(name);
	}

	public boolean isErrorEnabled() {
		return logger.isLoggable(Level.SEVERE);
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public void error(String msg, Throwable t) {
		logger.log(Level.SEVERE, msg, t);
	}

	public void debug(String msg) {
		logger.fine(msg);
	}
}
