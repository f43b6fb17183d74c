package org.altbeacon.beacon.b;

public final class d {
	/**
	 * All static calls below forward to this logger, which starts as f.a(). Reassigning it changes
	 * output for every caller.
	 */
	public static e a = f.a();
	/**
	 * Only a() reads this flag; nothing here sets it.
	 */
	public static boolean b = false;

	public static boolean a() {
		return b;
	}

	public static void b(String tag, String format, Object... args) {
		a.b(tag, format, args);
	}

	public static void c(String tag, String format, Object... args) {
		a.c(tag, format, args);
	}

	public static void d(String tag, String format, Object... args) {
		a.d(tag, format, args);
	}

	public static void a(String tag, String format, Object... args) {
		a.a(tag, format, args);
	}

	public static void b(Throwable t, String tag, String msg, Object... args) {
		a.b(t, tag, msg, args);
	}

	public static void a(Throwable t, String tag, String msg, Object... args) {
		a.a(t, tag, msg, args);
	}
}
