package org.altbeacon.beacon.b;

// Discards every message
public final class b implements e {
    /**
     * Arguments are never formatted here, so even a malformed format string costs nothing and
     * cannot throw.
     */
    @Override
    public final void a(String s, String s1, Object... objects) {
    }

    @Override
    public final void a(Throwable throwable, String s, String s1, Object... objects) {
    }

    @Override
    public final void b(String s, String s1, Object... objects) {
    }

    @Override
    public final void b(Throwable throwable, String s, String s1, Object... objects) {
    }

    @Override
    public final void c(String s, String s1, Object... objects) {
    }

    @Override
    public final void d(String s, String s1, Object... objects) {
    }
}
