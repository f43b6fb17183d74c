package org.altbeacon.beacon.b;

// Logger contract: a debug, b info, c warn, d error; the Throwable overloads of a and b
public interface e {
    void a(String tag, String format, Object... arguments);

    void a(Throwable t, String tag, String format, Object... arguments);

    void b(String tag, String format, Object... arguments);

    void b(Throwable t, String tag, String format, Object... arguments);

    void c(String tag, String format, Object... arguments);

    void d(String tag, String format, Object... arguments);
}
