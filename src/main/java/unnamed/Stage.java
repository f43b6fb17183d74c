/*
 * A generic interface with no methods, implemented by BufferedStage.
 */
package unnamed;

public interface Stage<T> {
}
