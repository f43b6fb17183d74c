/*
 * Gives the package static logging calls that each forward their arguments unchanged to the logger
 * field. The field is read anew on every call, so callers need no Logger of their own.
 */
package org.altbeacon.beacon.b;

/**
 * Holds only static members; nothing here creates an instance.
 */
public final class LogManager {
	/**
	 * All static calls below forward to this logger, which starts as
	 * Loggers.defaultLogger(). Reassigning it changes output for every caller.
	 */
	public static Logger logger = Loggers.defaultLogger();
	/**
	 * Only isVerboseLoggingEnabled() reads this flag; nothing here sets it.
	 */
	public static boolean verboseLoggingEnabled = false;

	/**
	 * Returns the flag as is; it does not change what the forwarding calls log.
	 */
	public static boolean isVerboseLoggingEnabled() {
		return verboseLoggingEnabled;
	}

	public static void info(String tag, String format, Object... args) {
		logger.info(tag, format, args);
	}

	public static void warn(String tag, String format, Object... args) {
		logger.warn(tag, format, args);
	}

	public static void error(String tag, String format, Object... args) {
		logger.error(tag, format, args);
	}

	public static void debug(String tag, String format, Object... args) {
		logger.debug(tag, format, args);
	}

	/**
	 * Throwable first, matching the Logger overload it forwards to.
	 */
	public static void error(Throwable t, String tag, String msg, Object... args) {
		logger.error(t, tag, msg, args);
	}

	public static void warn(Throwable t, String tag, String msg, Object... args) {
		logger.warn(t, tag, msg, args);
	}
}
