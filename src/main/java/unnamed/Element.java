/*
 * A generic interface with no methods; T is not used here.
 */
package unnamed;

public interface Element<T> {
}
