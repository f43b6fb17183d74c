package org.altbeacon.beacon.b;

public final class f {
    public static final e a = new b();
    public static final e b = new g();
    public static final e c = new c();
    public static final e d = new h();


    /**
     * The default is c, which logs every level. The discarding logger is b.
     */
    public static e a() {
        return c;
    }
}
