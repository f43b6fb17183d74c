package org.altbeacon.beacon.b;

public abstract class a implements e {

    /**
     * With no arguments the text is returned as is, so a lone '%' is never parsed by
     * String.format.
     */
    public static String a(String s, Object... args) {
        if (args.length == 0) {
            return s;
        } else {
            return String.format(s, args);
        }
    }
}
