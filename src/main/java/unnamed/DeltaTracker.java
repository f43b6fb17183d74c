/*
 * Holds a running long and the change made by its last add or set. For example, with value 5,
 * add(3) gives value 8 and delta 3.
 */
package unnamed;

public class DeltaTracker {

    public long value;
    public long delta;

    public long add(long delta) {
        return set(value + delta);
    }

    public long set(long other) {
        delta = other - value;
        value = other;
        return delta;
    }
}
