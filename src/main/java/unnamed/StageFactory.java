/*
 * Creates a BufferedStage over source with the given capacity and returns it typed as a Stage.
 */
package unnamed;

public class StageFactory {

    public static <T extends Element<T>> Stage<T> create(Source<T> source, int capacity) {
        return new BufferedStage<>(source, capacity);
    }
}
