/*
 * Pairs a Source with a capacity as a Stage; the constructor stores both exactly as given.
 */
package unnamed;

/**
 * A stage over its source, holding at most capacity elements.
 */
public class BufferedStage<T> implements Stage<T> {
    public final Source<T> source;
    public final int capacity;

    public BufferedStage(Source<T> source, int capacity) {
        this.source = source;
        this.capacity = capacity;
    }
}
