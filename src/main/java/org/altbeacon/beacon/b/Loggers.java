/*
 * Creates one shared instance of each logger kind when the class loads and names the one
 * LogManager starts with.
 */
package org.altbeacon.beacon.b;

public final class Loggers {
    public static final Logger EMPTY = new EmptyLogger();
    public static final Logger GENERAL = new GeneralLogger();
    public static final Logger DEFAULT = new DefaultLogger();
    public static final Logger WARNING = new WarningLogger();


    /**
     * The default is DEFAULT, which logs every level. The discarding logger is EMPTY.
     */
    public static Logger defaultLogger() {
        return DEFAULT;
    }
}
