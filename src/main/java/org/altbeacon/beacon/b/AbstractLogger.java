/*
 * Shared base for loggers that supplies the formatting rule its subclasses use.
 */
package org.altbeacon.beacon.b;

public abstract class AbstractLogger implements Logger {

    /**
     * With no arguments the text is returned as is, so a lone '%' is never parsed by
     * String.format.
     */
    public static String formatString(String format, Object... args) {
        if (args.length == 0) {
            return format;
        } else {
            // Example: formatString("%d beacons", 3) gives "3 beacons".
            return String.format(format, args);
        }
    }
}
