/*
 * Lists the six calls that LogManager forwards and that GeneralLogger and WarningLogger implement;
 * in the two Throwable overloads the throwable comes before the tag.
 */
package org.altbeacon.beacon.b;

// Logger contract: debug, info, warn and error, and warn and error with a Throwable
public interface Logger {
    void debug(String tag, String format, Object... arguments);

    void warn(Throwable t, String tag, String format, Object... arguments);

    void info(String tag, String format, Object... arguments);

    void error(Throwable t, String tag, String format, Object... arguments);

    void warn(String tag, String format, Object... arguments);

    void error(String tag, String format, Object... arguments);
}
